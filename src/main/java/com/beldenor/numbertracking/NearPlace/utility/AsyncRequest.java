package com.beldenor.numbertracking.NearPlace.utility;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL off the main thread and hands the whole response body, or null on any failure,
 * to the callback on the main thread.
 */
public class AsyncRequest extends AsyncTask<String, Integer, String> {

    /**
     * Receives the response body, or null when the request failed.
     */
    public interface OnAsyncRequestComplete {
        void asyncResponse(String response);
    }

    OnAsyncRequestComplete caller;
    String method;

    /**
     * The activity is not kept; only the callback receives the result.
     */
    public AsyncRequest(Activity activity, String method, OnAsyncRequestComplete caller) {
        this.method = method;
        this.caller = caller;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            // Only the first URL is fetched; any further arguments are ignored.
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setRequestMethod(method);
            // A status of 400 or more makes getInputStream throw, so error bodies also end as
            // null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the main thread, so the callback may update views directly.
        caller.asyncResponse(response);
    }
}
