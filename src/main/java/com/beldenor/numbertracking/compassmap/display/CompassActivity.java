/*
 * Runs a compass screen that combines a heading readout, a bubble level, the current address, a
 * flashlight toggle and buttons leading to map, info and help screens. Accelerometer readings are
 * smoothed into mGravity, turned into a pixel offset by getInclinations and animated onto the
 * bubble view, while CompassGPS calls back into changeCoordinate, updateMagnetich, updateRoll and
 * onScreenUp/onScreenDown. Location flows from FindGPSCkecker through setUpGPS into mMyLocation,
 * and the address text arrives later through updateData. initViews must run before any setUpGPS
 * call because it creates mMyLocation, and the network receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.beldenor.numbertracking.compassmap.display;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.compassmap.brocad.FindGPSCkecker;
import com.beldenor.numbertracking.compassmap.brocad.NetworkUtil;
import com.beldenor.numbertracking.compassmap.callback.CallSettingEnableLocation;
import com.beldenor.numbertracking.compassmap.callback.ChangeText;
import com.beldenor.numbertracking.compassmap.callback.FinishApp;
import com.beldenor.numbertracking.compassmap.callback.GetLocationAsyntask;
import com.beldenor.numbertracking.compassmap.callback.Listenhorizontal;
import com.beldenor.numbertracking.compassmap.callback.UpdateLocation;
import com.beldenor.numbertracking.compassmap.entities.AppConstant;
import com.beldenor.numbertracking.compassmap.entities.CompassGPS;
import com.beldenor.numbertracking.compassmap.entities.DiaLogWarring;
import com.beldenor.numbertracking.compassmap.entities.MyLocation;
import com.beldenor.numbertracking.compassmap.myutils.CompassUtils;
import com.beldenor.numbertracking.compassmap.myutils.DialogNotConnected;
import com.beldenor.numbertracking.compassmap.myutils.MyTextView;
import com.beldenor.numbertracking.compassmap.showad.TcpSharedPreMethod;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CompassActivity extends AppCompatActivity implements Listenhorizontal,
        View.OnClickListener, ChangeText, SensorEventListener, FinishApp, UpdateLocation, CallSettingEnableLocation {

    private static final String TAG = "CompassActivity";
    /**
     * Gets the compass image and needle view assigned in initViews, with this activity passed as
     * all three of its callbacks; it is started in onStart and onResume and stopped in onPause and
     * onStop.
     */
    private CompassGPS compassGPS;
    private ImageView ivCenter;
    private ImageView ivBall, ivWarning;
    private GetLocationAsyntask mGetLocationAsyntask;
    private ImageView ivLineCenter, ivBgLock;
    private LinearLayout ivLocked, ivBtFlashLight;
    private LinearLayout ivShowRate, ivBtLocation, ivBtMap;
    /**
     * Created and registered in onCreate for Wi-Fi state changes and unregistered in onDestroy, so
     * it lives for the whole activity.
     */
    private BroadcastReceiver NetwortRecive;

    private Camera camera;
    SensorManager sensorManager;
    /**
     * Holds the coordinates and the address text; the same object is passed under the
     * "MY_LOCATION" extra to the map and info screens, so they show whatever has been filled in so
     * far.
     */
    private MyLocation mMyLocation;


    private boolean checkInfo;
    private FindGPSCkecker mFindGpsCkecker;
    private double mLongitude;
    private double mLatitude;
    /**
     * Request code that onRequestPermissionsResult matches to rerun setUpGPS.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private TextView tvC;
    private TextView tvLocation;
    private MyTextView tvMagnetic;
    private MyTextView tvX;
    private MyTextView tvY;
    private ImageView ivCompass;

    private ImageView bubbleLevel, bubble;
    Sensor magnetometer, accelerometer, orientation;
    boolean clinometer_locked;
    /**
     * While true the bubble keeps its last position, because both animate calls in onSensorChanged
     * are skipped.
     */
    private boolean bubble_locked;
    /**
     * The start values hold the previous target offset, so each new animation begins where the
     * last one ended and the bubble moves smoothly instead of jumping back to zero.
     */
    private double startInclinationX, currentInclinationX, startInclinationY, currentInclinationY, inclination, currentSway;
    /**
     * Low-pass filtered accelerometer vector; it stays null until the first accelerometer event,
     * which keeps the rotation-matrix block in onSensorChanged from running before then.
     */
    float[] mGravity;
    float[] mGeomagnetic;
    /**
     * Smoothing factor for lowPass: each reading moves the stored value 30% of the way toward the
     * new sample.
     */
    float BETA = .3f;
    /**
     * Tracks whether the torch is on so the flash button can switch it the other way on each tap.
     */
    boolean flashOn = false;
    MeanAngle mean = new MeanAngle();
    /**
     * Selects the accelerometer-driven bubble path; both onResume and onSensorChanged test it for
     * 0.
     */
    int method = 0;
    /**
     * Rolling window of the most recent azimuth readings in degrees, capped at five by
     * getMeanAngle.
     */
    List<Double> sample = new ArrayList<Double>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        // The layout must be set before BannerAdd and initViews, since both look up views by id.
        setContentView(R.layout.activity_compass);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization optimization = new AddOptimization(this);
        optimization.loadADAudiounce();
        BannerAdd();

        MultiDex.install(this);

        // Runs before the receiver is registered, because its callback calls setUpGPS, which
        // writes to the mMyLocation created here.
        initViews();
        TcpSharedPreMethod.startApp(this);
        setupLevelView();
        // The result is ignored; when permission is missing, setUpGPS runs later from
        // onRequestPermissionsResult, and when it is already granted, setUpGPS runs only from the
        // receiver or from onResume.
        checkLocationPermission();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        NetwortRecive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The location is re-read only when a mobile or Wi-Fi connection exists; other
                // states leave the current address as it is.
                int conn = NetworkUtil.getConnectivityStatus(CompassActivity.this);
                if (conn == NetworkUtil.TYPE_MOBILE || conn == NetworkUtil.TYPE_WIFI) {
                    setUpGPS();
                }
            }
        };
        this.registerReceiver(NetwortRecive, filter);
        // The offline dialog is shown once at start-up; it does not stop the rest of setup.
        int status = NetworkUtil.getConnectivityStatus(CompassActivity.this);
        if (status == NetworkUtil.TYPE_NOT_CONNECTED) {
            new DialogNotConnected(this).show();
        }
    }

    private void setupLevelView() {
        // getDefaultSensor returns null on a device that lacks the sensor type, and these fields
        // are registered as they are in onResume.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        bubble = (ImageView) findViewById(R.id.bubble);
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Returns true only when fine location is already granted; otherwise it starts a request,
     * either directly or from the rationale dialog's button, and returns false. The answer arrives
     * asynchronously in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                //Prompt the user once explanation has been shown
                android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this);
                mBuilder.setTitle("GPS is settings");
                mBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
                mBuilder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is made only when the user presses the button; dismissing
                        // the dialog sends no request, so setUpGPS is not triggered.
                        ActivityCompat.requestPermissions(CompassActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                });
                AlertDialog mAlertDialog = mBuilder.create();
                mAlertDialog.show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fresh helper objects are built on every call. When a fix is available, the coordinates go
     * into mMyLocation first and are then handed to the lookup task, which reports an address back
     * through updateData. Without a fix, the checker's settings alert is shown instead.
     */
    private void setUpGPS() {
        checkInfo = false;
        mGetLocationAsyntask = new GetLocationAsyntask(this, this);
        mFindGpsCkecker = new FindGPSCkecker(this, this);
        if (mFindGpsCkecker.canGetLocation()) {
            mLatitude = mFindGpsCkecker.getLatitude();
            mLongitude = mFindGpsCkecker.getLongitude();
            mMyLocation.setLongitude(mLongitude);
            mMyLocation.setLatitude(mLatitude);
            // The task gets the coordinates in latitude, longitude order.
            mGetLocationAsyntask.execute(mLatitude, mLongitude);
        } else {
            // The settings alert can lead to settingLocation, and onResume then retries this
            // method while the address still reads "Wait...".
            mFindGpsCkecker.showSettingsAlert();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the answer to MY_PERMISSIONS_REQUEST_LOCATION reruns setUpGPS.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // Runs whatever grantResults holds, so a denial still reaches setUpGPS. The camera
                // request code 100 from onClick is not matched, so granting the camera does not
                // toggle the flash until the next tap.
                setUpGPS();
                break;
        }
    }

    private void initViews() {
        // The empty location string is set first so an intent built before any lookup still
        // carries a non-null address.
        mMyLocation = new MyLocation();
        mMyLocation.setLocation("");
        tvLocation = (TextView) findViewById(R.id.home__tv_location);
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvLocation.setSelected(true);
        // This placeholder text also acts as the state flag: onResume compares against it to
        // decide whether to retry setUpGPS, and updateData replaces it.
        tvLocation.setText("Wait...");
        tvLocation.setOnClickListener(this);
        tvMagnetic = (MyTextView) findViewById(R.id.home__tv_magnetic);
        tvX = (MyTextView) findViewById(R.id.home__tv_x);
        tvY = (MyTextView) findViewById(R.id.home__tv_y);
        ivCenter = (ImageView) findViewById(R.id.home_iv_center);
        ivBall = (ImageView) findViewById(R.id.home_iv_ball);
        ivLineCenter = (ImageView) findViewById(R.id.home_iv_line_center);
        // Uses the same view id as bubbleLevel in setupLevelView.
        ivBgLock = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        ivWarning = (ImageView) findViewById(R.id.home__iv_bt_warning);
        ivBtMap = (LinearLayout) findViewById(R.id.home__iv_bt_map);
        ivBtFlashLight = (LinearLayout) findViewById(R.id.home__iv_bt_flash);
        ivBtLocation = (LinearLayout) findViewById(R.id.home__iv_bt_location);
        ivShowRate = (LinearLayout) findViewById(R.id.home__iv_bt_rate);
        ivShowRate.setOnClickListener(this);
        ivWarning.setOnClickListener(this);
        ivBtLocation.setOnClickListener(this);
        ivBtMap.setOnClickListener(this);
        ivBtFlashLight.setOnClickListener(this);
        tvC = (TextView) findViewById(R.id.home__tv_c);
        ivCompass = (ImageView) findViewById(R.id.home_iv_compass);
        // The warning dialog appears when AppConstant.IS_SENSOR is false; the compass object is
        // still created and started either way.
        compassGPS = new CompassGPS(this, this, this);
        if (!AppConstant.IS_SENSOR) {
            new DiaLogWarring(this, this).show();
        }
        // These views are assigned after construction, so CompassGPS only has them from this point
        // on.
        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS.ivNeedle = ivBall;

    }



    private void goToMap() {
        // MyLocation has to be Parcelable or Serializable for putExtra to accept it here.
        Intent mIntent = new Intent(this, GoogleMapActivity.class);
        mIntent.putExtra("MY_LOCATION", mMyLocation);
        startActivity(mIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        compassGPS.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        compassGPS.stop();
        // unregisterListener(this) removes every sensor registered for this listener, which
        // balances the registrations in onResume.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        compassGPS.start();
        // The retry needs mFindGpsCkecker to be non-null, so it only happens after setUpGPS has
        // run at least once and the address has not yet arrived.
        if (tvLocation.getText().toString().equals("Wait...") && mFindGpsCkecker != null) {
            setUpGPS();
        }
        if (method == 0) {
            sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        }

        // Each resume re-registers the sensors that onPause dropped, all at SENSOR_DELAY_GAME.
        sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        compassGPS.stop();
    }

    @Override
    public void onScreenDown() {
        // Face-down shows the center line in place of the ball, and onScreenUp reverses this;
        // CompassGPS decides which one to call.
        ivLineCenter.setVisibility(View.VISIBLE);
        ivBall.setVisibility(View.GONE);
    }

    @Override
    public void onScreenUp() {
        ivLineCenter.setVisibility(View.GONE);
        ivBall.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFock) {
        super.onWindowFocusChanged(hasFock);
    }

    @Override
    public void onClick(View v) {
        // The location button and the location text do the same thing: they open the info screen
        // with the current mMyLocation.
        switch (v.getId()) {
            case R.id.home__iv_bt_location:
                checkInfo = true;
                Intent intent = new Intent(this, InfoLocationActivity.class);
                intent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(intent);
                break;
            case R.id.home__iv_bt_flash:
                // From API 23 the camera permission is checked at runtime; on older versions it is
                // granted at install, so that branch goes straight to the flash check.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The toggle is skipped on this tap; after granting, the user has to tap
                        // again.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        boolean isFlashAvailable = CompassUtils.isFlashSupported(getPackageManager());
                        if (!isFlashAvailable) {
                            AlertDialog alert = new AlertDialog.Builder(this).create();
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                            alert.setTitle("No Camera Flash");
                            alert.setMessage("The device's camera doesn't support flash.");
                            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Log.e("err", "The device's camera doesn't support flash.");
                                        }
                                    });
                            alert.show();
                            // Returning here leaves flashOn unchanged, so a device without a flash
                            // never reaches startFlashLight.
                            return;
                        }
                        // flashOn records the torch state, so each tap switches it the other
                        // way.
                        if (flashOn) {
                            startFlashLight(false);
                            flashOn = false;
                        } else {
                            startFlashLight(true);
                            flashOn = true;
                        }
                    }
                } else {
                    boolean isFlashAvailable = CompassUtils.isFlashSupported(getPackageManager());
                    if (!isFlashAvailable) {
                        AlertDialog alert = new AlertDialog.Builder(this).create();
                        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                        alert.setTitle("No Camera Flash");
                        alert.setMessage("The device's camera doesn't support flash.");
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.e("err", "The device's camera doesn't support flash.");
                                    }
                                });
                        alert.show();
                        return;
                    } else {
                        if (flashOn) {
                            startFlashLight(false);
                            flashOn = false;
                        } else {
                            startFlashLight(true);
                            flashOn = true;
                        }
                    }


                }
                break;
            case R.id.home__iv_bt_map:
                checkInfo = false;
                goToMap();
                break;
            case R.id.home__iv_bt_warning:
                Intent intentWarning = new Intent(this, HowToUseActivity.class);
                startActivity(intentWarning);
                break;
            case R.id.home__tv_location:
                checkInfo = true;
                Intent mIntent = new Intent(this, InfoLocationActivity.class);
                mIntent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(mIntent);
                break;

        }
    }


    public void startFlashLight(boolean isOn) {
        // The camera is opened lazily on first use and kept open while the torch is on. Turning it
        // off releases it and nulls the field, so the next switch-on opens it again. Camera
        // permission must already be held for open to succeed.
        if (camera == null) {
            camera = Camera.open();
        }
        Camera.Parameters mParameters = camera.getParameters();
        if (isOn) {
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(mParameters);

            try {
                // startPreview needs a surface, so an off-screen SurfaceTexture is supplied; a
                // failure to set it is ignored and the preview is started anyway.
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
            }
            camera.startPreview();
        } else {
            // turn off
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(mParameters);
            camera.stopPreview();
            // Releasing frees the camera for other apps, and setting the field to null makes
            // onDestroy skip a second release.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void changeCoordinate(float azimuth) {
        // Splits the circle into eight 45° sectors centered on the compass points. For example,
        // 22.9 shows "22°N" because the cast truncates, 23 shows "23°NE", 337 shows "337°NW" and
        // 337.5 shows "337°N". A value outside 0–360 matches no branch and leaves the text
        // unchanged.
        if (azimuth >= 0f && azimuth < 23 || azimuth <= 360 && azimuth > 337) {
            tvC.setText((int) azimuth + "\u00b0N");
        } else if (azimuth > 292 && azimuth <= 337) {
            tvC.setText((int) azimuth + "\u00b0NW");
        } else if (azimuth > 247 && azimuth <= 292) {
            tvC.setText((int) azimuth + "\u00b0W");
        } else if (azimuth > 202 && azimuth <= 247) {
            tvC.setText((int) azimuth + "\u00b0SW");
        } else if (azimuth > 157 && azimuth <= 202) {
            tvC.setText((int) azimuth + "\u00b0S");
        } else if (azimuth > 112 && azimuth <= 157) {
            tvC.setText((int) azimuth + "\u00b0SE");
        } else if (azimuth > 67 && azimuth <= 112) {
            tvC.setText((int) azimuth + "\u00b0E");
        } else if (azimuth >= 23 && azimuth <= 67) {
            tvC.setText((int) azimuth + "\u00b0NE");
        }

    }

    @Override
    public void updateMagnetich(double magnetich) {
        // Rounds to the nearest whole value, so 48.6 shows "49μT".
        tvMagnetic.setText(Math.round(magnetich) + "\u03bcT");

    }

    @Override
    public void updateRoll(double x, double z) {
        // One decimal place is kept, so x = 3.14159 shows "X 3.1°".
        NumberFormat formatter = new DecimalFormat("#0.0");
        if (x > 0.0) {
            tvX.setText("X " + formatter.format(x) + "\u00b0");
        } else {
            tvX.setText("X " + formatter.format(x) + "\u00b0");
        }
        // Y is shown as -(90 + z): z = -90 gives "Y 0.0°" and z = -60 gives "Y -30.0°".
        tvY.setText("Y " + formatter.format((-(90 + z))) + "\u00b0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A torch left on is turned off and its camera released.
        if (camera != null) {
            startFlashLight(false);
        }
        // Balances the single registerReceiver call in onCreate.
        unregisterReceiver(NetwortRecive);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void updateData(String adress) {
        // Replacing the "Wait..." placeholder also stops onResume from retrying setUpGPS.
        tvLocation.setText(adress);
        mMyLocation.setLocation(adress);
    }

    @Override
    public void settingLocation() {
        // Opens the system location settings; when the user comes back, onResume handles the
        // retry.
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(myIntent, 1);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With method 0, each accelerometer event is smoothed into mGravity and moves the bubble
        // right away; other sensor types fall through to the second block only.
        if (method == 0) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    // The values are cloned because lowPass returns its input array on the first
                    // call, and that array is then updated in place on later events.
                    mGravity = lowPass(event.values.clone(), mGravity, BETA);
                    getInclinations();
                    if (!bubble_locked) {
                        // The target is the negated offset, and the values stored afterwards
                        // become the start point of the next animation.
                        animate(bubble, new double[]{startInclinationX, startInclinationY}, new double[]{-currentInclinationX, -currentInclinationY}, 210);
                        startInclinationX = -currentInclinationX;
                        startInclinationY = -currentInclinationY;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        {
            // Runs for every sensor event, but only once both the gravity and geomagnetic vectors
            // are set; getRotationMatrix returns false when the vectors give no valid matrix, such
            // as during free fall.
            if (mGravity != null && mGeomagnetic != null) {
                float R[] = new float[9];
                float I[] = new float[9];
                boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
                if (success) {
                    float orientation[] = new float[3];
                    SensorManager.getOrientation(R, orientation);
                    // orientation[0] is the azimuth in radians in the range -π to π; it goes into
                    // the rolling window in degrees, and the returned mean is not used here.
                    getMeanAngle(Math.toDegrees(orientation[0]));

                    getInclinations();

                    if (!bubble_locked) {
                        animate(bubble, new double[]{startInclinationX, startInclinationY}, new double[]{-currentInclinationX, -currentInclinationY}, 210);
                        startInclinationX = -currentInclinationX;
                        startInclinationY = -currentInclinationY;
                    }
                }
            }
        }

    }

    private void animate(View arrowView, double[] from, double[] to, int duration) {
        // TranslateAnimation moves the view by pixel deltas from its laid-out position. With
        // fill-after enabled, the view stays at the end offset once the 210 ms run finishes.
        TranslateAnimation animation = new TranslateAnimation((float) from[0], (float) to[0], (float) from[1], (float) to[1]);
        animation.setDuration(duration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);
    }

    private void getInclinations() {
        // Normalizes gravity to a unit vector, so each component lies between -1 and 1 whatever
        // the sensor's scale.
        double l = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1] * mGravity[1] + mGravity[2] * mGravity[2]);
        double[] g = new double[]{mGravity[0] / l, mGravity[1] / l, mGravity[2] / l};

        // The angle from vertical: flat and face up, g[2] is 1, which gives 0°.
        inclination = Math.toDegrees(Math.acos(g[2]));
        currentInclinationX = -Math.toDegrees(Math.asin(g[0]));
        currentInclinationY = Math.toDegrees(Math.asin(g[1]));
        // The maximum offset that keeps the bubble inside the level image. For example, a 400 px
        // level and a 60 px bubble give 200 - 30 = 170. Before layout both widths are 0, so the
        // offset is 0.
        int padding = (bubbleLevel.getWidth() / 2 - bubble.getWidth() / 2);
        // These pixel offsets replace the degree values computed just above; with padding 170 and
        // g[0] = 0.5, the X offset is -85.
        currentInclinationX = -g[0] * padding;
        currentInclinationY = g[1] * padding;
    }

    private double getMeanAngle(double r) {
        // The oldest reading is dropped after the sixth is added, so at most five remain.
        sample.add(r);
        if (sample.size() > 5) {
            sample.remove(0);
        }
        double angle = r;
        if (sample.size() > 1) {
            // With only one reading, r is returned unchanged; from two readings on, MeanAngle
            // combines the window.
            angle = mean.getMeanAngle(sample);
        }
        return angle;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    protected float[] lowPass(float[] input, float[] output, float alpha) {
        // The first call has no history, so it adopts the raw reading as the starting value.
        if (output == null) return input;
        for (int i = 0; i < input.length; i++) {
            // Exponential smoothing in place: with alpha 0.3, a stored 0 and a reading of 10 give
            // 3, and a second reading of 10 gives 5.1.
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    private void BannerAdd() {
        try {
            // Tries the Facebook banner first; the AdMob banner is built only from its onError
            // callback, and the StartApp banner only when AdMob fails too. Exceptions are
            // swallowed so an ad failure cannot abort onCreate.
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback runs only for errors from the home-banner placement, compared
                    // as a string.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + "")) {
                        try {
                            final com.google.android.gms.ads.AdView adView =
                                    new com.google.android.gms.ads.AdView(CompassActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // The container is cleared before the AdMob view is added,
                                        // so it ends up holding that banner alone.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // Last fallback: the StartApp banner is added without clearing
                                    // the container.
                                    Banner startAppBanner = new Banner(CompassActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A loaded Facebook banner is added directly, and the fallback chain is never
                    // started.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {
        }
    }
}
