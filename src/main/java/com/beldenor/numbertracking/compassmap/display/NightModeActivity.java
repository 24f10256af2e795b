/*
 * Drives one screen that shows a compass heading, magnetic field strength, tilt readings, a bubble
 * level, the device's address and a torch toggle, with a banner ad that falls back through three
 * ad networks. onCreate builds the views, asks for location permission and registers a Wi‑Fi state
 * receiver. Location fixes flow from setUpGPS through a background address lookup into updateData,
 * which fills the address line and the MyLocation handed to the map and info screens. Heading,
 * field and roll values arrive through changeCoordinate, updateMagnetich and updateRoll, while the
 * bubble is moved here from low-pass-filtered accelerometer events. Sensor listeners are
 * registered in onResume and removed in onPause, and the receiver and any open camera are released
 * in onDestroy.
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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

public class NightModeActivity extends AppCompatActivity implements Listenhorizontal, View.OnClickListener, ChangeText, FinishApp, UpdateLocation, CallSettingEnableLocation, SensorEventListener {
    /**
     * bubble is the view moved by animate; bubbleLevel is the frame whose width limits how far it
     * may travel.
     */
    private ImageView bubble, bubbleLevel;
    /**
     * startInclinationX/Y hold the offset the bubble was last animated to, so the next animation
     * starts where the previous one ended; currentInclinationX/Y hold the new target offset in
     * pixels, computed by getInclinations.
     */
    private double inclination, currentInclinationX,
            currentInclinationY, currentSway, startInclinationX,
            startInclinationY;
    /**
     * Compass driver: started in onStart and onResume, stopped in onPause and onStop, and given
     * the compass image and ball views in initViews.
     */
    private CompassGPS compassGPS;
    private TextView tvC;
    private MyTextView tvMagnetic, tvX, tvY;
    private ImageView ivCompass, ivLineCenter, ivBall, ivCenter,
            ivWarning;
    private LinearLayout ivLocked;
    private  ImageView ivBgLock;
    private LinearLayout ivBtLocation, ivBtMap, ivBtFlashLight;
    private LinearLayout ivShowRate;
    private TextView tvLocation;
    private static final String TAG = "CompassActivity";
    /**
     * Open only while the torch is lit; startFlashLight(false) releases it and sets it back to
     * null.
     */
    private Camera camera;
    boolean clinometer_locked;
    /**
     * Latest coordinates and address, sent as an extra to the map and location-info screens, so
     * those screens get whatever had arrived at the moment of the tap.
     */
    private MyLocation mMyLocation;
    /**
     * While true the bubble is not animated and stays at its last position.
     */
    private boolean bubble_locked;
    /**
     * Reruns setUpGPS when a Wi‑Fi state change finds the device on mobile or Wi‑Fi data;
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver NetwortRecive;
    /*>>>>>>>>>>>>>>>>>>>>>>> Location <<<<<<<<<<<<<<<<<<<<<*/
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Last coordinates read from FindGPSCkecker and passed to the address lookup.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Replaced with a new instance on every setUpGPS call before execute is called on it.
     */
    private GetLocationAsyntask mGetLocationAsyntask;
    private FindGPSCkecker mFindGpsCkecker;
    private boolean checkInfo;

    /* Banner ad: Facebook first, then AdMob, then StartApp */
    private void BannerAdd() {
        // Facebook banner is tried first; exceptions while building any ad view are swallowed so
        // they do not stop onCreate. The container comes from activity_night, so this must run
        // after setContentView.
        try {
            final RelativeLayout BannerContainer= (RelativeLayout) findViewById(R.id.adViewContainer);

            final AdView adView = new AdView(this,  CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back only when the failed ad is this home placement; the id is
                    // compared as text.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            // AdMob smart banner is the second choice; its request registers a
                            // test device id.
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(NightModeActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    try {
                                        // Clears the container first so the AdMob banner replaces
                                        // anything already in it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // Third fallback: a StartApp banner is added without clearing
                                    // the container.
                                    Banner startAppBanner = new Banner(NightModeActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shown as soon as it loads; the failure path is onError above.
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


        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before the layout is inflated; setContentView must precede
        // BannerAdd, initViews and setupLevelView because they all look up views.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_night);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        MultiDex.install(this);
        // initViews must run before the receiver is registered, because setUpGPS writes into
        // mMyLocation, which initViews creates.
        initViews();
        TcpSharedPreMethod.startApp(this);
        setupLevelView();
        // The returned flag is ignored here; the first lookup starts from the receiver or from
        // onRequestPermissionsResult, since onResume retries only after setUpGPS has run once.
        checkLocationPermission();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        NetwortRecive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both connected states trigger the same refresh; a not-connected status does
                // nothing.
                int status = NetworkUtil.getConnectivityStatus(NightModeActivity.this);
                if (status == NetworkUtil.TYPE_MOBILE) {
                    setUpGPS();
                } else if (status == NetworkUtil.TYPE_WIFI) {
                    setUpGPS();
                }
            }
        };
        registerReceiver(NetwortRecive, filter);
        // With no connection at start a dialog is shown; the receiver fetches the location later
        // if a Wi‑Fi state change finds a connection.
        if (NetworkUtil.getConnectivityStatus(NightModeActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            new DialogNotConnected(NightModeActivity.this).show();
        }
    }

    private void setupLevelView() {
        // Only looks up the sensors; registration happens in onResume so listeners follow the
        // resume/pause cycle.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Same view id as ivBgLock in initViews, so both fields refer to one image.
        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        bubble = (ImageView) findViewById(R.id.bubble);

        orientation = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    }

    /**
     * Returns true only when fine location is already granted; otherwise it shows an explanation
     * dialog or asks directly and returns false, and the answer arrives later in
     * onRequestPermissionsResult under request code 99.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The dialog's only button goes on to the system permission request; dismissing it
                // asks nothing.
                new AlertDialog.Builder(this)
                        .setTitle("GPS is settings")
                        .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                        .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(NightModeActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            // False means a request may be pending, not that it was refused.
            return false;
        } else {
            // Permission has already been granted
            return true;
        }
    }

    private void setUpGPS() {
        // Builds a new checker and lookup task on each call, with this activity as the callback
        // receiver for both.
        checkInfo = false;
        mGetLocationAsyntask = new GetLocationAsyntask(this, this);
        mFindGpsCkecker = new FindGPSCkecker(this, this);
        // With a fix, the coordinates go into mMyLocation at once and the address lookup runs with
        // them; without one, the checker's settings alert is shown instead.
        if (mFindGpsCkecker.canGetLocation()) {
            mLatitude = mFindGpsCkecker.getLatitude();
            mLongitude = mFindGpsCkecker.getLongitude();

            mMyLocation.setLongitude(mLongitude);
            mMyLocation.setLatitude(mLatitude);
            mGetLocationAsyntask.execute(mLatitude, mLongitude);
        } else {
            mFindGpsCkecker.showSettingsAlert();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs setUpGPS for the location request code whatever the grant result; the camera
        // request (code 100) from onClick is not handled here, so the torch needs another tap
        // after granting.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                setUpGPS();
                break;
        }
    }

    private void initViews() {
        mMyLocation = new MyLocation();
        // Starts with an empty address so screens opened before the first lookup still receive a
        // MyLocation.
        mMyLocation.setLocation("");
        tvLocation = (TextView) findViewById(R.id.home__tv_location);
        // Marquee scrolling only runs while the view is selected, hence setSelected(true) below.
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvLocation.setSelected(true);
        // "Wait..." doubles as a marker: onResume retries the lookup while this text is still
        // shown.
        tvLocation.setText("Wait...");
        tvLocation.setOnClickListener(this);

        tvMagnetic = (MyTextView) findViewById(R.id.home__tv_magnetic);
        tvX = (MyTextView) findViewById(R.id.home__tv_x);
        tvY = (MyTextView) findViewById(R.id.home__tv_y);
        ivCenter = (ImageView) findViewById(R.id.home_iv_center);
        ivBall = (ImageView) findViewById(R.id.home_iv_ball);
        ivLineCenter = (ImageView) findViewById(R.id.home_iv_line_center);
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

        // The activity is passed as each of the three constructor arguments; the compass image and
        // ball are attached below, after construction.
        compassGPS = new CompassGPS(this, this, this);

        // When AppConstant.IS_SENSOR is false, a warning dialog is shown over the screen.
        if (!AppConstant.IS_SENSOR) {
            new DiaLogWarring(this, this).show();
        }

        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS.ivNeedle = ivBall;
    }

    private void goToMap() {
        Intent intent = new Intent(this,GoogleMapActivity.class);
        // MyLocation goes as an intent extra, so the map screen gets the values as they are at
        // this moment.
        intent.putExtra("MY_LOCATION", this.mMyLocation);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        compassGPS.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping compass updates and removing all sensor listeners here matches the
        // registrations made in onResume.
        compassGPS.stop();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        compassGPS.start();
        String strLocation = tvLocation.getText().toString();
        // Retries only when an earlier setUpGPS has run (checker not null) and no address has
        // replaced the placeholder, for example after returning from the location settings screen.
        if (strLocation.equals("Wait...") && mFindGpsCkecker != null) {
            setUpGPS();
        }

        if (this.method == 0) {
            // Sensors report at game rate; onSensorChanged uses accelerometer events to move the
            // bubble.
            sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        }
        sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_GAME);

        sensorManager.registerListener(this, magnetometer,
                SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onStop() {
        super.onStop();
        compassGPS.stop();
    }



    @Override
    public void onScreenDown() {
        // Face-down shows the center line instead of the ball needle; onScreenUp reverses it.
        ivLineCenter.setVisibility(View.VISIBLE);
        ivBall.setVisibility(View.GONE);
    }

    @Override
    public void onScreenUp() {
        ivLineCenter.setVisibility(View.GONE);
        ivBall.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onClick(View v) {
        // The location button and the address text both open the info screen with the current
        // MyLocation.
        int id = v.getId();
        switch (id) {
            case R.id.home__iv_bt_location:

                checkInfo = true;
                Intent i = new Intent(this, InfoLocationActivity.class);
                i.putExtra("MY_LOCATION", this.mMyLocation);
                startActivity(i);
                break;

            case R.id.home__iv_bt_map:
                checkInfo = false;
                goToMap();
                break;

            case R.id.home__iv_bt_warning:
                Intent intent = new Intent(this,HowToUseActivity.class);
                startActivity(intent);
                break;

            case R.id.home__tv_location:
                checkInfo = true;
                Intent it = new Intent(this, InfoLocationActivity.class);
                it.putExtra("MY_LOCATION", this.mMyLocation);
                startActivity(it);
                break;

            case R.id.home__iv_bt_flash:

                // From API level 23 (VERSION_CODES.M) camera permission is checked at run time; if
                // missing, this tap only asks and the torch state stays as it was.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.CAMERA},100);
                    }else{
                        if(!CompassUtils.isFlashSupported(getPackageManager())){
                            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                            // Window type set to TYPE_APPLICATION before the dialog is shown.
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                            alertDialog.setTitle("No Camera Flash");
                            alertDialog.setMessage("The device's camera doesn't support flash.");
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.e("err","The device's camera doesn't support flash.");
                                }
                            });
                            alertDialog.show();
                        }else if (flashOn) {
                            startFlashLight(false);
                            flashOn = false;
                        } else {
                            startFlashLight(true);
                            flashOn = true;
                        }
                    }
                }else{
                    if(!CompassUtils.isFlashSupported(getPackageManager())){
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                        alertDialog.setTitle("No Camera Flash");
                        alertDialog.setMessage("The device's camera doesn't support flash.");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("err","The device's camera doesn't support flash.");
                            }
                        });
                        alertDialog.show();
                    }else if (flashOn) {
                        startFlashLight(false);
                        flashOn = false;
                    } else {
                        startFlashLight(true);
                        flashOn = true;
                    }
                }

                break;
        }
    }

    public void startFlashLight(boolean isTurnOn) {
        // Opens the default camera lazily on first use.
        if (camera == null)
            camera = Camera.open();
        final Camera.Parameters parameters = camera.getParameters();
        if (isTurnOn) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            try {
                // A SurfaceTexture gives the preview an output target so startPreview can run and
                // keep the torch lit without any visible camera view.
                SurfaceTexture surfaceTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
            }
            camera.startPreview();
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            // Releasing and nulling the camera frees it for other apps and makes the next turn-on
            // reopen it.
            camera.release();
            camera = null;
        }
    }

    // ////////////////////////////////////CHANGE TEXT
    // COORDINATE//////////////////////////////////

    @Override
    public void changeCoordinate(float c) {
        // Maps a heading in degrees to one of eight 45° sectors centred on each direction; north
        // wraps across 0, covering 337 < c ≤ 360 and 0 ≤ c < 23. Example: 300.7 falls in 292–337
        // and shows "300°NW", since the int cast truncates. Values outside 0–360 leave the text
        // unchanged.
        if ((c >= 0 && c < 23) || (c <= 360 && c > 337)) {
            tvC.setText((int) c + "°N");
        } else if (c > 292 && c <= 337) {
            tvC.setText((int) c + "°NW");
        } else if (c > 247 && c <= 292) {
            tvC.setText((int) c + "°W");
        } else if (c > 202 && c <= 247) {
            tvC.setText((int) c + "°SW");
        } else if (c > 157 && c <= 202) {
            tvC.setText((int) c + "°S");
        } else if (c > 112 && c <= 157) {
            tvC.setText((int) c + "°SE");
        } else if (c > 67 && c <= 112) {
            tvC.setText((int) c + "°E");
        } else if (c >= 23 && c <= 67) {
            tvC.setText((int) c + "°NE");
        }
    }

    /**
     * Whether the torch is lit; flipped in onClick after each startFlashLight call.
     */
    boolean flashOn = false;

    @Override
    public void updateMagnetich(double magnetich) {
        // Rounds to the nearest whole microtesla, for example 48.6 shows "49μT".
        tvMagnetic.setText(Math.round(magnetich) + "μT");
    }

    @Override
    public void updateRoll(double x, double y) {
        // One decimal place with at least one integer digit, for example 12.34 prints as "12.3".
        NumberFormat formatter = new DecimalFormat("#0.0");
        if (x > 0) {
            tvX.setText("X " + formatter.format(x) + "°");
        } else {
            tvX.setText("X " + formatter.format(x) + "°");
        }
        // Shifts Y by 90 and flips its sign, so an input of -90 shows 0.0° and -60 shows -30.0°.
        y = -(y + 90);
        tvY.setText("Y " + formatter.format(y) + "°");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A torch left on is turned off and its camera released.
        if (camera != null) {
            // Turns off a lit torch and releases the camera before the activity goes away.
            startFlashLight(false);
        }
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(NetwortRecive);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void updateData(String address) {
        // Receives the lookup's address; replacing "Wait..." also stops onResume from retrying.
        tvLocation.setText(address);

        mMyLocation.setLocation(address);
    }


    @Override
    public void settingLocation() {
        Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location settings; on return, onResume retries the lookup if the
        // address is still pending.
        startActivityForResult(mIntent, 1);
    }

    /*>>>>>>>>>>>>>>>>>>>>>level<<<<<<<<<<<<<<<*/
    SensorManager sensorManager;
    /**
     * Sensors fetched in setupLevelView and registered in onResume.
     */
    Sensor orientation;
    Sensor accelerometer;
    /**
     * Smoothed gravity vector; null until the first accelerometer event, after which lowPass
     * updates it in place.
     */
    float[] mGravity;
    float[] mGeomagnetic;
    Sensor magnetometer;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only method 0 is handled: accelerometer readings are smoothed and drive the bubble,
        // orientation events are ignored.
        if (this.method == 0) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:

                    // The event array is cloned because the platform may reuse it between events;
                    // the first clone becomes mGravity itself.
                    mGravity = lowPass(event.values.clone(), mGravity, BETA);

                    getInclinations();

                    if (!bubble_locked) {
                        // Animates from the last offset to the negated new one over 210 ms, then
                        // stores the target as the next start, so successive moves chain without
                        // jumps.
                        animate(bubble, new double[]{
                                        this.startInclinationX,
                                        this.startInclinationY},
                                new double[]{
                                        -currentInclinationX,
                                        -currentInclinationY}, 210);
                        this.startInclinationX = -currentInclinationX;
                        this.startInclinationY = -currentInclinationY;
                    }

                    break;
                case Sensor.TYPE_ORIENTATION:
                    break;
            }
        }
        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                getMeanAngle(Math.toDegrees(orientation[0]));

                getInclinations();

                if (!bubble_locked) {
                    animate(bubble, new double[]{
                                    this.startInclinationX,
                                    this.startInclinationY},
                            new double[]{
                                    -currentInclinationX,
                                    -currentInclinationY}, 210);
                    this.startInclinationX = -currentInclinationX;
                    this.startInclinationY = -currentInclinationY;
                }

            }
        }
    }

    /**
     * Moves the view by pixel deltas from its layout position; fill-after keeps it at the end
     * point, which matches the stored start of the next animation.
     */
    private void animate(View viewToAnimate, double[] start, double[] end,
                         int duration) {
        TranslateAnimation sa = new TranslateAnimation((float) start[0],
                (float) end[0], (float) start[1], (float) end[1]);
        sa.setDuration(duration);
        sa.setFillEnabled(true);
        sa.setFillAfter(true);
        viewToAnimate.startAnimation(sa);
    }

    private void getInclinations() {

        // Gravity is normalized to unit length so the tilt does not depend on its magnitude; an
        // all-zero vector would divide by zero and give NaN.
        double norm_Of_g = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1]
                * mGravity[1] + mGravity[2] * mGravity[2]);

        double[] g = new double[]{mGravity[0] / norm_Of_g,
                mGravity[1] / norm_Of_g, mGravity[2] / norm_Of_g};

        // Angle from vertical: lying flat face-up gives g = (0, 0, 1) and 0°.
        inclination = Math.toDegrees(Math.acos(g[2]));
        currentInclinationX = ((-Math.toDegrees(Math.asin(g[0]))));
        currentInclinationY = ((Math.toDegrees(Math.asin(g[1]))));

        // Scale the normalized gravity to the bubble's maximum travel inside the level
        double maxOffset = bubbleLevel.getWidth() / 2 - bubble.getWidth() / 2;
        // X is negated and Y kept: with g[0] = 0.5 and 160 px of travel, X becomes −80 px, which
        // onSensorChanged negates again to move the bubble +80 px.
        currentInclinationX = -(g[0] * (maxOffset));
        currentInclinationY = ((g[1] * (maxOffset)));

    }

    /**
     * Sliding window of the last five heading samples.
     */
    List<Double> sample = new ArrayList<>();
    MeanAngle mean = new MeanAngle();

    /**
     * Adds the new angle, drops the oldest beyond five, and hands two or more samples to
     * MeanAngle; a lone first sample is returned as is.
     */
    private double getMeanAngle(double angle) {
        sample.add(angle);
        if (sample.size() > 5) {
            sample.remove(0);
        }
        if (sample.size() > 1) {
            return mean.getMeanAngle(sample);
        }
        return angle;
    }

    /**
     * Selects the sensor path in onResume and onSensorChanged; 0 is the only value set here.
     */
    int method = 0;

    /**
     * Exponential smoothing: each element moves a fraction alpha toward the new reading, so with
     * alpha 0.3 an output of 9.0 and input of 10.0 becomes 9.3. A null output returns the input
     * array itself, which then serves as the running state; both arrays must have the same length.
     */
    protected float[] lowPass(float[] input, float[] output, float alpha) {
        if (output == null) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            output[i] += alpha * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Smoothing factor for lowPass; a smaller value makes the bubble steadier but slower to follow
     * tilt.
     */
    float BETA = 0.3f;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
