/*
 * Shows every stored blocked number as a row with message and call checkboxes and a delete button.
 * loadData reads all rows from DatabaseClass into two parallel lists, items (one ListModel per
 * row) and numbers (the raw number strings), then installs a fresh ListAdapter. Each row's
 * listeners capture its position and use it to index both lists. Checkbox changes are written
 * through at once, and a delete writes to the database and then reruns loadData to rebuild the
 * lists and the adapter. onCreate also runs the same Facebook, AdMob and StartApp banner chain as
 * BlockSelection.
 */
package com.beldenor.numbertracking.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.beldenor.numbertracking.DatabaseClass;
import com.beldenor.numbertracking.ListModel;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.AddOptimization;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class BlockedList extends AppCompatActivity {

    private ListView BlockList;
    /**
     * Index i of items and of numbers describes the same database row because loadData fills both
     * in a single loop.
     */
    private ArrayList<ListModel> items = null;
    DatabaseClass database;
    ArrayList<String> numbers;
    private ListAdapter numberList;
    private boolean cursorFlag;
    private LinearLayout l_adView;
    private RelativeLayout nativeAdContainer;


    /**
     * Rebuilds both lists from the database on each call; it runs from onCreate and after every
     * delete.
     */
    private void loadData() {

        try {
            this.database = new DatabaseClass(this);
            this.database.open();

            Cursor dataCursor = database.getData();

            // The columnName() entries are used as number (0), message flag (1) and call flag (2).
            int numberColIdx = dataCursor.getColumnIndex(database.columnName()[0]);
            int Msgcolumnindx = dataCursor.getColumnIndex(database.columnName()[1]);
            int Callcolumnindx = dataCursor.getColumnIndex(database.columnName()[2]);

            this.numbers = new ArrayList<String>();
            this.items = new ArrayList<ListModel>();

            // On an empty table the cursor starts after the last row, so both lists stay empty and
            // the list shows no rows.
            for (dataCursor.moveToFirst();
                    !dataCursor.isAfterLast();
                    dataCursor.moveToNext()) {

                // A flag stored as "1" reads as true; any other string, such as "0", reads as
                // false.
                this.items.add(new ListModel(dataCursor.getString(numberColIdx), dataCursor.getString(Msgcolumnindx).equals("1"), dataCursor.getString(Callcolumnindx).equals("1")));
                this.numbers.add(dataCursor.getString(numberColIdx));
            }

            dataCursor.close();
            this.database.close();

        } catch (Exception e) {
            System.out.println(e);
        }

        // A new adapter is built on each load so the ListView redraws from the newly built lists.
        numberList = new ListAdapter(this);
        BlockList.setAdapter(numberList);
    }

    /**
     * Same fallback order as in BlockSelection: a Facebook banner, then AdMob, then StartApp, all
     * placed in adViewContainer.
     */
    private void BannerAdd() {
        //Create a Facebook banner ad and register a listener for it
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    //then we load a AdMob Ad instead
                    final com.google.android.gms.ads.AdView adViewAM = new com.google.android.gms.ads.AdView(BlockedList.this);
                    adViewAM.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adViewAM.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adViewAM.loadAd(adRequest);
                    adViewAM.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing the container first keeps the AdMob view from being
                                // stacked on earlier children.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adViewAM);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            //If AdMob also was failed, we will load a StartApp banner.
                            Banner startAppBanner = new Banner(BlockedList.this);
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //It means Facebook ad loaded and we are going to add it to our RealtiveLayout.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        //The loaded ad is received in onAdLoaded.
        adView.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView(R.layout.activity_list);

        // BlockList must be found before loadData runs, because loadData sets the adapter on it.
        this.BlockList = (ListView) findViewById(R.id.list_item_iterator);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new BlockedListBackClickListener());

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        com.facebook.ads.AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        BannerAdd();
        loadData();
    }

    class BlockedListBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Reads the activity's items list directly, so it always shows the lists from the latest
     * loadData.
     */
    class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        public ListAdapter(BlockedList blockedList) {
            inflater = blockedList.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return BlockedList.this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return BlockedList.this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position in items.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, without reusing convertView, so each row gets
            // fresh listeners bound to its current position.
            View view = inflater.inflate(R.layout.items, null);

            ListModel obj = items.get(position);
            ((TextView) view.findViewById(R.id.number)).setText(obj.getNumber());
            CheckBox chkMsg = (CheckBox) view.findViewById(R.id.chkMsg);
            CheckBox chkCall = (CheckBox) view.findViewById(R.id.chkCall);

            ImageButton delbtn = (ImageButton) view.findViewById(R.id.btnDelete);

            // The checkboxes are set before their listeners are attached, so filling in a row does
            // not trigger a database write.
            chkMsg.setChecked(obj.getMsg());
            chkCall.setChecked(obj.getCall());

            chkMsg.setOnCheckedChangeListener(new MsgCheckChangeListener(position));

            chkCall.setOnCheckedChangeListener(new CallCheckChangeListener(position));

            delbtn.setOnClickListener(new DeleteClickListener(position));
            return view;
        }

        /**
         * Deletes by number string rather than by position. loadData then rebuilds the lists and
         * adapter, so the remaining rows get positions that match the new lists.
         */
        class DeleteClickListener implements View.OnClickListener {
            private int position;

            DeleteClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                database = new DatabaseClass(BlockedList.this);
                database.open();
                database.DeleteData(numbers.get(position));
                database.close();
                loadData();
            }
        }

        /**
         * Bound to one row's position; numbers.get(position) supplies the number that EditCALL
         * updates.
         */
        class CallCheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
            private int position;

            CallCheckChangeListener(int position) {
                this.position = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new call state goes to the row's ListModel and straight to the database.
                items.get(position).setCall(isChecked);
                database = new DatabaseClass(BlockedList.this);
                database.open();
                database.EditCALL(numbers.get(position), isChecked);
                database.close();
            }
        }

        /**
         * Bound to one row's position; numbers.get(position) supplies the number that EditMSG
         * updates.
         */
        class MsgCheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
            private int position;

            MsgCheckChangeListener(int position) {
                this.position = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new message state goes to the row's ListModel and straight to the database.
                items.get(position).setMsg(isChecked);
                database = new DatabaseClass(BlockedList.this);
                database.open();
                database.EditMSG(numbers.get(position), isChecked);
                database.close();
            }
        }
    }
}
