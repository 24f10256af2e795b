/*
 * Callback receiving an azimuth float, updateRoll's two doubles and a magnetic double.
 */
package com.beldenor.numbertracking.compassmap.callback;

public interface ChangeText {
    void changeCoordinate(float azimuth);
    void updateRoll(double x, double z);
    void updateMagnetich(double magnetic);
}
