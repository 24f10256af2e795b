package com.beldenor.numbertracking.slidingmenu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldenor.numbertracking.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lists Indian STD (trunk dialling) codes by city, read from the assets file stdcodes.csv (lines
 * of "city,code" under a header line). Despite the name it is an activity.
 */
public class STDCodesFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codes);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());

        // rows stays empty if the asset cannot be read, and the screen then shows an empty list.
        ArrayList<String> rows = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("stdcodes.csv"), "UTF-8"));
            // The first line is the header.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // A line without a comma throws, and the catch ends reading. Rows read before it
                // are still shown.
                String[] fields = line.split(",");
                // For example, the line "city,code" shows as "city  code", with two spaces
                // between.
                rows.add(fields[0] + "  " + fields[1]);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListView list = (ListView) findViewById(R.id.codes_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
