/*
 * A RelativeLayout with only the two standard constructors, used as the page type that
 * PageSwitcher's adapter adds and removes.
 */
package com.evtanix.widget.pageswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PageSwitcherItem extends RelativeLayout {
	public PageSwitcherItem(Context context) {
		this(context, null);
	}

	public PageSwitcherItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
