package com.beldenor.numbertracking.compassmap.entities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

import com.beldenor.numbertracking.compassmap.callback.ChangeText;
import com.beldenor.numbertracking.compassmap.callback.Listenhorizontal;

/**
 * Compass read from the accelerometer and the magnetometer. It turns arrowView and ivNeedle to
 * the heading and reports the heading (0..360, whole degrees), the field strength in microtesla,
 * roll and pitch in degrees, and whether the screen faces up or down. start and stop may be
 * called twice in a row.
 */
public class CompassGPS implements SensorEventListener {

    /**
     * This is the share of each new reading that goes into the kept value. With 0.3, a kept 10 and
     * a reading of 20 give 13.
     */
    private static final float ALPHA = 0.3f;

    public ImageView arrowView;
    public ImageView ivNeedle;

    private ChangeText changeText;
    private Listenhorizontal listenhorizontal;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private boolean started;
    private float[] mGravity;
    private float[] mGeomagnetic;
    // 1 face up, -1 face down, 0 before the first reading.
    private int facing;

    public CompassGPS(Context context, ChangeText changeText, Listenhorizontal listenhorizontal) {
        this.changeText = changeText;
        this.listenhorizontal = listenhorizontal;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // This is set in the constructor, before start is called. start does nothing while either
        // sensor is missing.
        AppConstant.IS_SENSOR = accelerometer != null && magnetometer != null;
    }

    public void start() {
        // The started flag keeps a second start from registering the listener twice.
        if (!started && accelerometer != null && magnetometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // lowPass keeps the first array it is given as its state, so it gets a copy rather
            // than the event's own array.
            mGravity = lowPass(event.values.clone(), mGravity);
            // Gravity along the screen's z axis is positive while the screen faces up.
            int now = mGravity[2] >= 0 ? 1 : -1;
            if (now != facing) {
                // Callbacks fire only when the facing changes. The first reading always fires one,
                // because facing starts at 0.
                facing = now;
                if (now == 1) {
                    listenhorizontal.onScreenUp();
                } else {
                    listenhorizontal.onScreenDown();
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = lowPass(event.values.clone(), mGeomagnetic);
            // Magnitude of the smoothed field vector. For example, (30, 40, 0) gives 50
            // microtesla.
            changeText.updateMagnetich(Math.sqrt(mGeomagnetic[0] * mGeomagnetic[0]
                    + mGeomagnetic[1] * mGeomagnetic[1] + mGeomagnetic[2] * mGeomagnetic[2]));
        }
        // No heading is computed until each sensor has reported at least once.
        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            // When no rotation matrix can be built, this event updates no heading, rotation or
            // roll.
            if (SensorManager.getRotationMatrix(R, null, mGravity, mGeomagnetic)) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // orientation[0] runs from -180 to 180 degrees; the heading runs from 0 to 360, in
                // whole degrees, as the screens' sectors meet at whole numbers (67 NE, 68 E).
                float azimuth = Math.round((Math.toDegrees(orientation[0]) + 360) % 360);
                // arrowView and ivNeedle must be set before start, because they are not checked
                // for null. They turn against the device by the heading. For example, an
                // orientation of -90 degrees gives 270.
                arrowView.setRotation(-azimuth);
                ivNeedle.setRotation(-azimuth);
                changeText.changeCoordinate(azimuth);
                // The screens show Y as -(90 + z), so z is -90 minus the pitch: Y shows the pitch
                // as X shows the roll.
                changeText.updateRoll(Math.toDegrees(orientation[2]), -90 - Math.toDegrees(orientation[1]));
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The first reading is kept as it is; each later one moves the kept values by ALPHA towards it.
     */
    private float[] lowPass(float[] input, float[] output) {
        if (output == null) return input;
        // For example, a kept 0 and an input of 10 give 3, then 5.1 after a second input of 10.
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }
}
