/*
 * Activity that only runs the base onCreate and sets no layout.
 */
package com.renlanor.liantong;

import android.app.Activity;
import android.os.Bundle;

public class SetTimeLockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
