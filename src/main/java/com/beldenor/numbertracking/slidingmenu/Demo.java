/*
 * Activity that only shows the fbbb layout when created.
 */
package com.beldenor.numbertracking.slidingmenu;

import android.app.Activity;
import android.os.Bundle;

import com.beldenor.numbertracking.R;

public class Demo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fbbb);

	}
}
