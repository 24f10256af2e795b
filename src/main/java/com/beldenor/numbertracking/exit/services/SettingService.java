/*
 * A started service that fetches the promoted-app list once per start. Each start makes a new
 * Volley queue and sends a GET to the getapps endpoint. On success, the "apps" array replaces the
 * contents of Common.commonAllAppsArrayList. On error, the list is left as it was. The service
 * stops itself once either callback has run.
 */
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
 * Downloads the promoted apps from the admin server's getapps endpoint into
 * Common.commonAllAppsArrayList, then stops.
 */
public class SettingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service; it only works through
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, CommonUtilities.ADMIN_API_URL + "getapps", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Runs on the main thread, like the screens that read the list.
                        try {
                            JSONArray apps = response.getJSONArray("apps");
                            // The list is cleared only after the "apps" array has been found, so
                            // an answer without it leaves the old entries in place. A bad entry
                            // partway through leaves the entries read before it.
                            Common.commonAllAppsArrayList.clear();
                            for (int i = 0; i < apps.length(); i++) {
                                JSONObject app = apps.getJSONObject(i);
                                // Each of the four keys must be present. A missing one throws and
                                // ends the loop at that entry.
                                Common.commonAllAppsArrayList.add(new CommonAllApp(app.getString("app_name"),
                                        app.getString("icon"), app.getString("package_name"), app.getString("promo_banner")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // stopSelf sits outside the try, so the service also stops after a parsing
                        // error.
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopSelf();
                    }
                }));
        // START_NOT_STICKY means that if the system kills the service, it is not restarted until
        // something starts it again.
        return START_NOT_STICKY;
    }
}
