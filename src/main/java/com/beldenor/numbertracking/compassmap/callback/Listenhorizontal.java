/*
 * Callback with two no-argument hooks, onScreenUp and onScreenDown, for implementers.
 */
package com.beldenor.numbertracking.compassmap.callback;

public interface Listenhorizontal {
    void onScreenUp();
    void onScreenDown();
}
