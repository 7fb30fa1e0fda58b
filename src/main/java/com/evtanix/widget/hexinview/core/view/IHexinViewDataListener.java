/*
 * Supplies row count, items, ids and row views, using the same method shapes as Android's Adapter.
 */
package com.evtanix.widget.hexinview.core.view;

import android.view.View;
import android.view.ViewGroup;

public interface IHexinViewDataListener {
	public int getCount();
	public Object getItem(int position);
	public long getItemId(int position);
	public View getView(int position, View view, ViewGroup parent);
}
