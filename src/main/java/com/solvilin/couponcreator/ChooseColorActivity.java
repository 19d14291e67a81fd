/*
 * Shows the chosen coupon layout and lets the user pick one of eight colours for it, then passes
 * both choices on to the title step. onCreate reads the "layout" extra, fills layout_colors with
 * that layout's eight colour drawables, and wires the swatches and the next button to onClick.
 * onClick swaps the preview to the tapped colour and records color_id, and the next button sends
 * "layout" and "color" extras to ChooseTitleActivity. A left-edge swipe closes the screen, with a
 * short vibration on edge touch and on passing the threshold, and onResume closes it when the
 * "finish" flag in "MyPref" is true.
 */
package com.solvilin.couponcreator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanex.couponcreator.R;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ChooseColorActivity extends SwipeBackActivity implements
		View.OnClickListener {

	/**
	 * Drawable ids for the current layout in a fixed order: black, blue, red, green, orange,
	 * purple, aqua, grey. onClick reads them by index, so this order must match its cases.
	 */
	ArrayList<Integer> layout_colors = new ArrayList<Integer>();

	ImageView imageView_select, color_aque, color_black, color_blue,
			color_green, color_red, color_greay, color_purple, color_orange;
	TextView textView_next;

	/**
	 * Only color_id gets the initial value 1, so tapping next before any swatch sends colour 1
	 * (black). layout_id is always overwritten from the intent in onCreate.
	 */
	int layout_id, color_id = 1;

	private SwipeBackLayout mSwipeBackLayout;
	/**
	 * Length in milliseconds of each haptic pulse, used for both swipe feedback events.
	 */
	private static final int VIBRATE_DURATION = 20;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();

		setContentView(R.layout.choose_color);

		Intent i = getIntent();
		// Callers must supply extras here, because getExtras() returns null when the intent
		// carries none. A missing "layout" key reads as 0.
		layout_id = i.getExtras().getInt("layout");

		mSwipeBackLayout = getSwipeBackLayout();
		// Only swipes that start at the left edge can drag this screen away.
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		// The listener only gives haptic feedback and ignores scroll state changes.
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {

			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
			}

			@Override
			public void onEdgeTouch(int edgeFlag) {
				vibrate(VIBRATE_DURATION);
			}

			@Override
			public void onScrollOverThreshold() {
				vibrate(VIBRATE_DURATION);
			}
		});

		imageView_select = (ImageView) findViewById(R.id.imageView_select);

		// Only ids 1 to 4 fill layout_colors. Any other value leaves it empty, and a colour tap
		// then throws in layout_colors.get().
		if (layout_id == 1) {
			// The preview shows the plain layout image until a swatch is tapped.
			imageView_select.setImageResource(R.drawable.layout_1);

			layout_colors.add(R.drawable.l1_black);
			layout_colors.add(R.drawable.l1_blue);
			layout_colors.add(R.drawable.l1_red);
			layout_colors.add(R.drawable.l1_green);
			layout_colors.add(R.drawable.l1_orange);
			layout_colors.add(R.drawable.l1_purple);
			layout_colors.add(R.drawable.l1_aqua);
			layout_colors.add(R.drawable.l1_grey);
		}

		else if (layout_id == 2) {
			imageView_select.setImageResource(R.drawable.layout_2);

			layout_colors.add(R.drawable.l2_black);
			layout_colors.add(R.drawable.l2_blue);
			layout_colors.add(R.drawable.l2_red);
			layout_colors.add(R.drawable.l2_green);
			layout_colors.add(R.drawable.l2_orange);
			layout_colors.add(R.drawable.l2_purple);
			layout_colors.add(R.drawable.l2_aqua);
			layout_colors.add(R.drawable.l2_grey);
		}

		else if (layout_id == 3) {
			imageView_select.setImageResource(R.drawable.layout_3);

			layout_colors.add(R.drawable.l3_black);
			layout_colors.add(R.drawable.l3_blue);
			layout_colors.add(R.drawable.l3_red);
			layout_colors.add(R.drawable.l3_green);
			layout_colors.add(R.drawable.l3_orange);
			layout_colors.add(R.drawable.l3_purple);
			layout_colors.add(R.drawable.l3_aqua);
			layout_colors.add(R.drawable.l3_grey);
		}

		else if (layout_id == 4) {
			imageView_select.setImageResource(R.drawable.layout_4);

			layout_colors.add(R.drawable.l4_black);
			layout_colors.add(R.drawable.l4_blue);
			layout_colors.add(R.drawable.l4_red);
			layout_colors.add(R.drawable.l4_green);
			layout_colors.add(R.drawable.l4_orange);
			layout_colors.add(R.drawable.l4_purple);
			layout_colors.add(R.drawable.l4_aqua);
			layout_colors.add(R.drawable.l4_grey);
		}

		color_black = (ImageView) findViewById(R.id.color_black);
		color_blue = (ImageView) findViewById(R.id.color_blue);
		color_red = (ImageView) findViewById(R.id.color_red);
		color_green = (ImageView) findViewById(R.id.color_green);
		color_orange = (ImageView) findViewById(R.id.color_orange);
		color_purple = (ImageView) findViewById(R.id.color_purple);
		color_aque = (ImageView) findViewById(R.id.color_aque);
		color_greay = (ImageView) findViewById(R.id.color_greay);

		textView_next = (TextView) findViewById(R.id.textView_next);
		// The next button and all eight swatches share this activity's onClick, which tells them
		// apart by view id.
		textView_next.setOnClickListener(this);

		color_black.setOnClickListener(this);
		color_blue.setOnClickListener(this);
		color_red.setOnClickListener(this);
		color_green.setOnClickListener(this);
		color_orange.setOnClickListener(this);
		color_purple.setOnClickListener(this);
		color_aque.setOnClickListener(this);
		color_greay.setOnClickListener(this);
	}

	private void vibrate(long duration) {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// A pattern of {0, duration} starts at once and vibrates for duration ms, and repeat index
		// -1 plays it once. For example, 20 gives a single 20 ms pulse.
		long[] pattern = { 0, duration };
		vibrator.vibrate(pattern, -1);
	}

	@Override
	public void onClick(View v) {
		// For each colour, color_id equals its index in layout_colors plus one. For example, red
		// uses index 2 and sends 3.
		switch (v.getId()) {
		case R.id.color_black:
			imageView_select.setImageResource(layout_colors.get(0));
			color_id = 1;
			break;

		case R.id.color_blue:
			imageView_select.setImageResource(layout_colors.get(1));
			color_id = 2;
			break;

		case R.id.color_red:
			imageView_select.setImageResource(layout_colors.get(2));
			color_id = 3;
			break;

		case R.id.color_green:
			imageView_select.setImageResource(layout_colors.get(3));
			color_id = 4;
			break;

		case R.id.color_orange:
			imageView_select.setImageResource(layout_colors.get(4));
			color_id = 5;
			break;

		case R.id.color_purple:
			imageView_select.setImageResource(layout_colors.get(5));
			color_id = 6;
			break;

		case R.id.color_aque:
			imageView_select.setImageResource(layout_colors.get(6));
			color_id = 7;
			break;

		case R.id.color_greay:
			imageView_select.setImageResource(layout_colors.get(7));
			color_id = 8;
			break;

		case R.id.textView_next:
			Intent mIntent = new Intent(getApplicationContext(),
					ChooseTitleActivity.class);
			// The layout id is passed through unchanged from the incoming intent, so the title
			// step sees the same value from 1 to 4.
			mIntent.putExtra("layout", layout_id);
			mIntent.putExtra("color", color_id);
			// This activity is not finished, so going back returns here with the last colour still
			// shown and selected.
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The default of false keeps the screen open when the "finish" key has never been written.
		Boolean flag = getSharedPreferences("MyPref", MODE_PRIVATE)
				.getBoolean("finish", false);
		if (flag) {
			// The flag is only read here and not cleared, so each resume closes this screen while
			// it stays true.
			finish();
		}
	}

}
