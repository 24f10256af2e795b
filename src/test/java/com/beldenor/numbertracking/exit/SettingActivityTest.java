/*
 * Checks SettingActivity in two roles. As the exit prompt that StarterActivity's Back opens, it
 * shows exit controls and promoted-app lists served by WebReplacement. As a more-apps screen
 * opened directly, it hides those controls. Each step follows the same order: act, read the next
 * started intent, then build the activity from that intent.
 */
package com.beldenor.numbertracking.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.WebReplacement;
import com.beldenor.numbertracking.activity.StarterActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webreplacement.WebServices;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens the exit prompt the way StarterActivity's Back does. */
    private static SettingActivity exitPrompt(StarterActivity starter) {
        starter.onBackPressed();
        // Building from the intent the starter actually started means the prompt sees exactly what
        // Back sent.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(starter).getNextStartedActivity()).setup().get();
    }

    @Test
    public void exitPromptShowsThePromotedAppsAndATapReportsAndOpensTheStorePage() {
        WebServices server = WebReplacement.start();
        // Waits for the promoted apps before any screen is built, so the prompt's two lists can
        // fill from them.
        Wait.forPromotedApps();
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();

        SettingActivity prompt = exitPrompt(starter);
        assertTrue(starter.isFinishing());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.ExitMenu).getVisibility());
        // Advancing the main looper by 100 ms runs posted work, so both RecyclerViews are filled
        // before their adapters are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView banners = (RecyclerView) prompt.findViewById(R.id.AllApps_recycler_view);
        RecyclerView icons = (RecyclerView) prompt.findViewById(R.id.horizontal_recycler_view);
        assertEquals(3, banners.getAdapter().getItemCount());
        assertEquals(3, icons.getAdapter().getItemCount());

        String pkg = "com.lindqvistapps.tideclock";
        // The download count is read before the tap so the later check looks for a rise rather
        // than an absolute number.
        final int before = server.downloads(pkg);
        // Index 1 of the icon row is expected to be the app with this package; tapping its image
        // both opens the store page and reports the tap to the server.
        icons.getChildAt(1).findViewById(R.id.image).performClick();
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pkg, store.getDataString());
        // The report reaches the server asynchronously, hence the wait instead of an immediate
        // assertion.
        Wait.until(() -> server.downloads(pkg) > before);

        // No keeps the user in the app: the prompt finishes and starts StarterActivity again.
        prompt.findViewById(R.id.btnNo).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(StarterActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());

        // A fresh starter is needed because the first one is already finishing.
        prompt = exitPrompt(Robolectric.buildActivity(StarterActivity.class).setup().get());
        // Yes finishes the prompt and starts nothing else.
        prompt.findViewById(R.id.btnYes).performClick();
        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(prompt).getNextStartedActivity());
    }

    @Test
    public void asTheMoreAppsScreenBackReturnsToTheStartScreen() {
        Robolectric.buildActivity(StarterActivity.class).setup();
        SettingActivity more = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // Opened directly rather than from Back, the exit menu is GONE.
        assertEquals(View.GONE, more.findViewById(R.id.ExitMenu).getVisibility());
        more.onBackPressed();
        assertTrue(more.isFinishing());
        assertEquals(StarterActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
