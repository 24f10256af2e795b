/*
 * Follows the home screen's compass card to the hub, then opens the compass, night-mode and camera
 * screens from it. Each screen must show a heading from sensor readings and, once location is
 * allowed, the address. The web answer, the location fix and both sensors are set up once before
 * any screen is built. The acc and mag fields carry the sensors into open, which reuses them for
 * every screen.
 */
package com.beldenor.numbertracking.compassmap.display;

import static com.beldenor.numbertracking.compassmap.display.CompassTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.WebReplacement;
import com.beldenor.numbertracking.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompassMainActivityTest {

    /**
     * Set by the test before open is called, because open sends readings through these sensors and
     * they must not be null by then.
     */
    private Sensor acc;
    private Sensor mag;

    @Test
    public void homeCardOpensTheHubAndEachButtonAWorkingCompassScreen() throws Exception {
        WebReplacement.start();
        setFix(18.5204, 73.8567);
        acc = addSensor(Sensor.TYPE_ACCELEROMETER);
        mag = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.start).performClick();
        Intent hubIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CompassMainActivity.class.getName(), hubIntent.getComponent().getClassName());
        CompassMainActivity hub = Robolectric.buildActivity(CompassMainActivity.class, hubIntent).setup().get();

        open(hub, R.id.compass_main__bt_compass, CompassActivity.class);
        open(hub, R.id.compass_main__bt_night, NightModeActivity.class);
        open(hub, R.id.compass_main__bt_camera, CameraModeActivity.class);
    }

    /** The button opens the screen, which shows the heading and, once location is allowed, the address. */
    private void open(Activity hub, int button, Class<? extends Activity> screenClass) throws Exception {
        hub.findViewById(button).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();

        // field(180) is about {0, -30, -40}, which is a flat screen with its top to the south, so
        // each screen should read "180°S".
        send(acc, new float[]{0, 0, 9.81f});
        send(mag, field(180));
        assertEquals("180°S", text(screen, R.id.home__tv_c));

        // The permission answer goes to this screen's own onRequestPermissionsResult, so each
        // screen opened needs its own call.
        allowLocation(screen);
        Wait.until(() -> PUNE_ADDRESS.equals(text(screen, R.id.home__tv_location)));
        assertEquals(PUNE_ADDRESS, text(screen, R.id.home__tv_location));
    }
}
