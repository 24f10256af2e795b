package com.beldenor.numbertracking.exit.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.beldenor.numbertracking.Utils.CommonUtilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shared store of the promoted apps, filled by SettingService, and the two actions a tap on a
 * promoted app runs: report it and open its store page.
 */
public class Common {
    /**
     * These are plain static ArrayLists with no locking, so they are meant to be read and written
     * on the main thread only.
     */
    public static ArrayList<CommonAllApp> allAppsArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withoutBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> commonAllAppsArrayList = new ArrayList<>();

    // Icons and promo banners are file names under this address.
    public static String PreviewURL = CommonUtilities.ADMIN_API_URL + "images/";

    /**
     * Built once, on first use, from the application context, so it does not keep the calling
     * activity alive.
     */
    private static RequestQueue requestQueue;

    /**
     * POSTs {"aId": packageName} as JSON to the setdownload endpoint. The response is not read, so
     * the request has no listeners.
     */
    public static void getDataSetDown(Context context, String packageName) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("aId", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // With null listeners, both success and failure are ignored.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, CommonUtilities.ADMIN_API_URL + "setdownload", jsonBody, null, null));
    }

    /**
     * Opens the store page of packageName.
     */
    public static void getApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        context.startActivity(intent);
    }
}
