/*
 * Screen whose two checkboxes mirror the in_call_value and out_call_value booleans in the private
 * "call_setings" preferences, both defaulting to true. Outgoing reads out_call_value from the same
 * file and key, so unticking that box stops its toast. Each change is saved as soon as a box is
 * toggled.
 */
package com.beldenor.numbertracking.mobilelocator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Utils.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SettingsActivity extends AppCompatActivity   {

    private CheckBox in_call,out_call;
    private SharedPreferences sp;
    /**
     * One editor is shared by both listeners. commit writes synchronously, so each value is stored
     * before the handler returns.
     */
    SharedPreferences. Editor prefsEditor;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.Startups, true);
        setContentView( R.layout.activity_settings );
        sp=getSharedPreferences("call_setings", MODE_PRIVATE);

        prefsEditor = sp.edit();
        in_call=(CheckBox) findViewById(R.id.in_check);
        out_call=(CheckBox)findViewById(R.id.out_check);

        // The boxes are set before the listeners are attached, so loading the stored values writes
        // nothing back.
        in_call.setChecked(sp.getBoolean("in_call_value", true));
        out_call.setChecked(sp.getBoolean("out_call_value",true));

        in_call.setOnCheckedChangeListener(new InCallCheckListener());
        out_call.setOnCheckedChangeListener(new OutCallCheckListener());

    }

    class InCallCheckListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            prefsEditor.putBoolean("in_call_value", isChecked);
            prefsEditor.commit();

        }
    }

    class OutCallCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            prefsEditor.putBoolean("out_call_value", isChecked);
            prefsEditor.commit();
        }
    }
}
