/*
 * Shows the listener's data as one horizontally scrolling row, rebuilt on every refresh.
 * setDataListener stores the listener and creates the adapter, and setHexinViewDividerHeight only
 * records a spacing. onRefresh then replaces the single child with a new LinearLayoutHotizontal,
 * hands it both values and adds it.
 */
package com.evtanix.widget.hexinview.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.evtanix.widget.hexinview.core.view.IHexinView;
import com.evtanix.widget.hexinview.core.view.IHexinViewDataListener;
import com.evtanix.widget.hexinview.view.adapter.DataAdapter;

/**
 * HorizontalScrollView的切换
 * 
 */
public class HorizontalScrollViewList extends HorizontalScrollView implements
		IHexinView {

	/**
	 * Kept until the next onRefresh, which passes it to the new row; changing it alone does not
	 * redraw anything.
	 */
	private int dividerHeight;

	public HorizontalScrollViewList(Context context) {
		super(context);
	}

	public HorizontalScrollViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollViewList(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);
	}

	// ----------------------------end
	// 构造函数-----------------------------------------------------

	private DataAdapter adapter; // 主体的适配器
	private IHexinViewDataListener dataListener;

	@Override
	public void setDataListener(IHexinViewDataListener dataListener) {
		this.dataListener = dataListener;
		// The adapter is only checked for null in onRefresh, so it marks that a listener has been
		// set; before that, refresh does nothing.
		adapter = new DataAdapter(dataListener);
	}

	@Override
	public void setHexinViewDividerHeight(int height) {
		dividerHeight = height;
	}

	@Override
	public void onRefresh() {
		if (adapter != null) {
			// A HorizontalScrollView may hold only one direct child, so the old row must go before
			// the new one is added.
			removeAllViews();
			LinearLayoutHotizontal layout = new LinearLayoutHotizontal(
					getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(lp);
			layout.setDataListener(dataListener);
			layout.setHexinViewDividerHeight(dividerHeight);
			layout.onRefresh();
			addView(layout);
		}
	}

}
