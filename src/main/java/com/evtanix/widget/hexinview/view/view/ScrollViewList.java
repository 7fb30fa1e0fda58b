/*
 * Shows the listener's data as a vertically scrolling column by replacing its only child with a
 * fresh LinearLayoutVerticalList on each refresh. setDataListener and setHexinViewDividerHeight
 * only store values; onRefresh does nothing until a listener is set, then passes both values to
 * the new column.
 */
package com.evtanix.widget.hexinview.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.evtanix.widget.hexinview.core.view.IHexinView;
import com.evtanix.widget.hexinview.core.view.IHexinViewDataListener;
import com.evtanix.widget.hexinview.view.adapter.DataAdapter;

/**
 * ScrollView的滚动
 * 
 */
public class ScrollViewList extends ScrollView implements IHexinView {

	private int dividerHeight;

	public ScrollViewList(Context context) {
		super(context);
	}

	public ScrollViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// ----------------------------end
	// 构造函数-----------------------------------------------------

	private DataAdapter adapter; // 主体的适配器
	private IHexinViewDataListener dataListener;

	@Override
	public void setDataListener(IHexinViewDataListener dataListener) {
		this.dataListener = dataListener;
		adapter = new DataAdapter(dataListener);
	}

	@Override
	public void setHexinViewDividerHeight(int height) {
		dividerHeight = height;
	}

	@Override
	public void onRefresh() {
		if (adapter != null) {
			// A ScrollView may hold only one direct child, so the previous column must be removed
			// before adding the new one.
			removeAllViews();
			LinearLayoutVerticalList layout = new LinearLayoutVerticalList(
					getContext());
			// Full width and content height let the column grow past the viewport and scroll.
			LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(lp);
			layout.setDataListener(dataListener);
			layout.setHexinViewDividerHeight(dividerHeight);
			layout.onRefresh();
			addView(layout);
		}
	}
}
