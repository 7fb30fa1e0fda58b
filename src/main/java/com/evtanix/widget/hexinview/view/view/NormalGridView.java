/*
 * Presents the listener's data as a grid through a DataAdapter; setDataListener must run before
 * onRefresh, since it creates the adapter that onRefresh notifies.
 */
package com.evtanix.widget.hexinview.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.evtanix.widget.hexinview.core.view.IHexinView;
import com.evtanix.widget.hexinview.core.view.IHexinViewDataListener;
import com.evtanix.widget.hexinview.view.adapter.DataAdapter;

/**
 * GridView的滚动
 * 
 */
public class NormalGridView extends GridView implements IHexinView {

	private DataAdapter adapter;

	public NormalGridView(Context context) {
		super(context);
	}

	public NormalGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NormalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDataListener(IHexinViewDataListener dataListener) {
		adapter = new DataAdapter(dataListener);
		setAdapter(adapter);
	}

	@Override
	public void setHexinViewDividerHeight(int height) {
		// One value sets both column and row gaps, so a height of 8 gives 8 px spacing each way.
		setHorizontalSpacing(height);
		setVerticalSpacing(height);
	}

	@Override
	public void onRefresh() {
		// Only asks the grid to rebind; the adapter instance stays the same.
		adapter.notifyDataSetChanged();
	}

}
