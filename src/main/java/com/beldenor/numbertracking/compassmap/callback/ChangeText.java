package com.beldenor.numbertracking.compassmap.callback;

/**
 * The meaning and units of each value are set by whoever calls these methods.
 */
public interface ChangeText {
    void changeCoordinate(float f);
    void updateRoll(double s,double d);
    void updateMagnetich(double s);
}
