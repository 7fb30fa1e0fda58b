/*
 * A ScrollView that forwards every scroll-position change to one optional listener. The listener
 * gets the view itself plus the new and old x and y offsets.
 */
package com.evtanix.luacallback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView
 */
public class CustomListenerScrollView extends ScrollView {

	/**
	 * Holds at most one listener. Setting a new one replaces the old, and setting null stops
	 * notifications.
	 */
	private CustomOnScrollListener onScrollListener;

	public CustomListenerScrollView(Context context) {
		super(context);
	}

	public CustomListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(CustomOnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass runs first, so the view's own scroll handling is done before the listener
		// sees the new position.
		super.onScrollChanged(x, y, oldx, oldy);
		if (onScrollListener != null) {
			onScrollListener.onScroll(this, x, y, oldx, oldy);
		}
	}
}
