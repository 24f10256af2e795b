/*
 * One-method callback; implementers decide what exit does, given no arguments.
 */
package com.beldenor.numbertracking.compassmap.callback;

public interface FinishApp {
    void exit();
}
