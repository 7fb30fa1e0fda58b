/*
 * Shows model names as plain rows of text in a list view, with each row built in code rather than
 * inflated from a layout.
 */
package com.evtanix.component.carinsurance.viewmodel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.android.util.CommonUtils;
import com.evtanix.control.PublicInterface;

import java.util.ArrayList;
import java.util.List;

public class CarModelAdater extends BaseAdapter {

	/**
	 * Starts empty so getCount returns zero before any names are set; setting null later makes
	 * getCount throw.
	 */
	private List<String> modelFinalNames = new ArrayList<String>();

	private String headName = "";

	/**
	 * Swaps the list reference only; a list view showing this adapter redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setModelFinalNames(List<String> modelFinalNames) {
		this.modelFinalNames = modelFinalNames;
	}

	public String getHeadName() {
		return headName;
	}

	public void setHeadName(String headName) {
		this.headName = headName;
	}

	@Override
	public int getCount() {
		return modelFinalNames.size();
	}

	@Override
	public Object getItem(int position) {
		return modelFinalNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new TextView is made on every call and convertView is never reused; each row is 43 dip
	 * tall with 3 dip padding on all sides, both converted to pixels for the screen density.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context mContext = PublicInterface.GetContext();
		TextView txtView = new TextView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dipTopx(mContext, 43.0F));
		int px = CommonUtils.dipTopx(mContext, 3.0F);
		txtView.setLayoutParams(params);
		txtView.setPadding(px, px, px, px);
		txtView.setGravity(Gravity.CENTER_VERTICAL);
		txtView.setText(modelFinalNames.get(position));
		txtView.setTextColor(mContext.getResources().getColor(R.color.service_window_gridview_textcolor));
		txtView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		return txtView;
	}

}
