/*
 * Displays the activity_lijikaitong layout and nothing more; it reads no extras and handles no
 * input.
 */
package com.evderel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evderel.R;

public class LijikaitongActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lijikaitong);
	}
}
