/*
 * Runs a camera-backed compass and bubble-level screen, with an ad banner at the bottom. A
 * SurfaceView shows the back camera preview, and CompassGPS is handed the compass image and ball.
 * The listener methods turn heading, field strength and tilt into labels, and accelerometer
 * readings slide a bubble image. Location comes from FindGPSCkecker after permission is asked for,
 * and a GetLocationAsyntask is started with the coordinates; this is retried on Wi-Fi changes and
 * on resume while the label still reads "Wait...". initViews must run before anything reaches
 * setUpGPS, since setUpGPS writes into mMyLocation.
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
import android.graphics.PixelFormat;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the compass, level, location, dialog and sensor callbacks, so each
 * callback updates this activity's views directly.
 */
public class CameraModeActivity extends AppCompatActivity implements
        Listenhorizontal, View.OnClickListener, ChangeText, FinishApp,
        UpdateLocation, CallSettingEnableLocation, SensorEventListener {

    private static final String TAG = "CompassActivity";
    /**
     * Camera that backs the on-screen preview; it is opened and released by SurfaceViewCallback
     * and is separate from the camera field used for the torch.
     */
    Camera mCamera;
    /**
     * True while mCamera is showing a preview; surfaceChanged uses it to stop a running preview
     * before reconfiguring.
     */
    boolean previewing;
    boolean clinometer_locked;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    Camera.Parameters param;
    private CompassGPS compassGPS;
    private TextView tvLocation;
    private MyTextView tvX;
    private MyTextView tvY;
    private ImageView ivCenter;
    private ImageView ivBall;
    private ImageView ivLineCenter;
    private ImageView ivBgLock;
    private ImageView ivWarning;
    private LinearLayout ivBtMap;
    private LinearLayout ivBtFlashLight;
    private LinearLayout ivBtLocation;
    private LinearLayout ivLocked;
    private LinearLayout ivShowRate;
    private TextView tvC;
    private MyTextView tvMagnetic;
    /**
     * Camera opened only for the torch by startFlashLight; it is null whenever the torch is off.
     */
    private Camera camera;
    boolean flashOn = false;
    private double mLongitude;
    private double mLatitude;
    private ImageView ivCompass;
    private FindGPSCkecker mFindGpsCkecker;
    private GetLocationAsyntask mGetLocationAsyntask;
    private MyLocation mMyLocation;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private BroadcastReceiver NetwortRecive;
    private boolean checkInfo;
    /**
     * Smoothed gravity vector; it stays null until the first accelerometer event, and
     * getInclinations must not run before then.
     */
    float[] mGravity;
    float[] mGeomagnetic;
    SensorManager sensorManager;
    Sensor orientation, accelerometer, magnetometer;
    /**
     * Smoothing factor for lowPass; each new reading moves the stored value 30% of the way toward
     * it.
     */
    float BETA = 0.3f;
    private ImageView bubble, bubbleLevel;
    /**
     * Angle in degrees between the device's z axis and gravity; lying flat face up gives acos(1) =
     * 0.
     */
    private double inclination;
    /**
     * After getInclinations this holds a pixel offset for the bubble, not an angle.
     */
    private double currentInclinationX;
    private double currentInclinationY;
    /**
     * Where the last bubble animation ended, so the next TranslateAnimation starts from there
     * instead of jumping back to zero.
     */
    private double startInclinationX;
    private double startInclinationY;

    MeanAngle mean = new MeanAngle();

    /**
     * Zero selects the accelerometer branch in onSensorChanged and the extra orientation
     * registration in onResume.
     */
    int method = 0;
    /**
     * Sliding window of the most recent compass angles, capped at five by getMeanAngle.
     */
    List<Double> sample = new ArrayList<Double>();
    int mCurrentCamIndex = 0;

    /**
     * While false the bubble follows every tilt update; while true the animation calls are skipped
     * and the bubble stays put.
     */
    private boolean bubble_locked;
    private double currentSway;

    /**
     * Loads a banner through a three-step cascade: the com.facebook.ads banner first, then a Play
     * services smart banner, then a StartApp banner. Each step runs only when the one before it
     * fails. Every stage swallows its exceptions, so an ad failure never stops the screen from
     * loading.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            // Set an ad listener to the banner view
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback runs only for errors from this screen's own placement; the id
                    // is turned into a string with + "" so that equals compares text.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + "")) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(CameraModeActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing the container first keeps a late banner from
                                        // stacking under a view that is already there.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    // Last resort when the second network also fails; nothing
                                    // replaces it if it loads nothing.
                                    Banner startAppBanner = new Banner(CameraModeActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Request an ad
            adView.loadAd();
        } catch (Exception e) {
        }
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad SDKs are set up before the layout is inflated, and BannerAdd below needs the layout
        // in place because it looks up adViewContainer.
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_camera_mode);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceHolder = surfaceView.getHolder();
        // Preview work happens in SurfaceViewCallback once the surface exists, not here, because
        // the camera needs a ready surface.
        surfaceHolder.addCallback(new SurfaceViewCallback());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        MultiDex.install(this);
        // initViews creates mMyLocation and the compass objects, so it has to come before
        // checkLocationPermission and the network receiver, both of which can lead to setUpGPS.
        initViews();

        TcpSharedPreMethod.startApp(this);

        setupLevelView();
        checkLocationPermission();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Retries the location lookup whenever the Wi-Fi state changes and the device is on mobile
        // data or Wi-Fi; the receiver is removed in onDestroy.
        NetwortRecive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = NetworkUtil.getConnectivityStatus(CameraModeActivity.this);
                if (state == NetworkUtil.TYPE_MOBILE || state == NetworkUtil.TYPE_WIFI) {
                    setUpGPS();
                }
            }
        };
        registerReceiver(NetwortRecive, filter);
        // With no connection at start the user gets a dialog, and the receiver above retries once
        // Wi-Fi comes back.
        if (NetworkUtil.getConnectivityStatus(CameraModeActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            DialogNotConnected dialogNotConnected = new DialogNotConnected(this);
            dialogNotConnected.show();
        }

    }

    /**
     * Looks up the level views and the default sensors; getDefaultSensor returns null when a
     * device lacks that sensor type.
     */
    private void setupLevelView() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        bubble = (ImageView) findViewById(R.id.bubble);
        // The legacy orientation sensor is kept only so that onResume can register it.
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it either shows a
     * rationale dialog whose button sends the request, or sends the request at once, and returns
     * false. The outcome arrives later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        boolean is_permission_enable = true;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new android.app.AlertDialog.Builder(this)
                        .setTitle("GPS is settings")
                        .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                        .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                ActivityCompat.requestPermissions(CameraModeActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
                is_permission_enable = false;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
                is_permission_enable = false;
            }
        }
        return is_permission_enable;
    }

    /**
     * Builds a fresh task and checker on each call, because an AsyncTask instance can be executed
     * only once. If a fix is available, the coordinates are saved into mMyLocation and passed to
     * the task, with this activity as its listener. Otherwise the user is sent to a
     * location-settings prompt. mMyLocation must already exist, so initViews has to have run
     * first.
     */
    private void setUpGPS() {
        checkInfo = false;
        mGetLocationAsyntask = new GetLocationAsyntask(this,
                this);
        mFindGpsCkecker = new FindGPSCkecker(this, this);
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

    /**
     * Any answer to the location request, whether granted or denied, leads to setUpGPS, which then
     * falls back to the settings prompt when no location can be read. The CAMERA request (code
     * 100) gets no handling here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                setUpGPS();
                break;
        }
    }

    /**
     * Finds and wires every view, seeds mMyLocation with an empty location, and sets the label to
     * "Wait...". onResume compares against that exact text to decide whether to retry the lookup.
     */
    private void initViews() {
        mMyLocation = new MyLocation();
        mMyLocation.setLocation("");
        tvLocation = (TextView) findViewById(R.id.home__tv_location);
        // Marquee scrolling only runs on a selected TextView, which is why setSelected(true)
        // follows.
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvLocation.setSelected(true);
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
        compassGPS = new CompassGPS(this, this, this);
        // When the device has no compass sensor, as recorded in AppConstant.IS_SENSOR, a warning
        // dialog is shown, but the rest of the screen is still built.
        if (!AppConstant.IS_SENSOR) {
            DiaLogWarring mDiaLogWarring = new DiaLogWarring(this, this);
            mDiaLogWarring.show();
        }
        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS.ivNeedle = ivBall;
    }

    /**
     * Sends the current MyLocation to the map screen; putExtra only accepts it because MyLocation
     * is Parcelable or Serializable.
     */
    private void goToMap() {
        Intent i = new Intent(this, GoogleMapActivity.class);
        i.putExtra("MY_LOCATION", mMyLocation);
        startActivity(i);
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
        sensorManager.unregisterListener(this);
    }

    /**
     * Retries the location lookup only when no address has arrived yet and setUpGPS has already
     * run once, which is what a non-null mFindGpsCkecker shows. For example, coming back from the
     * location settings screen with the label still "Wait..." starts a new attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        compassGPS.start();
        if (tvLocation.getText().toString().equals("Wait...")) {
            if (mFindGpsCkecker != null) {
                setUpGPS();
            }
        }
        // Listeners registered here are all removed by the single unregisterListener call in
        // onPause, so registering and unregistering stay balanced across pause and resume.
        if (method == 0)
            sensorManager.registerListener(this, orientation,
                    SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, orientation,
                SensorManager.SENSOR_DELAY_GAME);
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

    /**
     * Face down the flat center line replaces the ball, and onScreenUp reverses this.
     */
    @Override
    public void onScreenDown() {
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
        switch (v.getId()) {
            case R.id.home__iv_bt_location:
                checkInfo = true;
                Intent i = new Intent(this, InfoLocationActivity.class);
                i.putExtra("MY_LOCATION", mMyLocation);
                startActivity(i);
                break;
            case R.id.home__iv_bt_map:
                checkInfo = false;
                goToMap();
                break;
            // The torch needs the CAMERA permission at runtime on Android 6 and later, while older
            // versions only check flash support. A first tap without permission only sends the
            // request, so the torch changes on a later tap.
            case R.id.home__iv_bt_flash:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = this.checkSelfPermission(Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        this.requestPermissions(
                                new String[]{Manifest.permission.CAMERA},
                                100);
                    } else {
                        if (!CompassUtils.isFlashSupported(getPackageManager())) {
                            AlertDialog alert = new AlertDialog.Builder(this).create();
                            // Sets the dialog's window type to a normal application window before
                            // it is shown.
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                            alert.setTitle("No Camera Flash");
                            alert.setMessage("The device's camera doesn't support flash.");
                            alert.setButton(DialogInterface.BUTTON_POSITIVE,
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            Log.e("err",
                                                    "The device's camera doesn't support flash.");
                                        }
                                    });
                            alert.show();
                            return;
                        }
                        // flashOn mirrors the torch state. It is flipped only after
                        // startFlashLight returns, so an exception there leaves it unchanged.
                        if (flashOn) {
                            startFlashLight(false);
                            flashOn = false;
                        } else {
                            startFlashLight(true);
                            flashOn = true;
                        }

                    }
                } else {
                    if (!CompassUtils.isFlashSupported(getPackageManager())) {
                        AlertDialog alert = new AlertDialog.Builder(this).create();
                        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                        alert.setTitle("No Camera Flash");
                        alert.setMessage("The device's camera doesn't support flash.");
                        alert.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        Log.e("err",
                                                "The device's camera doesn't support flash.");
                                    }
                                });
                        alert.show();
                        return;
                    }
                    if (flashOn) {
                        startFlashLight(false);
                        flashOn = false;
                    } else {
                        startFlashLight(true);
                        flashOn = true;
                    }
                }
                break;
            // Tapping the address label opens the same details screen as the location button.
            case R.id.home__tv_location:
                checkInfo = true;
                Intent j = new Intent(this, InfoLocationActivity.class);
                j.putExtra("MY_LOCATION", mMyLocation);
                startActivity(j);
                break;
            case R.id.home__iv_bt_warning:
                startActivity(new Intent(this, HowToUseActivity.class));
                break;
        }
    }

    /**
     * Turns the torch on or off through the legacy Camera API. On, it opens the camera if needed,
     * sets torch mode and starts a preview, because some devices light the torch only while a
     * preview runs. The preview goes to a throwaway SurfaceTexture so that nothing is drawn. Off,
     * it stops the preview, releases the camera and clears the field, so the next call to turn it
     * on opens it again.
     */
    public void startFlashLight(boolean isFlash) {
        if (camera == null)
            camera = Camera.open();

        Camera.Parameters parameters = camera.getParameters();
        if (isFlash) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            try {
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e1) {
            }
            camera.startPreview();
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Maps a heading in degrees to one of eight 45-degree sectors centered on the compass points
     * and shows the whole degrees with the sector. For example, 100.7 falls in (67, 112] and shows
     * "100°E", and 340 falls above 337 and shows "340°N". A value outside 0 to 360 matches no
     * branch, so the label keeps its old text.
     */
    @Override
    public void changeCoordinate(float degrees) {
        if ((degrees >= 0 && degrees < 23) || (degrees <= 360 && degrees > 337)) {
            tvC.setText((int) degrees + "°" + "N");
        } else if (degrees > 292 && degrees <= 337) {
            tvC.setText((int) degrees + "°" + "NW");
        } else if (degrees > 247 && degrees <= 292) {
            tvC.setText((int) degrees + "°" + "W");
        } else if (degrees > 202 && degrees <= 247) {
            tvC.setText((int) degrees + "°" + "SW");
        } else if (degrees > 157 && degrees <= 202) {
            tvC.setText((int) degrees + "°" + "S");
        } else if (degrees > 112 && degrees <= 157) {
            tvC.setText((int) degrees + "°" + "SE");
        } else if (degrees > 67 && degrees <= 112) {
            tvC.setText((int) degrees + "°" + "E");
        } else if (degrees >= (23) && degrees <= 67) {
            tvC.setText((int) degrees + "°" + "NE");
        }
    }

    /**
     * Rounds the field strength to whole microtesla, so 47.6 shows as "48μT".
     */
    @Override
    public void updateMagnetich(double magnetich) {
        tvMagnetic.setText(Math.round(magnetich) + "μT");
    }

    /**
     * Shows both tilt values with one decimal. X is shown as given, for example 3.14 becomes "X
     * 3.1°". Y is shifted by 90 degrees and negated, so y = -90 shows as "Y 0.0°" and y = -60
     * shows as "Y -30.0°".
     */
    @Override
    public void updateRoll(double x, double y) {
        DecimalFormat df = new DecimalFormat("#0.0");
        if (x > 0) {
            tvX.setText("X " + df.format(x) + "°");
        } else {
            tvX.setText("X " + df.format(x) + "°");
        }
        tvY.setText("Y " + df.format(-(y + 90)) + "°");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(NetwortRecive);
    }

    /**
     * Closes this screen when a dialog asks the app to finish.
     */
    @Override
    public void exit() {
        finish();
    }

    @Override
    public void updateData(String location) {
        tvLocation.setText(location);
        mMyLocation.setLocation(location);
    }

    /**
     * Opens the system location settings; when the user comes back, onResume retries the lookup if
     * no address has arrived.
     */
    @Override
    public void settingLocation() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(
                intent,
                1);
    }

    /**
     * Binds the preview camera to the SurfaceView's lifecycle: it is opened when the surface
     * appears or changes and released when the surface goes away. Exceptions are printed and leave
     * previewing as it was before the failing step.
     */
    private final class SurfaceViewCallback implements SurfaceHolder.Callback {


        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // A running preview has to be stopped before the camera is set up again for the new
            // surface size.
            if (previewing) {
                mCamera.stopPreview();
                previewing = false;
            }

            try {
                mCamera = Camera.open();
                param = mCamera.getParameters();
                // Continuous-picture focus keeps the live view sharp without explicit autofocus
                // calls.
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(param);
                mCamera.setPreviewDisplay(surfaceHolder);
                // Rotates the preview 90 degrees so the sensor's landscape image appears upright
                // on a portrait screen.
                mCamera.setDisplayOrientation(90);

                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                previewing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                mCamera.getParameters();
                mCamera = Camera.open();
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                previewing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Releases the camera, if one was opened, so it can be opened again, then clears the field
         * and the flag.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera is null when opening it failed.
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
            }
            // Switches the holder to a transparent pixel format once the camera no longer draws to
            // it.
            holder.setFormat(PixelFormat.TRANSPARENT);
            mCamera = null;
            previewing = false;
        }
    }

    /**
     * Accuracy changes need no handling, because every reading is smoothed the same way.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * With method 0, each accelerometer event is smoothed into mGravity and moves the bubble. When
     * both gravity and geomagnetic vectors are present, a rotation matrix gives the azimuth, which
     * goes into the running angle window, and the bubble is moved again. Each move animates from
     * the last end point to the new one and then stores that end point.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (method == 0) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // The clone keeps mGravity apart from the event's own array; on the first call
                    // lowPass returns that copy, which then becomes mGravity.
                    mGravity = lowPass(event.values.clone(), mGravity, BETA);
                    getInclinations();
                    if (!bubble_locked) {
                        // The offsets are negated so the bubble moves against the tilt, away from
                        // the low side, like a real spirit level.
                        animate(bubble, new double[]{startInclinationX, startInclinationY}, new double[]{-currentInclinationX, -currentInclinationY}, 210);
                        startInclinationX = -currentInclinationX;
                        startInclinationY = -currentInclinationY;
                    }
                    break;
            }
        }
        if (mGravity != null && mGeomagnetic != null) {
            float[] R = new float[9];
            float[] I = new float[9];
            // getRotationMatrix returns false when the vectors cannot give a valid orientation,
            // for example during free fall, and then the orientation step is skipped.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity,
                    mGeomagnetic);
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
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

    /**
     * Slides the view between pixel offsets over the given milliseconds. fillAfter keeps it at the
     * end offset after the animation finishes, so the next call can start from that spot.
     */
    private void animate(View view, double[] start, double[] end, int duration) {
        TranslateAnimation animation = new TranslateAnimation((float) start[0], (float) end[0], (float) start[1], (float) end[1]);
        animation.setDuration(duration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Normalizes gravity to unit length and scales its x and y parts by the room the bubble has
     * inside the level image. With a 200 px level and a 40 px bubble, the offset is 200/2 - 40/2 =
     * 80 px. A normalized x of 0.5 then gives currentInclinationX = -40, and the bubble moves to
     * +40. Before layout both widths are 0, so the offset is 0 and the bubble does not move.
     * mGravity must not be null.
     */
    private void getInclinations() {
        double norm_Of_g = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1] * mGravity[1] + mGravity[2] * mGravity[2]);
        double[] g = new double[]{mGravity[0] / norm_Of_g, mGravity[1] / norm_Of_g, mGravity[2] / norm_Of_g};
        inclination = Math.toDegrees(Math.acos(g[2]));
        currentInclinationX = -Math.toDegrees(Math.asin(g[0]));
        currentInclinationY = Math.toDegrees(Math.asin(g[1]));
        // getWidth returns int, so both halves use integer division before being subtracted.
        double corner_offset = bubbleLevel.getWidth() / 2 - bubble.getWidth() / 2;
        currentInclinationX = -g[0] * corner_offset;
        currentInclinationY = g[1] * corner_offset;
    }

    /**
     * Adds the angle to the five-sample window, dropping the oldest entry once there are six. For
     * example, after the sixth call the window holds calls two to six. With one sample the raw
     * angle is returned; with more, the result comes from mean.getMeanAngle over the window.
     */
    private double getMeanAngle(double angle) {
        Double inAngle = angle;
        sample.add(inAngle);
        if (sample.size() > 5) {
            sample.remove(0);
        }
        if (sample.size() > 1) {
            angle = mean.getMeanAngle((sample));
        }
        return angle;
    }

    /**
     * Exponential smoothing in place: output += alpha * (input - output). With alpha 0.3, a stored
     * 0 and a reading of 10 give 3, and the same reading again gives 5.1. When output is null the
     * input array is returned unchanged, so the first reading seeds the filter.
     */
    protected float[] lowPass(float[] input, float[] output, float alpha) {
        if (output != null) {
            for (int i = 0; i < input.length; i++) {
                output[i] = output[i] + alpha * (input[i] - output[i]);
            }
            return output;
        }
        return input;
    }
}
