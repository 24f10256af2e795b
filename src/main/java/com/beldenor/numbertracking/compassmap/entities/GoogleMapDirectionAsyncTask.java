/*
 * Runs one Directions request for the start, end and travel mode given to the constructor. The XML
 * is downloaded and parsed on the background thread. The Document is then passed to the handler
 * from onPostExecute on the main thread. Any failure returns null and nothing is sent.
 */
package com.beldenor.numbertracking.compassmap.entities;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches the Google Directions XML between two points off the main thread and hands the parsed
 * Document to the handler, on the main thread, as Message.obj. Nothing is handed on when the
 * request or the parsing fails.
 */
public class GoogleMapDirectionAsyncTask extends AsyncTask<String, Void, Document> {

    private Handler handler;
    private LatLng start;
    private LatLng end;
    private String mode;

    public GoogleMapDirectionAsyncTask(Handler handler, LatLng start, LatLng end, String mode) {
        this.handler = handler;
        this.start = start;
        this.end = end;
        this.mode = mode;
    }

    @Override
    protected Document doInBackground(String... params) {
        // The coordinates are joined in as Java's default double text. The mode string is appended
        // as it was given.
        String url = CommonUtilities.GOOGLE_API_URL + "directions/xml?origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude
                + "&sensor=false&units=metric&mode=" + mode;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // getInputStream throws for an HTTP error status, which ends up in the catch below
                // and gives null.
                InputStream in = connection.getInputStream();
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                // parse has read the whole stream by the time it returns, so disconnecting in
                // finally does not cut off the document. The connection is also released when
                // parsing throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document doc) {
        // A null Document means the request or the parsing failed, so the handler never hears of
        // it.
        if (doc != null) {
            Message msg = new Message();
            msg.obj = doc;
            // dispatchMessage calls the handler at once, on this thread, instead of queueing the
            // message.
            handler.dispatchMessage(msg);
        }
    }
}
