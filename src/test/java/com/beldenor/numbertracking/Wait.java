package com.beldenor.numbertracking;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldenor.numbertracking.exit.services.Common;
import com.beldenor.numbertracking.exit.services.SettingService;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Waits for answers of the web replacement, which come back on other threads. */
public final class Wait {

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void until(BooleanSupplier done) {
        // A wall-clock deadline, so a condition that never holds fails after 10 s instead of
        // hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks that worker threads posted back to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Real time must pass for the worker threads to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Empties the promoted apps as the splash does, then runs SettingService until they are in. */
    public static void forPromotedApps() {
        WebReplacement.start();
        // Starts empty so the wait below sees only what SettingService adds.
        Common.commonAllAppsArrayList = new ArrayList<>();
        Robolectric.buildService(SettingService.class).create().startCommand(0, 1);
        until(() -> !Common.commonAllAppsArrayList.isEmpty());
    }
}
