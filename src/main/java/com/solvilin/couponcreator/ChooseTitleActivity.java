/*
 * Builds a drawable name from the "layout" and "color" extras and shows that coupon. On Next it
 * copies the drawable into a mutable bitmap, draws the typed title near the bottom and passes the
 * result through the static image_b. The MyPref "finish" flag is set elsewhere when the flow ends,
 * and onResume closes this screen once it sees it.
 */
package com.solvilin.couponcreator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanex.couponcreator.R;

/**
 * Third step of the coupon flow: shows the coupon in the chosen layout and colour, draws the typed
 * title onto it into image_b and opens SaveToGalleryActivity.
 */
public class ChooseTitleActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Colour names in ChooseColorActivity's order, so "color" 1 to 8 picks index 0 to 7.
	 */
	static final String[] COLORS = { "black", "blue", "red", "green",
			"orange", "purple", "aqua", "grey" };

	/**
	 * The finished coupon, read by SaveToGalleryActivity.
	 */
	public static Bitmap image_b;

	ImageView imageView_coupon;
	EditText editText_title;
	TextView textView_next;
	/**
	 * Resource id of the chosen coupon drawable, kept so onClick decodes the same image the screen
	 * shows.
	 */
	int coupon_res;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();

		setContentView(R.layout.choose_title);

		Intent i = getIntent();
		// Layout 3 with colour 5 gives "l3_orange". A missing "color" extra defaults to 1, which
		// is black. A colour outside 1 to 8 throws ArrayIndexOutOfBoundsException. getIdentifier
		// returns 0 when no drawable has that name.
		coupon_res = getResources().getIdentifier(
				"l" + i.getIntExtra("layout", 1) + "_"
						+ COLORS[i.getIntExtra("color", 1) - 1], "drawable",
				getPackageName());

		imageView_coupon = (ImageView) findViewById(R.id.imageView_coupon);
		imageView_coupon.setImageResource(coupon_res);
		editText_title = (EditText) findViewById(R.id.editText_title);

		textView_next = (TextView) findViewById(R.id.textView_next);
		textView_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_next:
			// The title goes in dark text into the card's white lower part.
			image_b = BitmapFactory.decodeResource(getResources(), coupon_res)
					.copy(Bitmap.Config.ARGB_8888, true);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			// This is integer division, so a 210-pixel-tall image gets text size 30.
			paint.setTextSize(image_b.getHeight() / 7);
			paint.setTextAlign(Paint.Align.CENTER);
			// With CENTER alignment, x is the midpoint of the text. y is the baseline at 88% of
			// the height, which is 184.8 for a 210-pixel image.
			new Canvas(image_b).drawText(editText_title.getText().toString(),
					image_b.getWidth() / 2, image_b.getHeight() * 0.88f, paint);

			startActivity(new Intent(getApplicationContext(),
					SaveToGalleryActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes this screen once the coupon was saved or the flow started over.
		Boolean flag = getSharedPreferences("MyPref", MODE_PRIVATE)
				.getBoolean("finish", false);
		if (flag) {
			finish();
		}
	}

}
