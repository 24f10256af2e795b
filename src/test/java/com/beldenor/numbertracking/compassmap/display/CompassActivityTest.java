/*
 * Exercises the compass screen through Robolectric sensors, location and connectivity. Made-up
 * accelerometer and magnetometer readings drive the heading, field strength, tilt labels and level
 * bubble. Other cases cover the missing-sensor warning, the offline dialog, the address lookup
 * after the location permission, and the flash button with its torch lifecycle. Sensors are added
 * through addSensor before the activity is built, because the screen checks for them at setup.
 */
package com.beldenor.numbertracking.compassmap.display;

import static com.beldenor.numbertracking.compassmap.display.CompassTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.WebReplacement;
import com.beldenor.numbertracking.compassmap.entities.MyLocation;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A flat screen's reading turned by a pitch about the screen's x axis, then a roll about its y. */
    private static float[] tilt(float[] v, double pitchDeg, double rollDeg) {
        double p = Math.toRadians(pitchDeg), r = Math.toRadians(rollDeg);
        // Pitch turns y and z about x, then roll turns x and the new z about y. For gravity {0, 0,
        // 9.81} with pitch 20 and roll 10, y ≈ -3.355 and z ≈ 9.218, then x ≈ 1.601 and z ≈ 9.078.
        // The vector's length does not change.
        double y = v[1] * Math.cos(p) - v[2] * Math.sin(p), z = v[1] * Math.sin(p) + v[2] * Math.cos(p);
        return new float[]{(float) (v[0] * Math.cos(r) + z * Math.sin(r)), (float) y, (float) (z * Math.cos(r) - v[0] * Math.sin(r))};
    }

    @Test
    public void showsHeadingSectorFieldAndTilt() {
        Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();

        // Top pointing east, pitched 20 degrees and rolled 10.
        send(acc, tilt(new float[]{0, 0, 9.81f}, 20, 10));
        // The field is tilted by the same angles as gravity, as on a real device, so the expected
        // heading is still the flat one, 90.
        send(mag, tilt(field(90), 20, 10));
        assertEquals("90°E", text(activity, R.id.home__tv_c));
        // The dial turns opposite to the heading, so a heading of 90 gives a rotation of -90.
        assertEquals(-90f, activity.findViewById(R.id.home_iv_compass).getRotation(), 0.01f);
        // field(90) is {-30, 0, -40}, whose length is √(900 + 1600) = 50, and tilting leaves that
        // length unchanged.
        assertEquals("50μT", text(activity, R.id.home__tv_magnetic));
        // The labels show the roll as a negated X and the pitch as Y.
        assertEquals("X -10.0°", text(activity, R.id.home__tv_x));
        assertEquals("Y 20.0°", text(activity, R.id.home__tv_y));

        // Turning flat from 45 to 67.6 degrees: a heading between two sectors' whole-degree bounds
        // still gets a sector.
        for (int i = 0; i < 80; i++) {
            send(acc, new float[]{0, 0, 9.81f});
            send(mag, field(i < 40 ? 45 : 67.6));
        }
        assertEquals("68°E", text(activity, R.id.home__tv_c));
    }

    @Test
    public void bubbleFollowsTiltAndFaceDownShowsTheLine() {
        Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        View bubble = activity.findViewById(R.id.bubble);
        View ball = activity.findViewById(R.id.home_iv_ball);
        View line = activity.findViewById(R.id.home_iv_line_center);

        send(acc, tilt(new float[]{0, 0, 9.81f}, 20, 10));
        // The bubble moves by animation, so its end position is found by running that animation
        // from 0 to time 1000 and reading the translation from the matrix: m[2] is x and m[5] is
        // y.
        Animation move = bubble.getAnimation();
        move.initialize(bubble.getWidth(), bubble.getHeight(), 0, 0);
        move.setStartTime(0);
        Transformation end = new Transformation();
        move.getTransformation(1000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // Towards the raised right edge and the raised bottom edge, at most to the ring's edge.
        float room = activity.findViewById(R.id.home__iv_bt_clocked).getWidth() / 2 - bubble.getWidth() / 2;
        assertTrue(room > 0);
        assertEquals(Math.cos(Math.toRadians(20)) * Math.sin(Math.toRadians(10)) * room, m[2], 0.01);
        assertEquals(Math.sin(Math.toRadians(20)) * room, m[5], 0.01);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(View.GONE, line.getVisibility());

        // Three face-down readings, with gravity along -z, swap the ball for the centre line.
        for (int i = 0; i < 3; i++) {
            send(acc, new float[]{0, 0, -9.81f});
        }
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(View.VISIBLE, line.getVisibility());
    }

    @Test
    public void withoutCompassSensorsTheWarningClosesTheScreen() {
        // Only the accelerometer is added, so the magnetic sensor is missing.
        addSensor(Sensor.TYPE_ACCELEROMETER);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());

        warning.findViewById(R.id.dialog_warning_sensor__tv_exit).performClick();
        assertFalse(warning.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allowedLocationGetsTheAddressFromTheWeb() throws Exception {
        WebReplacement.start();
        setFix(18.5204, 73.8567);
        final CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // Building the screen requests the location permission with code 99, and the label shows
        // "Wait..." until an address arrives.
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("Wait...", text(activity, R.id.home__tv_location));

        // The address arrives asynchronously after the permission result, so the test waits before
        // asserting.
        allowLocation(activity);
        Wait.until(() -> PUNE_ADDRESS.equals(text(activity, R.id.home__tv_location)));
        assertEquals(PUNE_ADDRESS, text(activity, R.id.home__tv_location));

        activity.findViewById(R.id.home__iv_bt_location).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoLocationActivity.class.getName(), info.getComponent().getClassName());
        MyLocation sent = (MyLocation) info.getSerializableExtra("MY_LOCATION");
        assertEquals(18.5204, sent.getLatitude(), 1e-9);
        assertEquals(PUNE_ADDRESS, sent.getLocation());
    }

    @Test
    public void offlineShowsTheNotConnectedDialog() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case that makes the screen show the not-connected
        // dialog at setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CompassActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_warning_network__tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void flashButtonTogglesTheTorchOrSaysThereIsNoFlash() {
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        View flash = activity.findViewById(R.id.home__iv_bt_flash);
        flash.performClick();
        // Before the camera permission is granted, a click only requests it, with code 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the permission and a flash feature, each click switches the flash mode between
        // torch and off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        flash.performClick();
        // The camera's parameters are kept per camera, so a second handle reads what was set.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open().getParameters().getFlashMode());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        flash.performClick();
        assertEquals("No Camera Flash", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aTorchLeftOnGoesOffWhenTheScreenCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The night-mode screen is held to the same rule, using a flash button with the same id.
        for (Class<? extends Activity> type : Arrays.asList(CompassActivity.class, NightModeActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            screen.get().findViewById(R.id.home__iv_bt_flash).performClick();
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());
            // Going through pause, stop and destroy must turn the torch off, which is read back
            // through a fresh Camera.open handle.
            screen.pause().stop().destroy();
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open().getParameters().getFlashMode());
        }
    }
}
