/*
 * Stand-in for the swipe-back library that Maven Central does not serve: a small working
 * replacement written from this app's callers, with only the members they call.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and closes the activity when the content is dragged from a tracked
 * edge past the close threshold. Only the left edge is tracked.
 */
public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = 1;

	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAGGING = 1;
	private static final float EDGE_SIZE_DP = 20;
	private static final float THRESHOLD = 0.3f;

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	private final Activity mActivity;
	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private int mEdgeFlags;
	private boolean mTracking, mOverThreshold;
	private float mDownX, mScrollPercent;

	public SwipeBackLayout(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlags = edgeFlags;
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float edgeSize = EDGE_SIZE_DP
					* getResources().getDisplayMetrics().density;
			mTracking = (mEdgeFlags & EDGE_LEFT) != 0 && ev.getX() < edgeSize;
			mOverThreshold = false;
			mScrollPercent = 0;
			mDownX = ev.getX();
			if (mTracking) {
				for (SwipeListener l : mListeners) {
					l.onEdgeTouch(EDGE_LEFT);
				}
			}
		}
		return mTracking;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking || getChildCount() == 0) {
			return false;
		}
		View content = getChildAt(0);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dx = Math.max(0, ev.getX() - mDownX);
			content.setTranslationX(dx);
			mScrollPercent = dx / getWidth();
			for (SwipeListener l : mListeners) {
				l.onScrollStateChange(STATE_DRAGGING, mScrollPercent);
			}
			if (!mOverThreshold && mScrollPercent >= THRESHOLD) {
				mOverThreshold = true;
				for (SwipeListener l : mListeners) {
					l.onScrollOverThreshold();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			// This finishes at once and ignores fling velocity. The library slides the content off
			// screen first, and it also closes on a rightward fling below the threshold.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					&& mScrollPercent >= THRESHOLD) {
				mActivity.finish();
			} else {
				content.setTranslationX(0);
				mScrollPercent = 0;
			}
			for (SwipeListener l : mListeners) {
				l.onScrollStateChange(STATE_IDLE, mScrollPercent);
			}
			break;

		default:
			break;
		}
		return true;
	}

}
