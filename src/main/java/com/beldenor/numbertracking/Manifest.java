/*
 * Holds the app's C2D_MESSAGE permission name as a constant; EarthMap imports android.Manifest
 * instead.
 */
package com.beldenor.numbertracking;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.beldenor.numbertracking.permission.C2D_MESSAGE";
    }
}
