/*
 * Lets the user pick one of four coupon layouts with a live preview, then hands the chosen id to
 * ChooseColorActivity as the "layout" extra. onCreate wires the four thumbnails and the next
 * button to onClick, which either updates layout_id and the preview or starts the colour step. On
 * resume, a true "finish" flag in "MyPref" sends the user to MainActivity and closes this screen.
 */
package com.solvilin.couponcreator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanex.couponcreator.R;

public class ChooseLayoutActivity extends Activity implements View.OnClickListener {

	ImageView imageView_select, imageView_l1, imageView_l2, imageView_l3,
			imageView_l4;
	TextView textView_next;

	/**
	 * Defaults to 1, so tapping next without choosing a thumbnail sends layout 1. Only 1 to 4 is
	 * ever stored, the range ChooseColorActivity has colours for.
	 */
	int layout_id = 1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();

		setContentView(R.layout.choose_layout);

		imageView_select = (ImageView) findViewById(R.id.imageView_select);
		imageView_l1 = (ImageView) findViewById(R.id.imageView_l1);
		imageView_l3 = (ImageView) findViewById(R.id.imageView_l3);
		imageView_l2 = (ImageView) findViewById(R.id.imageView_l2);
		imageView_l4 = (ImageView) findViewById(R.id.imageView_l4);

		textView_next = (TextView) findViewById(R.id.textView_next);
		// The thumbnails and the next button share onClick, which tells them apart by view id.
		textView_next.setOnClickListener(this);

		imageView_l1.setOnClickListener(this);
		imageView_l2.setOnClickListener(this);
		imageView_l3.setOnClickListener(this);
		imageView_l4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_next:
			Intent mIntent = new Intent(getApplicationContext(),
					ChooseColorActivity.class);
			mIntent.putExtra("layout", layout_id);
			// This screen stays on the back stack, so returning to it keeps the previous layout
			// choice.
			startActivity(mIntent);
			break;

		case R.id.imageView_l1:
			imageView_select.setImageResource(R.drawable.layout_1);
			layout_id = 1;
			break;

		case R.id.imageView_l2:
			imageView_select.setImageResource(R.drawable.layout_2);
			layout_id = 2;
			break;

		case R.id.imageView_l3:
			imageView_select.setImageResource(R.drawable.layout_3);
			layout_id = 3;
			break;

		case R.id.imageView_l4:
			imageView_select.setImageResource(R.drawable.layout_4);
			layout_id = 4;
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Boolean flag = getSharedPreferences("MyPref", MODE_PRIVATE)
				.getBoolean("finish", false);
		if (flag) {
			// ChooseColorActivity only finishes on this flag, but this screen also opens
			// MainActivity first. The flag is left set.
			Intent mIntent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(mIntent);
			finish();
		}
	}

}
