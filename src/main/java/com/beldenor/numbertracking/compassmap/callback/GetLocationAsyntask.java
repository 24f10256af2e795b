package com.beldenor.numbertracking.compassmap.callback;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.compassmap.entities.AddressMini;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Expects two parameters, latitude then longitude, in the order Geocoder.getFromLocation takes
 * them.
 */
public class GetLocationAsyntask extends AsyncTask<Double,Void,String> {

    UpdateLocation updateLocation;
    Context mContext;
    private String currentLocation = "Wait...";
    public GetLocationAsyntask(Context mcontext,UpdateLocation updateLocation) {
        this.mContext = mcontext;
        this.updateLocation = updateLocation;
    }

    @Override
    protected String doInBackground(Double... params) {
        List<Address> list = null;
        try {
            list = new Geocoder(mContext, Locale.getDefault()).getFromLocation(params[0], params[1], 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String address = "";

        if (list != null && list.size() > 0) {
            Address a = list.get(0);
            address = a.getAddressLine(0);
        }else{
            // Geocoder gave nothing: ask the web geocoding service and report the result later
            // The queue serves this one request and is stopped once it is answered.
            final RequestQueue queue = Volley.newRequestQueue(mContext);
            queue.add(new StringRequest(CommonUtilities.GOOGLE_API_URL + "geocode/json?latlng=" + params[0] + "," + params[1] + "&sensor=false",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            queue.stop();
                            parseJson(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            queue.stop();
                        }
                    }) );
            // Returns the "Wait..." placeholder at once. The real address arrives through
            // parseJson, before or after onPostExecute, which reports the placeholder only while
            // no address has come. If the request fails or finds no results, the placeholder is
            // the only value ever delivered.
            return currentLocation;
        }
        return address;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An address that parseJson has already delivered is not covered by the placeholder.
        if (currentLocation.equals("Wait...")) {
            updateLocation.updateData(result);
        }
    }
    private void parseJson(String paramLocation){
        Gson gson = new Gson();

        AddressMini addressMini = gson.fromJson(paramLocation,AddressMini.class);

        // With zero results, currentLocation keeps its placeholder and no second update is sent.
        if (addressMini.getResults().size()!=0){
            currentLocation = addressMini.getResults().get(0).getFormatted_address();
            updateLocation.updateData(currentLocation);
        }
    }
}
