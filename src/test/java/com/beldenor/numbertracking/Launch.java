/*
 * Launches the app from its package's launch intent, follows the chain of activities and services
 * it starts, and can click one view named by the launch.click property. It then prints the final
 * screen's view tree. follow alternates simulated looper time with short real sleeps. In each
 * round it runs any started services before checking whether the current activity started another.
 * start builds whichever activity an intent names, and dump prints each view with its id name and
 * text, indented by depth.
 */
package com.beldenor.numbertracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the launcher would, with Robolectric as the host and the local web
 * replacement standing in for the web services. Not part of `mvn test` (excluded in the pom). Run
 * with:
 *   mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.click=start]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        WebReplacement.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Without a launcher activity there is nothing to follow.
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("LAUNCH intent: " + intent);
        Activity current = follow(start(intent));

        String click = System.getProperty("launch.click");
        if (click != null && !click.isEmpty()) {
            // The view id is resolved from its resource name; for example, -Dlaunch.click=start
            // looks up @id/start in the app's package.
            int id = current.getResources().getIdentifier(click, "id", app.getPackageName());
            System.out.println("LAUNCH click: @id/" + click);
            current.findViewById(id).performClick();
            // The click may start a further activity, so the chain is followed again.
            current = follow(current);
        }
        System.out.println("LAUNCH ended on: " + current.getClass().getName());
        dump(current.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Runs the main looper past each screen's delays and ad callbacks, runs each service the app
     * starts, and follows each activity it starts.
     */
    private static Activity follow(Activity current) throws Exception {
        // At most 10 hops, which bounds the loop when screens keep opening one another.
        for (int hops = 0; hops < 10; hops++) {
            Intent next = null;
            // Each hop waits at most 20 rounds, each of 500 ms looper time and 50 ms real sleep:
            // 10 s simulated and 1 s real before giving up.
            for (int wait = 0; wait < 20 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // The real sleep gives work on other threads time to progress; advancing the
                // looper clock alone does not.
                Thread.sleep(50);
                Intent service;
                // Drains the started-service queue. Each service is created and given
                // startCommand(0, 1), and the loop continues until the queue is empty because a
                // service may start another.
                while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    System.out.println("LAUNCH service: " + service);
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                            .asSubclass(Service.class), service).create().startCommand(0, 1);
                }
                // Only the current activity's started intents are checked.
                next = shadowOf(current).getNextStartedActivity();
            }
            // No new activity within the wait, so the current one is the final screen.
            if (next == null) break;
            System.out.println("LAUNCH next: " + next);
            current = start(next);
        }
        return current;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class is loaded and built as an
        // activity.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void dump(View v, String indent) {
        // Views whose id is not positive get no name, so NO_ID views print only their class and
        // text.
        String id = v.getId() > 0 ? " @id/" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
