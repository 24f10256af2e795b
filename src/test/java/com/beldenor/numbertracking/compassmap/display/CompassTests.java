package com.beldenor.numbertracking.compassmap.display;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Sensor readings, a location fix, the permission answer and waiting for web answers, for the
 * compass screens' tests.
 */
public final class CompassTests {

    /**
     * The address expected for the 18.5204, 73.8567 fix, compared verbatim.
     */
    public static final String PUNE_ADDRESS = "102 Bajirao Road, Budhwar Peth, Pune, Maharashtra 411002, India";

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    static Sensor addSensor(int type) {
        // Add sensors before building a screen so it finds them when created.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors()).addSensor(sensor);
        return sensor;
    }

    static void send(Sensor sensor, float[] values) {
        // Every event goes to all registered listeners with the same timestamp, 1.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(1).build());
    }

    /** The field a flat screen reads when its top points to the given heading. */
    static float[] field(double headingDeg) {
        double h = Math.toRadians(headingDeg);
        // Horizontal part 30 μT, vertical -40 μT, total 50 μT. Heading 90 gives (-30, 0, -40):
        // north lies to the screen's left.
        return new float[]{(float) (-30 * Math.sin(h)), (float) (30 * Math.cos(h)), -40};
    }

    /** The last known GPS fix, in Pune unless moved. */
    static void setFix(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The user allows the location request (code 99) the screen made. */
    static void allowLocation(Activity activity) {
        // Granted before the callback, so a permission check made inside the callback also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 99 must match the request code the screens use for location.
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
