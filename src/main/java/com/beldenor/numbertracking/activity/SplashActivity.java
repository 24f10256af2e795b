/*
 * Shows the first splash screen, sets up the Facebook SDK and app-event logging, and starts
 * SettingService. It then picks the next screen by connectivity. Online, it goes through getData2:
 * on first launch it queues a fire-and-forget POST to the admin "setdownload" endpoint and flips
 * the stored first-launch flag to "false". After 500 ms it opens SplashActivity1. Offline, it
 * opens StarterActivity after 500 ms. The Volley request and the navigation are independent, so
 * the splash never waits for the server.
 */
package com.beldenor.numbertracking.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AppPrefs;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.exit.services.Common;
import com.beldenor.numbertracking.exit.services.ConnectionDetector;
import com.beldenor.numbertracking.exit.services.SettingService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    AppPrefs objPref;
    public static String name = "";
    ConnectionDetector cd;

    JsonObjectRequest jsonObjRequest;
    private static final String TAG_REQUEST = "MY_TAG";
    /**
     * JSON body built in getDataSetDown and read later by the request's getBody override when
     * Volley sends it; stays null if building the JSON failed.
     */
    String requestBody;
    /**
     * Created in onCreate before any request is built, so getDataSetDown can rely on it being
     * non-null.
     */
    private RequestQueue mVolleyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        Display display = getWindowManager().getDefaultDisplay(); // in Activity
        int width = display.getWidth();  // deprecated


        ProgressBar progress_status_text_ = (ProgressBar) findViewById(R.id.Progress_status_text);
        progress_status_text_.setVisibility(View.VISIBLE);
        // Side length is 8% of the display width with integer division, e.g. width 1080 gives 8 *
        // 1080 / 100 = 86 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(8 * width / 100, 8 * width / 100);

        objPref = new AppPrefs(this);
        cd = new ConnectionDetector(this);
        mVolleyQueue = Volley.newRequestQueue(this);
        try {
            // Replaces the four shared lists in Common with fresh empty ones on every splash
            // start, dropping anything a previous run in the same process left there.
            Common.allAppsArrayList = new ArrayList<>();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            Common.commonAllAppsArrayList = new ArrayList<>();
        } catch (Exception e) {
        }

        // Started before the connectivity check, so the service runs whether or not the device is
        // online.
        startService(new Intent(SplashActivity.this, SettingService.class));
        try {
            // Online leads through getData2 to SplashActivity1, which loads interstitial ads;
            // offline goes straight to StarterActivity via callHome1.
            if (cd.isConnectingToInternet()) {
                getData2();
            } else {
                callHome1();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData2() {
        // The flag is stored as a string: empty, a single space, or "true" all count as first
        // launch, and any other value, such as "false", takes the else branch.
        if (objPref.getIsFirstTimeLoading().equals("")
                || objPref.getIsFirstTimeLoading().equals(" ")
                || objPref.getIsFirstTimeLoading().equals("true")) {
            // The request is only queued here; the flag is set to "false" at once without waiting
            // for a reply, so setdownload is sent at most once per flag reset whatever its
            // outcome.
            getDataSetDown();
            objPref.setIsFirstTimeLoading("false");
            callHome();
        } else {
            Log.e("Service", "Started from splashbg");
            callHome();
        }
    }


    public void callHome() {
        // The Handler is bound to the main looper, so run executes on the UI thread after 500 ms.
        // finish removes the splash from the back stack, and the transition override applies the
        // slide animation to this switch.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent localIntent = new Intent(SplashActivity.this, SplashActivity1.class);
                startActivity(localIntent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500L);
    }

    public void callHome1() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent localIntent = new Intent(SplashActivity.this, StarterActivity.class);
                startActivity(localIntent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500L);
    }

    /**
     * Builds a POST whose body is {"aId": <package name>} to ADMIN_API_URL plus "setdownload". A
     * successful reply is ignored and errors only get parsed or logged, so navigation never
     * depends on it.
     */
    private void getDataSetDown() {
        String url = CommonUtilities.ADMIN_API_URL + "setdownload";

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("aId", getApplicationContext().getPackageName());
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // No query parameters are appended, so the request goes to url as parsed.
        Uri.Builder builder = Uri.parse(url).buildUpon();


        // The jsonRequest argument is null; the body and its content type come from the getBody
        // and getBodyContentType overrides below instead.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject _response) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // networkResponse is null for errors that got no HTTP reply, such as timeouts or
                // no connection, hence the null check before reading it.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        // Decodes the error body with the charset named in the Content-Type
                        // header; HttpHeaderParser falls back to ISO-8859-1 when none is given.
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        // Now you can use any deserializer to make sense of data
                        JSONObject obj = new JSONObject(res);
                        Log.e("", "");
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }

                // Each Volley error type is told apart, but no branch takes any action.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }
        }) {


            @Override
            public String getBodyContentType() {
                // Declares UTF-8 JSON to match the bytes getBody produces.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    // Returns no body when requestBody was never built; otherwise the JSON string
                    // encoded as UTF-8.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }

            }
        };
        // 30-second timeout, one retry, backoff multiplier 1.0, so the retry also waits 30 s and
        // the worst case is about 60 s.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Tagging lets the queue cancel this request as a group via cancelAll(TAG_REQUEST).
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);


    }

}
