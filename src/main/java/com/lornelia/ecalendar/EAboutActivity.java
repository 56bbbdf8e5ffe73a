package com.lornelia.ecalendar;

import android.app.Activity;
import android.os.Bundle;

/**
 * about screen: the app's name and a short about text.
 */
public class EAboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
	}
}
