/*
 * List adapter that forwards every count, item, id and view request to a data listener, so the
 * listener alone decides what the list shows.
 */
package com.evtanix.widget.hexinview.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.widget.hexinview.core.view.IHexinViewDataListener;

public class DataAdapter extends BaseAdapter {

	/**
	 * May be null, in which case each method returns an empty default instead.
	 */
	private IHexinViewDataListener dataListener;

	public DataAdapter(IHexinViewDataListener dataListener){
		this.dataListener = dataListener;
	}
	
	@Override
	public int getCount() {
		// A null listener reports 0 rows.
		return (dataListener!=null)?dataListener.getCount():0;
	}

	@Override
	public Object getItem(int position) {
		return (dataListener!=null)?dataListener.getItem(position):null;
	}

	@Override
	public long getItemId(int position) {
		return (dataListener!=null)?dataListener.getItemId(position):0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// The recycled view is passed through so the listener can reuse it instead of building a
		// new one.
		return (dataListener!=null)?dataListener.getView(position, converView, parent):null;
	}

}
