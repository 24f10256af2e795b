/*
 * Shows a screen of promoted apps from Common.commonAllAppsArrayList, as a vertical banner list
 * and a three-column icon grid, and doubles as an exit prompt when launched with the "Exit Dialog"
 * extra set to "Exit". With a connection it fills both lists and finishes the activity held in
 * StarterActivity.activity; without one it shows a warning whose confirm button closes this screen
 * and starts SettingService. Yes, or back in exit mode, just finishes, while No, or back
 * otherwise, returns to StarterActivity with a slide transition.
 */
package com.beldenor.numbertracking.exit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.activity.StarterActivity;
import com.beldenor.numbertracking.exit.adapter.AllAppsAdapter1;
import com.beldenor.numbertracking.exit.adapter.WithoutBannerAdapter;
import com.beldenor.numbertracking.exit.services.Common;
import com.beldenor.numbertracking.exit.services.ConnectionDetector;
import com.beldenor.numbertracking.exit.services.SettingService;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener{

    RecyclerView AllApps_recycler_view;
    RecyclerView horizontal_recycler_view;
    ConnectionDetector cd;
    Display display;
    WithoutBannerAdapter horizontalAdapter;
    LinearLayout ExitMenu;
    TextView btnYes,btnNo;
    /**
     * Static so other classes can read the screen width in pixels once onCreate has run; it is 0
     * before that.
     */
    public static int displayWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();

        cd = new ConnectionDetector(SettingActivity.this);

        if (cd.isConnectingToInternet()) {
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 0);

            // Both setups attach an adapter only when the shared list is non-empty, so an empty
            // list leaves both views blank instead of failing.
            AllAppWithoutBanner();
            AllAppsData();
            // StarterActivity.activity must be set before this screen opens with a connection, or
            // this call throws and onCreate stops here.
            StarterActivity.activity.finish();
        } else {
            new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Network / Internet Problem !")
                    .setContentText("Themes might not work properly!")
                    .setConfirmText("Continue!")
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            finish();
                            // finish only schedules teardown, so the activity is still a valid
                            // context when it starts the service.
                            startService(new Intent(SettingActivity.this, SettingService.class));
                        }
                    }).show();
        }

        // These lookups run in both network branches, so the exit buttons work either way.
        ExitMenu = (LinearLayout) findViewById(R.id.ExitMenu);
        btnYes = (TextView) findViewById(R.id.btnYes);
        btnNo = (TextView) findViewById(R.id.btnNo);

        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        try {
            // When the extra is absent, msg is null and the equals call throws; the catch prints
            // it and ExitMenu stays hidden.
            String msg = getIntent().getStringExtra("Exit Dialog");
            if (msg.equals("Exit")) {
                ExitMenu.setVisibility(View.VISIBLE);
            }
        }catch (Exception E){
            E.printStackTrace();
        }
    }

    private void AllAppsData() {
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SettingActivity.this, 3, GridLayoutManager.VERTICAL, false);
        horizontal_recycler_view.setLayoutManager(gridLayoutManager);

        // Uses the same shared list as the banner view; AllAppsAdapter1 needs an Activity as its
        // context, which this passes.
        if (Common.commonAllAppsArrayList.size() > 0) {
            AllAppsAdapter1 doubleAdapter = new AllAppsAdapter1(Common.commonAllAppsArrayList, SettingActivity.this);
            horizontal_recycler_view.setAdapter(doubleAdapter);
        }
    }

    private void AllAppWithoutBanner() {
        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);

        if (Common.commonAllAppsArrayList.size() > 0) {
            horizontalAdapter = new WithoutBannerAdapter(Common.commonAllAppsArrayList, SettingActivity.this);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(SettingActivity.this, LinearLayoutManager.VERTICAL, false);
            AllApps_recycler_view.setLayoutManager(gridLayoutManager);
            AllApps_recycler_view.setAdapter(horizontalAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        try {

            String msg = getIntent().getStringExtra("Exit Dialog");
            // Comparing from the literal side sends a missing extra to the else branch instead of
            // throwing.
            if ("Exit".equals(msg)) {
                ExitMenu.setVisibility(View.VISIBLE);
                finish();
            } else {
                finish();
                // Finishing keeps this screen off the back stack once StarterActivity is shown
                // again.
                startActivity(new Intent(SettingActivity.this, StarterActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }catch (Exception E){ E.printStackTrace();}

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Yes closes the screen without opening anything else, which ends the exit flow.
            case R.id.btnYes:
                finish();
                break;

            // No returns to StarterActivity with the same transition as the back press.
            case R.id.btnNo:
                finish();
                startActivity(new Intent(SettingActivity.this, StarterActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }
}
