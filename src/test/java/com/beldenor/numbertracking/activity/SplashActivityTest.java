/*
 * Robolectric tests of app launch: SplashActivity opens SplashActivity1 when a network is active
 * and StarterActivity when not, and it reports a download to the local server only when AppPrefs'
 * first-time flag marks a first run. launch builds the splash from the package's launcher intent,
 * runs the main looper past its delay and returns the intent it started. The server's download
 * count outlives each test, so counts are compared with one read before launching.
 */
package com.beldenor.numbertracking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.WebReplacement;
import com.beldenor.numbertracking.Utils.AppPrefs;
import com.beldenor.numbertracking.exit.SettingActivity;
import com.beldenor.numbertracking.exit.services.SettingService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import webreplacement.WebServices;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    /** Starts the launcher activity and runs it past its 500 ms delay; returns the screen it opens. */
    private Intent launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 600 ms carries the looper past the splash's 500 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstOnlineRunReportsOnceThenBothInterstitialsFailOnToTheStartScreen() {
        WebServices server = WebReplacement.start();
        final int before = server.downloads(pkg);

        Intent next = launch();
        assertEquals(SplashActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(SettingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Waits for the report, which arrives on another thread, then requires exactly one more.
        Wait.until(() -> server.downloads(pkg) > before);
        assertEquals(before + 1, server.downloads(pkg));
        // After reporting, the flag is stored as "false".
        assertEquals("false", new AppPrefs(app).getIsFirstTimeLoading());

        // Only created, so the loading dialog can be checked before start and resume run.
        ActivityController<SplashActivity1> controller = Robolectric.buildActivity(SplashActivity1.class, next).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        SplashActivity1 interstitial = controller.start().resume().visible().get();
        // After 200 ms the interstitial screen has moved on to StarterActivity and hidden its
        // loading dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StarterActivity.class.getName(), started(interstitial));
        assertFalse(loading.isShowing());
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void onlyAnEmptyBlankOrTrueFlagReportsTheDownload() {
        WebServices server = WebReplacement.start();
        final int before = server.downloads(pkg);
        AppPrefs prefs = new AppPrefs(app);
        // Runs that must not report go first, so a report they sent would arrive before the others.
        for (String flag : new String[]{"false", "True", "", " ", "true"}) {
            prefs.setIsFirstTimeLoading(flag);
            assertEquals(SplashActivity1.class.getName(), launch().getComponent().getClassName());
            // "", " " and "true" count as first runs and are rewritten to "false"; "false" and
            // "True" are left as they are, so case matters and three reports are expected.
            boolean first = flag.trim().isEmpty() || flag.equals("true");
            assertEquals(first ? "false" : flag, prefs.getIsFirstTimeLoading());
        }
        // Waits for at least three reports, then requires exactly three.
        Wait.until(() -> server.downloads(pkg) >= before + 3);
        assertEquals(before + 3, server.downloads(pkg));
    }

    @Test
    public void offlineTheSplashGoesStraightToTheStartScreenAndTheExitPromptWarns() {
        // A null active network makes the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Intent next = launch();
        assertEquals(StarterActivity.class.getName(), next.getComponent().getClassName());
        // Offline the flag is left empty.
        assertEquals("", new AppPrefs(app).getIsFirstTimeLoading());
        SplashActivity1 interstitial = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        // No loading dialog is shown offline.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StarterActivity.class.getName(), started(interstitial));

        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class, next).setup().get();
        // Back on the start screen opens the SettingActivity prompt instead of finishing.
        starter.onBackPressed();
        SettingActivity prompt = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(starter).getNextStartedActivity()).setup().get();
        assertFalse(starter.isFinishing());
        // Cleared so the service checked below must have been started by the confirm click.
        shadowOf(app).clearStartedServices();
        // Confirming the SweetAlert prompt finishes it and starts SettingService.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(SettingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
