/*
 * Shows a centered toast with the carrier name, carrier image and location for an incoming call,
 * looked up in the app's database. onReceive first checks a shared-preference switch, then splits
 * the number extra into a two-character code and a four-character prefix and queries
 * DBAdapters.get_details with them. If a row comes back, it maps the provider text in column 3 to
 * a drawable and puts column 4 into the location text. The view fields are reassigned from a
 * freshly inflated layout on every broadcast, and the cursor and adapter are opened and closed
 * within the same call. A second copy of the lookup runs only when the broadcast carries no
 * number.
 */
package com.beldenor.numbertracking.mobilelocator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldenor.numbertracking.R;

public class Incomming extends BroadcastReceiver {

    /**
     * Views of the inflated toast layout, assigned on each pass just before the lookup and only
     * meaningful during that onReceive call.
     */
    private TextView provider_name, location_name;
    private ImageView image;
    /**
     * Characters 1 and 2 of the incoming number, passed to get_details with the four-character
     * prefix; it is a field rather than a local, so its value outlives a single pass.
     */
    private String country_code;
    /**
     * The adapter and its cursor are replaced on each pass and closed before onReceive returns.
     */
    private DBAdapters dbAdapter;
    private Cursor cursor;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The toast is shown only while its switch in SettingsActivity is on (default on).
        if (!context.getSharedPreferences("call_setings", Context.MODE_PRIVATE).getBoolean("in_call_value", true)) {
            return;
        }
        // Stays null unless the number has at least seven characters.
        String incomingnumbr = null;

        Bundle b = intent.getExtras();
        // The number extra of the broadcast; it is null when the extra is absent, and that sends
        // control to the second pass below.
        String number = b.getString("incoming_number");

        if (number != null) {

            try {

                // Worked example: for +919876543210 this gives country_code 91, and the next line
                // gives the prefix 9876, so the character at index 0 is skipped.
                country_code = number.substring(1, 3);
                // For a number of three to six characters such as +9112, country_code is already
                // set to 91 when this call throws, and incomingnumbr stays null.
                incomingnumbr = number.substring(3, 7);
            } catch (Exception e) {
                // number too short: the lookup falls back to what was set so far
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so each call gets a standalone view tree that becomes the
            // toast's view.
            View layout = inflater.inflate(R.layout.toast_custom_layout1, null);
            image = (ImageView) layout.findViewById(R.id.privider_image);
            provider_name = (TextView) layout.findViewById(R.id.privider);

            location_name = (TextView) layout.findViewById(R.id.location);

            // createDatabase runs before open on every broadcast, and get_details is called only
            // after open.
            dbAdapter = new DBAdapters(context);
            dbAdapter.createDatabase();
            dbAdapter.open();

            // The query result decides everything shown: when it has no rows, no toast appears at
            // all.
            cursor = dbAdapter.get_details(incomingnumbr, country_code);
            if (cursor.getCount() > 0) {
                // Only the first matching row is used, even if several come back.
                cursor.moveToFirst();

                // Column 3 holds the provider name. Matching ignores case but is otherwise exact,
                // so spaces and punctuation, as in T24 (BIG BAZAAR), must match the stored text.
                // The first matching branch wins, and RELIANCE CDMA and RELIANCE GSM share one
                // image.
                if (cursor.getString(3).toString().equalsIgnoreCase("idea")) {
                    image.setImageResource(R.drawable.idea);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("airtel")) {
                    image.setImageResource(R.drawable.airtel);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("vodafone")) {
                    image.setImageResource(R.drawable.vodafone);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("aircel")) {
                    image.setImageResource(R.drawable.aircel);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("RELIANCE CDMA")) {
                    image.setImageResource(R.drawable.relliance);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("CELLONE GSM")) {
                    image.setImageResource(R.drawable.cellone);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("LOOP MOBILE")) {
                    image.setImageResource(R.drawable.loop);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("TATA INDICOM")) {
                    image.setImageResource(R.drawable.tataindicom);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("DATACOM")) {
                    image.setImageResource(R.drawable.datacom);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("ETISALAT")) {
                    image.setImageResource(R.drawable.etisalat);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("DOLPHIN")) {
                    image.setImageResource(R.drawable.dolphin);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("RELIANCE GSM")) {
                    image.setImageResource(R.drawable.relliance);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("UNINOR")) {
                    image.setImageResource(R.drawable.uninor);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("S TEL")) {
                    image.setImageResource(R.drawable.stel);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("MTS CDMA")) {
                    image.setImageResource(R.drawable.mts);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("TATA DOCOMO")) {
                    image.setImageResource(R.drawable.docomo);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("CELLONE GSM")) {
                    image.setImageResource(R.drawable.cellone);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("PING CDMA")) {
                    image.setImageResource(R.drawable.ping);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("SPICE")) {
                    image.setImageResource(R.drawable.spice);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("T24 (BIG BAZAAR)")) {
                    image.setImageResource(R.drawable.t24);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("VIRGIN MOBILE GSM")) {
                    image.setImageResource(R.drawable.virgin);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("WIND")) {
                    image.setImageResource(R.drawable.wind);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("Vodafone")) {
                    image.setImageResource(R.drawable.vodafone);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("H3G")) {
                    image.setImageResource(R.drawable.h3g);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("Mobilink")) {
                    image.setImageResource(R.drawable.mobilink);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("Zong")) {
                    image.setImageResource(R.drawable.zong);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("SCOM")) {
                    image.setImageResource(R.drawable.scom);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("Isle of Man")) {
                    image.setImageResource(R.drawable.ilse);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("Comcel")) {
                    image.setImageResource(R.drawable.comcel);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("DiGi")) {
                    image.setImageResource(R.drawable.digi);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("RighTel")) {
                    image.setImageResource(R.drawable.rightel);
                } else if (cursor.getString(3).toString().equalsIgnoreCase("MTN Irancell")) {
                    image.setImageResource(R.drawable.irn);
                } else {
                    // Provider text not listed above gets the not-available image, but its name is
                    // still shown in the provider text.
                    image.setImageResource(R.drawable.notavailable);
                }
                // Column 4 holds the location text shown in the toast.
                location_name.setText(cursor.getString(4).toString());

                provider_name.setText(cursor.getString(3).toString());

                // A Toast built with setView shows the inflated layout instead of plain text; it
                // is centered with no offset for the long duration.
                Toast toast = new Toast(context);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Both are closed whether or not a row was found, so a new adapter is created and
            // opened on each broadcast.
            cursor.close();
            dbAdapter.close();
            // One toast per call: the pass below is left for a broadcast without a number.
            return;
        }

        // This second pass runs only when the extra held no number. It uses whatever incomingnumbr
        // and country_code hold at this point.
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View layout1 = inflater1.inflate(R.layout.toast_custom_layout1, null);
        image = (ImageView) layout1.findViewById(R.id.privider_image);
        provider_name = (TextView) layout1.findViewById(R.id.privider);

        location_name = (TextView) layout1.findViewById(R.id.location);

        dbAdapter = new DBAdapters(context);
        dbAdapter.createDatabase();
        dbAdapter.open();

        // incomingnumbr is assigned only inside the branch above, so on this path get_details
        // always receives null as the prefix.
        cursor = dbAdapter.get_details(incomingnumbr, country_code);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // This is the same provider-to-image mapping as in the first pass; a change to one
            // list has to be made in both to keep the two toasts alike.
            if (cursor.getString(3).toString().equalsIgnoreCase("idea")) {
                image.setImageResource(R.drawable.idea);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("airtel")) {
                image.setImageResource(R.drawable.airtel);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("vodafone")) {
                image.setImageResource(R.drawable.vodafone);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("aircel")) {
                image.setImageResource(R.drawable.aircel);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("RELIANCE CDMA")) {
                image.setImageResource(R.drawable.relliance);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("CELLONE GSM")) {
                image.setImageResource(R.drawable.cellone);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("LOOP MOBILE")) {
                image.setImageResource(R.drawable.loop);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("TATA INDICOM")) {
                image.setImageResource(R.drawable.tataindicom);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("DATACOM")) {
                image.setImageResource(R.drawable.datacom);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("ETISALAT")) {
                image.setImageResource(R.drawable.etisalat);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("DOLPHIN")) {
                image.setImageResource(R.drawable.dolphin);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("RELIANCE GSM")) {
                image.setImageResource(R.drawable.relliance);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("UNINOR")) {
                image.setImageResource(R.drawable.uninor);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("S TEL")) {
                image.setImageResource(R.drawable.stel);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("MTS CDMA")) {
                image.setImageResource(R.drawable.mts);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("TATA DOCOMO")) {
                image.setImageResource(R.drawable.docomo);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("CELLONE GSM")) {
                image.setImageResource(R.drawable.cellone);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("PING CDMA")) {
                image.setImageResource(R.drawable.ping);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("SPICE")) {
                image.setImageResource(R.drawable.spice);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("T24 (BIG BAZAAR)")) {
                image.setImageResource(R.drawable.t24);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("VIRGIN MOBILE GSM")) {
                image.setImageResource(R.drawable.virgin);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("WIND")) {
                image.setImageResource(R.drawable.wind);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("Vodafone")) {
                image.setImageResource(R.drawable.vodafone);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("H3G")) {
                image.setImageResource(R.drawable.h3g);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("Mobilink")) {
                image.setImageResource(R.drawable.mobilink);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("Zong")) {
                image.setImageResource(R.drawable.zong);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("SCOM")) {
                image.setImageResource(R.drawable.scom);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("Isle of Man")) {
                image.setImageResource(R.drawable.ilse);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("Comcel")) {
                image.setImageResource(R.drawable.comcel);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("DiGi")) {
                image.setImageResource(R.drawable.digi);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("RighTel")) {
                image.setImageResource(R.drawable.rightel);
            } else if (cursor.getString(3).toString().equalsIgnoreCase("MTN Irancell")) {
                image.setImageResource(R.drawable.irn);
            } else {
                // As above, unmatched provider text falls back to the not-available image.
                image.setImageResource(R.drawable.notavailable);
            }
            location_name.setText(cursor.getString(4).toString());

            provider_name.setText(cursor.getString(3).toString());

            Toast toast = new Toast(context);
            toast.setView(layout1);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // These are closed on this path too, whether or not the query returned a row.
        cursor.close();
        dbAdapter.close();

    }
}
