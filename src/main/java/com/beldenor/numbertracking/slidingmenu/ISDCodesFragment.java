package com.beldenor.numbertracking.slidingmenu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldenor.numbertracking.R;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Lists international (ISD) dialling codes by country. The assets file isdcodes.xml is parsed
 * once with Countryhandler, which keeps its countries in a static list. Despite the name it is an
 * activity.
 */
public class ISDCodesFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codes);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());

        // The handler's list is never cleared, so a second parse would repeat every country.
        if (Countryhandler.getcDetails().isEmpty()) {
            try {
                // Countryhandler matches on local names, which only a namespace-aware parser fills.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                // A parse failure is only logged. Countries read before it stay in the static
                // list, so later visits skip parsing and show just those countries.
                factory.newSAXParser().parse(getAssets().open("isdcodes.xml"), new Countryhandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<String> rows = new ArrayList<String>();
        for (Cdata country : Countryhandler.getcDetails()) {
            // Each row shows the country, its ISO code and its dialling code after a plus sign.
            rows.add(country.getCountry() + " (" + country.getIsocode() + ")  +" + country.getCcode());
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
