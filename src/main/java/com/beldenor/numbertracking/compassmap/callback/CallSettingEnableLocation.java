/*
 * One-method callback: implementers define settingLocation, which takes nothing and returns
 * nothing.
 */
package com.beldenor.numbertracking.compassmap.callback;

public interface CallSettingEnableLocation {
    void settingLocation();
}
