/*
 * ListView used as an IHexinView. setDataListener builds a DataAdapter around the listener and
 * installs it, and onRefresh tells that adapter its data changed.
 */
package com.evtanix.widget.hexinview.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evtanix.widget.hexinview.core.view.IHexinView;
import com.evtanix.widget.hexinview.core.view.IHexinViewDataListener;
import com.evtanix.widget.hexinview.view.adapter.DataAdapter;

/**
 * ListView的滚动
 * 
 */
public class NormalListView extends ListView implements IHexinView {

	private DataAdapter adapter;

	public NormalListView(Context context) {
		super(context);
	}

	@Override
	public void setDataListener(IHexinViewDataListener dataListener) {
		// Each call creates a new adapter, replacing the previous one and its listener.
		adapter = new DataAdapter(dataListener);
		setAdapter(adapter);
	}

	@Override
	public void setHexinViewDividerHeight(int height) {
		setDividerHeight(height);
	}

	@Override
	public void onRefresh() {
		// The adapter exists only after setDataListener, so calling this earlier throws
		// NullPointerException.
		adapter.notifyDataSetChanged();
	}

}
