/*
 * Start screen of the flow. Tapping start clears the "finish" flag with commit(), which writes
 * synchronously, so later screens see false in their onResume. It then opens ChooseLayoutActivity
 * and closes itself so no stale home screen is left behind.
 */
package com.solvilin.couponcreator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsanex.couponcreator.R;

/**
 * Home screen: clears the "finish" flag in MyPref and starts the coupon flow at
 * ChooseLayoutActivity, which opens a fresh home screen when the flow ends.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	TextView textView_start;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();

		setContentView(R.layout.main);

		textView_start = (TextView) findViewById(R.id.textView_start);
		textView_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_start:
			getSharedPreferences("MyPref", MODE_PRIVATE).edit()
					.putBoolean("finish", false).commit();
			startActivity(new Intent(getApplicationContext(),
					ChooseLayoutActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

}
