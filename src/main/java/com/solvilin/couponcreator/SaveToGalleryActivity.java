/*
 * Shows the coupon bitmap held in ChooseTitleActivity.image_b, and on the save button writes it as
 * a PNG into a folder on external storage, then adds a row to the media store so the image shows
 * in the gallery. The start-over button or a successful save puts "finish" as true in the "MyPref"
 * preferences and closes the screen; the flag is written by the commit at the end of onClick.
 * Swiping from the left edge also closes the screen, with a short vibration when the edge is
 * touched and again when the swipe passes its threshold.
 */
package com.solvilin.couponcreator;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixsanex.couponcreator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SaveToGalleryActivity extends SwipeBackActivity implements
		View.OnClickListener {
	ImageView imageView_final_coupon, imageView_save, imageView_start_over;
	SharedPreferences prefConfi;
	private SwipeBackLayout mSwipeBackLayout;
	/**
	 * Length of each vibration in milliseconds.
	 */
	private static final int VIBRATE_DURATION = 20;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.save_to_gallery);

		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override
			public void onEdgeTouch(int edgeFlag) {
				vibrate(VIBRATE_DURATION);
			}

			@Override
			public void onScrollOverThreshold() {
				vibrate(VIBRATE_DURATION);
			}

			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
			}
		});

		prefConfi = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);

		imageView_final_coupon = (ImageView) findViewById(R.id.imageView_final_coupon);
		imageView_start_over = (ImageView) findViewById(R.id.imageView_start_over);

		imageView_save = (ImageView) findViewById(R.id.imageView_save);
		imageView_save.setOnClickListener(this);
		imageView_start_over.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// One editor serves the whole click; nothing put into it is stored until the commit at the
		// end of this method.
		SharedPreferences.Editor editorConfi = prefConfi.edit();

		switch (v.getId()) {

		case R.id.imageView_start_over:
			editorConfi.putBoolean("finish", true);
			this.finish();
			break;

		case R.id.imageView_save:
			File myFile = null;
			String file_path = null;

			// Gives year, month, day, hours, minutes, seconds, then milliseconds padded to at
			// least two digits, so 5 ms becomes "05" and 123 ms becomes "123".
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMddHHmmssSS");
			Date myDate = new Date();
			String filename = timeStampFormat.format(myDate);
			Log.e("date", filename);

			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					// A folder named "coupon creater" at the root of external storage, made with
					// any missing parents.
					File sdDir = new File(Environment.getExternalStorageDirectory(),
							"coupon creater");
					file_path = sdDir.toString();
					if (!sdDir.exists())
						sdDir.mkdirs();

					myFile = new File(sdDir.getAbsolutePath() + File.separator
							+ "coupon_" + filename + ".png");

				}

				FileOutputStream out = new FileOutputStream(myFile);
				try {
					// PNG is lossless, so the quality value of 100 has no effect; the finally
					// block closes the stream even if compress throws.
					ChooseTitleActivity.image_b.compress(Bitmap.CompressFormat.PNG,
							100, out);
				} finally {
					out.close();
				}
				Toast.makeText(getApplicationContext(),
						"Image Save Successfully", Toast.LENGTH_LONG).show();

				// Builds the same path as myFile from file_path and the same filename, so the
				// gallery row points at the PNG just written.
				File file = new File(file_path + "/" + "coupon_" + filename+ ".png");

				ContentValues values = new ContentValues();

				values.put(MediaStore.Images.Media.TITLE, "coupon_" + filename + ".png");
				values.put(MediaStore.Images.Media.DESCRIPTION, "Coupon creater images");
				values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
				// The bucket id is the hash of the lower-cased parent path and the display name is
				// the lower-cased folder name, so the gallery groups these images under that
				// folder.
				values.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.getParent().toLowerCase(Locale.US).hashCode());
				values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,file.getParentFile().getName().toLowerCase(Locale.US));
				
				// "_data" is the media store column that holds the file's absolute path.
				values.put("_data", file.getAbsolutePath());

				ContentResolver cr = getContentResolver();
				cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				editorConfi.putBoolean("finish", true);
				this.finish();
				// Leaving the switch here skips the break below, and the commit at the end still
				// runs.
				break;

			} catch (Exception e) {
				// Any failure here, such as the write or the insert, is logged and shown, and the
				// file, if one was made, is removed; the screen stays open and no "finish" flag is put.
				Log.e("error", String.valueOf(e.getMessage()));
				if (myFile != null)
					myFile.delete();
				Toast.makeText(getApplicationContext(), "Image not saved",
						Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}

		editorConfi.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the view shows whatever bitmap image_b holds now.
		imageView_final_coupon.setImageBitmap(ChooseTitleActivity.image_b);

	}

	private void vibrate(final long duration) {
		Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

		// The pattern means no delay and then one vibration of the given length; -1 means it does
		// not repeat.
		vibrator.vibrate(new long[] { 0, duration }, -1);
	}
}
