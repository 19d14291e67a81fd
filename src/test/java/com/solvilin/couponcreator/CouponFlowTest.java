/*
 * Drives the coupon flow under Robolectric. Each screen is built from the intent its predecessor
 * started, and views are tapped with performClick. Results are checked through shadows of
 * drawables, toasts, the content resolver and the vibrator. The tests share the real MyPref
 * preferences, so each one sets or checks "finish" itself.
 */
package com.solvilin.couponcreator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixsanex.couponcreator.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class CouponFlowTest {

	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

	/** Starts the activity that "from" started last, as the system would. */
	static ActivityController<? extends Activity> next(Activity from)
			throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Compares screens by the resource id a drawable was created from, not by its pixels.
	 */
	static int shown(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void launcherToSavedCouponThenBackHome() throws Exception {
		// "finish" starts as true so the test can show that tapping start clears it.
		pref.edit().putBoolean("finish", true).commit();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent()
				.getClassName());
		Activity home = Robolectric.buildActivity(MainActivity.class, launch)
				.setup().get();
		tap(home, R.id.textView_start);
		assertFalse(pref.getBoolean("finish", true));
		assertTrue(home.isFinishing());

		ActivityController<? extends Activity> layout = next(home);
		tap(layout.get(), R.id.imageView_l3);
		assertEquals(R.drawable.layout_3, shown(layout.get(), R.id.imageView_select));
		tap(layout.get(), R.id.textView_next);

		ActivityController<? extends Activity> color = next(layout.get());
		assertEquals(R.drawable.layout_3, shown(color.get(), R.id.imageView_select));
		tap(color.get(), R.id.color_orange);
		assertEquals(R.drawable.l3_orange, shown(color.get(), R.id.imageView_select));
		tap(color.get(), R.id.textView_next);

		ActivityController<? extends Activity> title = next(color.get());
		assertEquals(R.drawable.l3_orange, shown(title.get(), R.id.imageView_coupon));
		((EditText) title.get().findViewById(R.id.editText_title)).setText("SALE");
		tap(title.get(), R.id.textView_next);
		Bitmap b = ChooseTitleActivity.image_b;
		assertEquals(300, b.getWidth());
		// A pixel in the upper part keeps the plain card colour, showing the title was not drawn
		// there.
		assertEquals(0xFFFF8C00, b.getPixel(150, 70));
		int dark = 0;
		for (int y = 135; y < 200; y++) {
			for (int x = 0; x < 300; x++) {
				// The low byte is blue. Black glyph pixels have it near 0, so more than 50 such
				// pixels in rows 135 to 199 show the title was drawn in that band.
				dark += (b.getPixel(x, y) & 0xFF) < 80 ? 1 : 0;
			}
		}
		assertTrue(dark > 50);

		// With storage mounted, the save writes into the "coupon creater" folder under the
		// external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity save = next(title.get()).get();
		tap(save, R.id.imageView_save);
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				"coupon creater").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("coupon_\\d+\\.png"));
		assertEquals("Image Save Successfully", ShadowToast.getTextOfLatestToast());
		// The save is also inserted into the media store, and the first insert's _data column must
		// hold the saved file's path.
		ContentValues values = shadowOf(context.getContentResolver())
				.getInsertStatements().get(0).getContentValues();
		assertEquals(saved[0].getAbsolutePath(), values.getAsString("_data"));
		assertTrue(pref.getBoolean("finish", false));
		assertTrue(save.isFinishing());

		// Pausing and resuming each earlier screen reruns its onResume, which now sees finish=true
		// and closes it.
		title.pause().resume();
		color.pause().resume();
		layout.pause().resume();
		assertTrue(title.get().isFinishing() && color.get().isFinishing()
				&& layout.get().isFinishing());
		// The end of the flow started a fresh MainActivity from the layout screen.
		Activity home2 = next(layout.get()).get();
		assertTrue(home2 instanceof MainActivity);
		tap(home2, R.id.textView_start);
		assertFalse(pref.getBoolean("finish", true));
	}

	@Test
	public void layoutNextWithoutTapHandsLayoutOne() {
		Activity layout = Robolectric.setupActivity(ChooseLayoutActivity.class);
		tap(layout, R.id.textView_next);
		// The default of 0 makes the assertion fail if no "layout" extra was sent.
		assertEquals(1, shadowOf(layout).getNextStartedActivity().getIntExtra(
				"layout", 0));
	}

	@Test
	public void saveWithoutStorageStaysOpenAndStartOverCloses() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity save = Robolectric.setupActivity(SaveToGalleryActivity.class);
		tap(save, R.id.imageView_save);
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		assertFalse(save.isFinishing());
		// A failed save leaves "finish" false, and only start over sets it.
		assertFalse(pref.getBoolean("finish", false));
		tap(save, R.id.imageView_start_over);
		assertTrue(save.isFinishing());
		assertTrue(pref.getBoolean("finish", false));
	}

	static MotionEvent event(int action, float x) {
		// obtain takes downTime, eventTime, action, x, y and metaState, so y is fixed at 100 and
		// only x varies.
		return MotionEvent.obtain(0, 0, action, x, 100, 0);
	}

	static void swipe(Activity a, float from, float to) {
		a.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from));
		a.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, to));
		a.dispatchTouchEvent(event(MotionEvent.ACTION_UP, to));
	}

	@Test
	public void leftEdgeSwipePastThresholdClosesWithTwoBuzzes() {
		Activity color = Robolectric.buildActivity(ChooseColorActivity.class,
				new Intent().putExtra("layout", 1)).setup().get();
		ShadowVibrator vibrator = shadowOf((Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE));
		// The swipe starts at x=160, outside the left-edge band, so nothing tracks and nothing
		// vibrates.
		swipe(color, 160, 319);
		assertFalse(vibrator.isVibrating());
		// This swipe starts inside the edge band but moves only 55 pixels, which stays under 30%
		// of the width, so the screen stays open.
		swipe(color, 5, 60);
		assertFalse(color.isFinishing());

		// Idling 30 ms lets any earlier 20 ms buzz end before the next touch.
		ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
		color.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5));
		// An edge touch vibrates with the pattern {0, 20}, meaning no delay and then 20 ms on.
		assertArrayEquals(new long[] { 0, 20 }, vibrator.getPattern());
		ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
		assertFalse(vibrator.isVibrating());
		// Moving to x=200 passes 30% of the width, so the over-threshold buzz fires.
		color.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
		assertTrue(vibrator.isVibrating());
		color.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200));
		// Releasing past the threshold finishes the activity.
		assertTrue(color.isFinishing());
	}
}
