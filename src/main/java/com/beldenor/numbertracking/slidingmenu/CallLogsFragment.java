/*
 * Loads the device call log on a background task, labels each number it can with a contact name
 * and with an operator and region looked up from a prefix database, and lists the calls newest
 * first; tapping a row opens Callloginfo with that call's details. getCallDetails walks the log
 * rows and, through CheckState and getContactName, writes per-row values into shared static fields
 * before packing them into a User1 in callList. CallData wraps that load between showing and
 * dismissing a progress dialog, then hands callList to the DisplayAda adapter, which sorts it and
 * picks direction and operator icons for each row. A banner ad is loaded alongside, falling back
 * from Facebook to AdMob to StartApp.
 */
package com.beldenor.numbertracking.slidingmenu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.beldenor.numbertracking.mobilelocator.DBAdapters;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CallLogsFragment extends AppCompatActivity {

    /**
     * Filled by getCallDetails on the background thread, then sorted in place by the adapter; the
     * list rows and the click handler both index into it, so they agree on the newest-first order
     * once getView has run.
     */
    ArrayList<User1> callList = new ArrayList<User1>();
    /**
     * Static scratch values for the row being built: getCallDetails, CheckState and getContactName
     * overwrite them for each call-log row, so after loading they hold the last row's data and
     * outlive this activity instance.
     */
    public static String Name = null;
    private Date callDayTime;
    ListView logList;
    public static String phNumce;
    private Cursor cursor;
    ProgressDialog progressDialog;

    AppCompatActivity activity;
    private ArrayList<String> phoneNumbers = new ArrayList<String>();

    static {
        // Runs once at class load and gives countryname and dir, declared further down, an
        // explicit null before any row sets them.
        countryname = null;
        dir = null;
    }
    public static String phNum = null;
    public static String phNumber = null;
    public static String prefixnum = null;
    public static String prefixstate = null;
    public static String statename = null;

    public static String telecomcircle = null;
    public static String countryname;
    public static String dir;

    /**
     * Looks the four-digit Indian prefix up in the number database: its operator goes to
     * telecomcircle and its region to statename.
     */
    private void CheckState(String prefixstate) {
        // A new adapter is built, prepared and opened for every lookup and closed at the end, so
        // each looked-up call-log row pays one open and close.
        DBAdapters dbAdapter = new DBAdapters(this);
        dbAdapter.createDatabase();
        dbAdapter.open();
        Cursor details = dbAdapter.get_details(prefixstate, "91");
        // With no matching row both fields keep what they held; getCallDetails resets them to the
        // not-found labels just before calling, so an unknown prefix shows those labels.
        if (details.moveToFirst()) {
            telecomcircle = details.getString(3);
            statename = details.getString(4);
        }
        details.close();
        dbAdapter.close();
    }

    /**
     * Resolves a number to a contact display name through the PhoneLookup filter URI, with the
     * number URI-encoded so characters such as '+' survive in the path. The result goes both to
     * the static Name and to the return value; the callers ignore the return and read Name. On no
     * match Name becomes the number itself; if the query returns null, Name is left as it was,
     * which getCallDetails has already set to the number.
     */
    private String getContactName(Context context, String s) {
        // The cursor is kept in a field so onDestroy can close it if it is still held.
        cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(s)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID},
                null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String Contactname = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.PhoneLookup.DISPLAY_NAME));

                cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));

                Log.v("outgoing number", "Started uploadcontactphoto: " +"Contact Found @ " + s);
                Log.v("name", "Started uploadcontactphoto: " + "Contact name  = " + Contactname);
                Name =Contactname;
            } else {
                Log.v("outgoing number", "Contact Not Found @ " + s);
                Name =s;
            }
            cursor.close();
        }

        return Name;
    }

    /**
     * Reads every call-log row and appends one User1 per row to callList: it resets the labels,
     * derives a four-digit prefix, looks up operator, region and contact name, maps the type code
     * to a direction and builds a three-line label. Runs from CallData.doInBackground, off the UI
     * thread; managedQuery with no projection, selection or sort order returns all columns in the
     * provider's default order.
     */
    public void getCallDetails() {


        StringBuffer sb = new StringBuffer();
        Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
                null, null, null);
        // Column indexes are looked up once, before the loop, and reused for every row.
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);



        sb.append("Call Details :");
        while (managedCursor.moveToNext()) {
            phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            // The DATE column holds milliseconds since the epoch; java.sql.Date keeps that
            // instant, but its toString, used for the list text and the detail extra, prints only
            // the yyyy-mm-dd date.
            callDayTime = new Date(Long.valueOf(callDate));
            phoneNumbers.add(phNumber);
            // Each row starts from its own number and the not-found labels.
            Name = phNumber;
            telecomcircle = "Not found";
            statename = "Not Found";

            // Longer numbers are treated as carrying a country prefix or trunk 0; prefixstate is
            // the first four of the last ten digits, so "+919876543210", "919876543210" and
            // "09876543210" all give "9876". The length check keeps the substrings in range.
            if(phNumber.length()>10) {
                prefixnum=phNumber.substring(0,3).trim();
                Log.v("preficx:",prefixnum);
                phNum=phNumber.substring(0,2);
                // The zero test looks at any of the first three characters. A longer number
                // matching none of these, such as "+442071234567" ("+44", no zero, "+4"), gets no
                // lookup and keeps its number as name with the not-found labels.
                if (prefixnum.equals("+91") || prefixnum.contains("0")||phNum.equals("91")) {
                    prefixstate=phNumber.substring(phNumber.length()-10,phNumber.length()-6).trim();
                    Log.v("stateprefix:",prefixstate);

                    countryname="india";
                    Log.v("countrynmae:",countryname);
                    CheckState(prefixstate);

                    // The contact name is looked up only after CheckState, and only for numbers
                    // that passed the prefix test.
                    getContactName(this, phNumber);

                }


            }else {
                try {
                    // Ten-digit numbers are taken as having no prefix, so their first four digits
                    // are the key, e.g. "9876543210" gives "9876"; shorter numbers get no lookup
                    // at all.
                    if(phNumber.length()==10) {
                        prefixstate=phNumber.substring(0,4).trim();
                        CheckState(prefixstate);
                        Log.v("outgoing"+phNumber,phNumber+"\n"+telecomcircle+"\n"+statename);

                        getContactName(this, phNumber);
                    }
                } catch (Exception e) {
                    // A failed lookup, such as denied contacts, leaves this row under its number.
                    e.printStackTrace();
                }

            }




            managedCursor.getString(duration);

            // Set the direction of this call before storing it
            int dircode = Integer.parseInt(callType);
            // Integer.parseInt throws on a non-numeric TYPE value. Any type code other than these
            // three leaves dir with the previous row's value, or null on the first row, since dir
            // is static.
            switch (dircode) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;
            }

            // The label packs name, operator and region on three lines; the adapter later searches
            // this text for operator names to choose an icon. The row must be stored here, before
            // the next iteration overwrites the static fields it is built from.
            callList.add(new User1((Name+"\n"+telecomcircle+"\n"+statename), dir, callDayTime, phNumber));


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.Startups,true);
        setContentView(R.layout.fragment_calllogs);

        // Kept so the AdMob fallback, created inside a Facebook listener, can use this activity as
        // its context.
        activity=CallLogsFragment.this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();


        findViewById(R.id.back).setOnClickListener(new BackButtonListener());
        logList = (ListView) findViewById(R.id.log_list);

        // Starts loading the call log; the list stays empty until onPostExecute sets the adapter,
        // so attaching the click listener afterwards misses no rows.
        new CallData().execute();

        logList.setOnItemClickListener(new CallItemClickListener());

        BannerAdd();


        }
    /*
    Show a banner ad: Facebook first, AdMob if it fails, StartApp as last fallback
     */

    private void BannerAdd() {
        // Final so the nested ad listeners can place whichever banner succeeds into this
        // container.
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

        final com.facebook.ads.AdView adView;
        // Instantiate an AdView object.

        adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {

                // Only a failure of this placement triggers the AdMob fallback; the "" +
                // concatenation compares against the configured placement as a string.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {

                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

                    AdRequest request = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(request);

                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing the container first leaves only the AdMob banner in it
                                // once that ad loads.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                            // If AdMob also fails, a StartApp banner is added as the last
                            // fallback, without clearing the container first.
                            Banner startAppBanner = new Banner(CallLogsFragment.this);// Create a banner object.
                            RL_BannerAd.addView(startAppBanner); // Showing the banner
                        }
                    });


                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                // The Facebook banner is added only once it has loaded, so a failed request does
                // not put an empty view into the container.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

        });


        // Loading starts after the listener is attached, so both the load and the failure
        // callbacks are wired up before any result can arrive.
        adView.loadAd();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity window when the activity
        // closes before loading ends.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }

        // Closes the cursor from the last contact lookup if one is still held.
        if(cursor!=null){
            cursor.close();
        }
    }

    class CallItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * pos indexes callList directly; it matches the row on screen because getView has already
         * sorted the list newest first. The detail screen gets the label text, the date string,
         * the direction and the duration as extras.
         */
        public void onItemClick(AdapterView parent, View view, int pos, long id) {

            Intent intent = new Intent(CallLogsFragment.this, Callloginfo.class);
            User1 data = callList.get(pos);
            intent.putExtra("CallerInfo", data.getNumber());
            intent.putExtra("CallDate", String.valueOf(data.getCallDayTime()));
            intent.putExtra("Calltype", data.getCalltype());
            intent.putExtra("CallDur", data.getDur());
            startActivity(intent);

        }

    }

    class BackButtonListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground fills callList off it, and
     * onPostExecute dismisses the dialog and attaches the adapter back on the UI thread, so the
     * adapter is only set once the list is complete.
     */
    class CallData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            getCallDetails();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            logList.setAdapter(new DisplayAda());



        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CallLogsFragment.this);

            // Cancelable, so the user can dismiss the dialog early while loading carries on; the
            // later dismiss in onPostExecute then has nothing to close.
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading.. Please wait...");
            progressDialog.show();
        }
    }

    class DisplayAda extends BaseAdapter {

        @SuppressLint("WrongViewCast")
        public View getView(int position, View child, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View item = inflater.inflate(R.layout.calllog_list_item, null);
            ImageView icon = item.findViewById(R.id.icon);
            ImageView calltype = item.findViewById(R.id.calltype);
            TextView number = item.findViewById(R.id.tv1);
            TextView time = item.findViewById(R.id.tv3);
            Collections.sort(callList, new CallDayTimeComparator());

            Collections.reverse(callList);

            User1 data = callList.get(position);
           number.setText(data.getNumber());
            Log.v("numbere",data.getNumber());

            time.setText("" + data.callDayTime);


            // A null direction throws at the first equals and is caught here, leaving calltype
            // with the image it was inflated with.
            try{
                    if (data.getCalltype().equals("OUTGOING")) {
                        calltype.setImageResource(R.drawable.out);
                    }
                    if (data.getCalltype().equals("INCOMING")) {
                        calltype.setImageResource(R.drawable.in);
                    }
                    if (data.getCalltype().equals("MISSED")) {
                        calltype.setImageResource(R.drawable.miscall);

                    }

        }catch (Exception e){
                e.printStackTrace();
            }


           
            // These case-sensitive substring tests are not exclusive: every match sets the icon,
            // so with several matches the last test in the chain wins, and text naming no operator
            // leaves icon as inflated.
            if (data.getNumber().contains("AIRCEL")) {
                icon.setImageResource(R.drawable.aircel);

            }
            if (data.getNumber().contains("Bharti Airtel")) {
                icon.setImageResource(R.drawable.airtel);

            }

            if (data.getNumber().contains("BSNL - CellOne CDMA")) {
                icon.setImageResource(R.drawable.bsnlcdma);

            }
            if (data.getNumber().contains("BSNL - CellOne GSM")) {
                icon.setImageResource(R.drawable.bsnlgsm);

            }
            if (data.getNumber().contains("Videocon")) {
                icon.setImageResource(R.drawable.videoconmobile);

            }
            if (data.getNumber().contains("MTNL  DOLPHIN")) {
                icon.setImageResource(R.drawable.mtnldolphin);

            }
            if (data.getNumber().contains("Etisalat India")) {
                icon.setImageResource(R.drawable.etisalatindia);

            }
            if (data.getNumber().contains("IDEA")) {
                icon.setImageResource(R.drawable.idea);

            }
            if (data.getNumber().contains("Loop Mobile")) {
                icon.setImageResource(R.drawable.loopmobile);

            }
            if (data.getNumber().contains("PING CDMA (HFCL Infotel Ltd.)")) {
                icon.setImageResource(R.drawable.pingcdma);

            }
            if (data.getNumber().contains("Reliance Mobile CDMA")) {
                icon.setImageResource(R.drawable.reliancemobilecdma);

            }
            if (data.getNumber().contains("Reliance Mobile GSM")) {
                icon.setImageResource(R.drawable.reliancemobilegsm);

            }
            if (data.getNumber().contains("Spice Communications Limited.")) {
                icon.setImageResource(R.drawable.spicecommunications);

            }
            if (data.getNumber().contains("S Tel")) {
                icon.setImageResource(R.drawable.telenor);

            }
            if (data.getNumber().contains("BSNL - CellOne")) {
                icon.setImageResource(R.drawable.bsnlcdma);

            }
            if (data.getNumber().contains("BSNL")) {
                icon.setImageResource(R.drawable.bsnlcdma);

            }

            if (data.getNumber().contains("T24 (BIG BAZAAR)")) {
                icon.setImageResource(R.drawable.ttewntyfour);

            }
            if (data.getNumber().contains("TATA DOCOMO")) {
                icon.setImageResource(R.drawable.tatadocomo);

            }
            if (data.getNumber().contains("Tata Indicom")) {
                icon.setImageResource(R.drawable.tataindicom);

            }
            if (data.getNumber().contains("Uninor")) {
                icon.setImageResource(R.drawable.uninor);

            }
            if (data.getNumber().contains("Virgin Mobile India CDMA")) {
                icon.setImageResource(R.drawable.virginmobilecdma);

            }
            if (data.getNumber().contains("Virgin Mobile India GSM")) {
                icon.setImageResource(R.drawable.virginmobilegsm);

            }
            if (data.getNumber().contains("Vodafone India")) {
                icon.setImageResource(R.drawable.vodafone);

            }
            
            Log.v("state",data.getNumber());


            return item;
        }
        /**
         * The count comes straight from callList, which is complete by the time onPostExecute
         * attaches this adapter.
         */
        public int getCount() {
            return (callList.size());
        }
        /**
         * getItem and getItemId return placeholders; the click handler reads callList by position
         * instead.
         */
        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return 0;
        }

        class CallDayTimeComparator implements Comparator<User1> {
            /**
             * Orders by the stored call time, oldest first; getView reverses the result to show
             * newest first. A null time would throw here.
             */
            public int compare(User1 d1, User1 d2) {
                return (d1.getCallDayTime()).compareTo(d2.getCallDayTime());
            }
        }

        class CallDayTimeNullComparator implements Comparator<User1> {
            public int compare(User1 d1, User1 d2) {
                return (d1.getCallDayTime()).compareTo(d2.getCallDayTime());
            }
        }

    }
}
