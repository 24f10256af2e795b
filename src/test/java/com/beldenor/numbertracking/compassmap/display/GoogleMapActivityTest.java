/*
 * Checks the map screen when opened from the compass map button. It labels the fix in degrees,
 * minutes and seconds and shows the heading. For a place returned from search, it adds a marker,
 * moves the camera there and draws a route from the fix. Opened without extras, it centres on the
 * last known fix, and on destroy it unregisters its Wi-Fi state receiver.
 */
package com.beldenor.numbertracking.compassmap.display;

import static com.beldenor.numbertracking.compassmap.display.CompassTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.WebReplacement;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {

    @Test
    public void pickedPlaceGetsAMarkerAndTheDrivingRouteFromHere() throws Exception {
        WebReplacement.start();
        setFix(18.5204, 73.8567);
        Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        final CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // The map button is pressed only after the compass screen shows its address, so the
        // compass screen's lookup has finished.
        allowLocation(compass);
        Wait.until(() -> PUNE_ADDRESS.equals(text(compass, R.id.home__tv_location)));
        compass.findViewById(R.id.home__iv_bt_map).performClick();
        Intent intent = shadowOf(compass).getNextStartedActivity();
        assertEquals(GoogleMapActivity.class.getName(), intent.getComponent().getClassName());

        GoogleMapActivity activity = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 18.5204° is 18° and 0.5204·60 = 31.224′, and 0.224·60 ≈ 13.4″ gives 18°31'13"N. 73.8567°
        // gives 51.402′ and about 24″ in the same way.
        assertEquals("18°31'13\"N", text(activity, R.id.tv_map__location_1));
        assertEquals("73°51'24\"E", text(activity, R.id.tv_map__location_2));
        send(acc, new float[]{0, 0, 9.81f});
        send(mag, field(270));
        // field(270) points a flat screen's top to the west, so the map's own heading label reads
        // 270°W.
        assertEquals("270°W", text(activity, R.id.map__tv_c));

        activity.findViewById(R.id.map_et__location).performClick();
        // Tapping the location field starts an activity for result. The test answers that same
        // request with RESULT_OK and the extras name, address, lat and lng.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent().putExtra("name", "Saffron Leaf Restaurant")
                .putExtra("address", "412 Laxmi Road, Shaniwar Peth, Pune")
                .putExtra("lat", 18.5236).putExtra("lng", 73.8478);
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, picked);

        final GoogleMap map = map(activity);
        assertEquals("Saffron Leaf Restaurant", text(activity, R.id.map_et__location));
        Marker marker = map.getMarkers().get(0);
        assertEquals("Saffron Leaf Restaurant", marker.getTitle());
        assertEquals(new LatLng(18.5236, 73.8478), marker.getPosition());
        assertEquals(new LatLng(18.5236, 73.8478), map.getCameraPosition().target);

        // The route is drawn after the marker, so the test waits for the first polyline. Its first
        // point must be the fix and its last the picked place, each within 1e-5 degrees.
        Wait.until(() -> !map.getPolylines().isEmpty());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(18.5204, route.get(0).latitude, 1e-5);
        assertEquals(73.8567, route.get(0).longitude, 1e-5);
        assertEquals(18.5236, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(73.8478, route.get(route.size() - 1).longitude, 1e-5);
    }

    @Test
    public void withoutAPassedLocationTheMapCentresOnTheFixAndItsReceiverGoesWithIt() {
        setFix(18.5204, 73.8567);
        // With the location permission granted and no extras in the intent, the camera is expected
        // to centre on the last known fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<GoogleMapActivity> screen = Robolectric.buildActivity(GoogleMapActivity.class).setup();
        assertEquals(new LatLng(18.5204, 73.8567), map(screen.get()).getCameraPosition().target);

        // After destroy, no registered receiver may still filter
        // android.net.wifi.WIFI_STATE_CHANGED.
        screen.pause().stop().destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction("android.net.wifi.WIFI_STATE_CHANGED"));
        }
    }

    private static GoogleMap map(Activity activity) {
        // A one-element array lets the lambda hand the map back, because a lambda can only capture
        // effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map_fragment))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // getMapAsync delivers its callback later, so the main looper is idled before map[0] is
        // read; if the callback never runs, the method returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
