/*
 * Stand-in for the swipe-back library that Maven Central does not serve: a small working
 * replacement written from this app's callers, with only the members they call.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.os.Bundle;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * An activity whose content sits in a SwipeBackLayout, so that a swipe from a tracked edge closes
 * it.
 */
public class SwipeBackActivity extends Activity {

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	/**
	 * The library instead wraps the window's decor view in onPostCreate, not here.
	 */
	@Override
	public void setContentView(int layoutResID) {
		mSwipeBackLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mSwipeBackLayout);
		super.setContentView(mSwipeBackLayout);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

}
