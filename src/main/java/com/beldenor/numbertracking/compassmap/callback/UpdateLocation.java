/*
 * Callback receiving an address string; GetLocationAsyntask passes it a placeholder or a resolved
 * address.
 */
package com.beldenor.numbertracking.compassmap.callback;

public interface UpdateLocation {
    void updateData(String address);
}
