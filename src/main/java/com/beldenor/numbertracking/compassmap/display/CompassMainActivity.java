/*
 * Opens the compass's three modes from one menu screen. One click handler serves all three buttons
 * and picks which screen to start from the clicked view's id.
 */
package com.beldenor.numbertracking.compassmap.display;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.beldenor.numbertracking.R;

/**
 * Entry to the compass: three buttons open the compass, night mode and camera mode screens.
 */
public class CompassMainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_main);
        // All three buttons share this activity as their listener. onClick tells them apart only
        // by view id, so a new button needs both a listener here and a case there.
        findViewById(R.id.compass_main__bt_compass).setOnClickListener(this);
        findViewById(R.id.compass_main__bt_night).setOnClickListener(this);
        findViewById(R.id.compass_main__bt_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id with no case does nothing. Each click starts a new screen on top of this one, so
        // Back returns to this menu.
        switch (v.getId()) {
            case R.id.compass_main__bt_compass:
                startActivity(new Intent(this, CompassActivity.class));
                break;
            case R.id.compass_main__bt_night:
                startActivity(new Intent(this, NightModeActivity.class));
                break;
            case R.id.compass_main__bt_camera:
                startActivity(new Intent(this, CameraModeActivity.class));
                break;
        }
    }
}
