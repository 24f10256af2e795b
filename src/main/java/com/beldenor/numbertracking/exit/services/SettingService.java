package com.beldenor.numbertracking.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.beldenor.numbertracking.Utils.CommonUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the promoted apps from the admin server's getapps endpoint into Common's lists, then
 * stops. Apps with a promo banner go to withBannersArrayList, the others to
 * withoutBannersArrayList; allAppsArrayList and commonAllAppsArrayList get every app.
 */
public class SettingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, CommonUtilities.ADMIN_API_URL + "getapps", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("OK")) {
                                fillLists(response.getJSONArray("apps"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopSelf();
                    }
                }));
        return START_NOT_STICKY;
    }

    /**
     * Replaces the contents of Common's lists. It runs on the main thread, like the screens that
     * read them.
     */
    private void fillLists(JSONArray apps) throws JSONException {
        Common.allAppsArrayList.clear();
        Common.withBannersArrayList.clear();
        Common.withoutBannersArrayList.clear();
        Common.commonAllAppsArrayList.clear();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            CommonAllApp item = new CommonAllApp(app.getString("app_name"), app.getString("icon"),
                    app.getString("package_name"), app.optString("promo_banner"));
            Common.allAppsArrayList.add(item);
            Common.commonAllAppsArrayList.add(item);
            if (item.getPromoBanner().length() > 0) {
                Common.withBannersArrayList.add(item);
            } else {
                Common.withoutBannersArrayList.add(item);
            }
        }
    }
}
