package com.beldenor.numbertracking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.exit.SettingActivity;

/**
 * Start screen shown after the splash. Its start button opens the home menu; Back opens the exit
 * prompt.
 */
public class StarterActivity extends AppCompatActivity {

    /**
     * Static so the exit prompt (exit.SettingActivity) can close this screen.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starter);
        // Each new instance overwrites this, so it always points at the latest start screen.
        activity = this;

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity's Back opens a new StarterActivity, so this one is closed here.
                startActivity(new Intent(StarterActivity.this, HomeActivity.class));
                finish();
                // Called right after startActivity so the slide animation replaces the default
                // transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    /**
     * Opens the exit prompt instead of leaving; the prompt closes this screen when it shows.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SettingActivity.class);
        // This extra switches SettingActivity to the exit prompt; without it, as in moreApps, only
        // the promoted apps show.
        intent.putExtra("Exit Dialog", "Exit");
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
