/*
 * Handles an outgoing-call broadcast and reads the dialled number from EXTRA_PHONE_NUMBER. Unless
 * the out-call switch is off, it looks up a four-digit prefix and a country code in the DBAdapters
 * database. When a row is found, a centred long toast shows the carrier name, the location and a
 * logo chosen by carrier name. The database is opened and closed within each onReceive call, and
 * the view and cursor fields are reassigned on every call.
 */
package com.beldenor.numbertracking.mobilelocator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldenor.numbertracking.R;

public class Outgoing extends BroadcastReceiver {
    private DBAdapters ad ;
    private Cursor cursor;
    /**
     * Two-digit country code taken from the parsed number. The fallback parsing branch does not
     * assign it, so there it keeps its previous value, which is null on a fresh receiver.
     */
    private String country_code;
    private ImageView image;
    private TextView provider_name,location_name;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The toast is shown only while its switch in SettingsActivity is on (default on).
        if (!context.getSharedPreferences("call_setings", Context.MODE_PRIVATE).getBoolean("out_call_value", true)) {
            return;
        }
        // Parsing depends only on length. With 13 characters, the first is skipped and the next
        // two are the code, e.g. "+919876543210" gives "91" and prefix "9876". With 12, the first
        // two are the code, so "919876543210" gives the same result. With 10, the code is "91" and
        // the first four characters are the prefix. Any other length passes the whole string on as
        // mobileNum.
        String full_mobileNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        String mobileNum = null;
        if (full_mobileNumber.length()==13) {
            country_code=full_mobileNumber.substring(1, 3);
            mobileNum=full_mobileNumber.substring(3, 7);

        }
        else if (full_mobileNumber.length()==10) {
            country_code="91";
            mobileNum=full_mobileNumber.substring(0, 4);
        }
        else if (full_mobileNumber.length()==12) {
            country_code=full_mobileNumber.substring(0, 2);
            mobileNum=full_mobileNumber.substring(2, 6);
        }
        else
        {
            mobileNum=full_mobileNumber;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the view is handed to Toast.setView rather than added to
        // a layout.
        View myLayout = inflater.inflate(R.layout.toast_custom_layout1,null);
        image=(ImageView) myLayout.findViewById(R.id.privider_image);
        provider_name=(TextView) myLayout.findViewById(R.id.privider);
        location_name=(TextView)myLayout.findViewById(R.id.location);
        ad=new DBAdapters(context);
        ad.createDatabase();
        ad.open();
        // Only the first returned row is read. Column 3 is used as the carrier name and column 4
        // as the location text.
        cursor=ad.get_details(mobileNum,country_code);
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            // The carrier name is compared with each known name, ignoring case, and the first
            // match picks the logo. A name that matches none gets the notavailable image.
            if(cursor.getString(3).toString().equalsIgnoreCase("idea")) {
                image.setImageResource(R.drawable.idea);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("airtel"))
            {
                image.setImageResource(R.drawable.airtel);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("vodafone"))
            {
                image.setImageResource(R.drawable.vodafone);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("aircel"))
            {
                image.setImageResource(R.drawable.aircel);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("RELIANCE CDMA"))
            {
                image.setImageResource(R.drawable.relliance);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("CELLONE GSM"))
            {
                image.setImageResource(R.drawable.cellone);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("LOOP MOBILE"))
            {
                image.setImageResource(R.drawable.loop);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("TATA INDICOM"))
            {
                image.setImageResource(R.drawable.tataindicom);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("DATACOM"))
            {
                image.setImageResource(R.drawable.datacom);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("ETISALAT"))
            {
                image.setImageResource(R.drawable.etisalat);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("DOLPHIN"))
            {
                image.setImageResource(R.drawable.dolphin);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("RELIANCE GSM"))
            {
                image.setImageResource(R.drawable.relliance);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("UNINOR"))
            {
                image.setImageResource(R.drawable.uninor);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("S TEL"))
            {
                image.setImageResource(R.drawable.stel);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("MTS CDMA"))
            {
                image.setImageResource(R.drawable.mts);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("TATA DOCOMO"))
            {
                image.setImageResource(R.drawable.docomo);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("CELLONE GSM"))
            {
                image.setImageResource(R.drawable.cellone);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("PING CDMA"))
            {
                image.setImageResource(R.drawable.ping);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("SPICE"))
            {
                image.setImageResource(R.drawable.spice);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("T24 (BIG BAZAAR)"))
            {
                image.setImageResource(R.drawable.t24);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("VIRGIN MOBILE GSM"))
            {
                image.setImageResource(R.drawable.virgin);
            }
            else if(cursor.getString(3).toString().equalsIgnoreCase("WIND"))
            {
                image.setImageResource(R.drawable.wind);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("Vodafone")) {
                image.setImageResource(R.drawable.vodafone);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("H3G")) {
                image.setImageResource(R.drawable.h3g);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("Mobilink")) {
                image.setImageResource(R.drawable.mobilink);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("Zong")) {
                image.setImageResource(R.drawable.zong);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("SCOM")) {
                image.setImageResource(R.drawable.scom);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("Isle of Man")) {
                image.setImageResource(R.drawable.ilse);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("Comcel")) {
                image.setImageResource(R.drawable.comcel);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("DiGi")) {
                image.setImageResource(R.drawable.digi);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("RighTel")) {
                image.setImageResource(R.drawable.rightel);
            }
            else if (cursor.getString(3).toString().equalsIgnoreCase("MTN Irancell")) {
                image.setImageResource(R.drawable.irn);
            }
            else
            {
                image.setImageResource(R.drawable.notavailable);
            }
            // Both text views are filled from the same row that chose the logo.
            location_name.setText(cursor.getString(4).toString());
            provider_name.setText(cursor.getString(3).toString());

            // The toast is built and shown only when a row was found; without a match the call
            // ends with no visible result.
            Toast tt = new Toast(context);
            tt.setView(myLayout);
            tt.setDuration(Toast.LENGTH_LONG);
            tt.setGravity(Gravity.CENTER, 0, 0);
            tt.show();


        }
        // The cursor and database are closed whether or not a row matched, so nothing stays open
        // between broadcasts.
        cursor.close();
        ad.close();
    }
}
