/*
 * Shows a centered popup listing each bank with its daily and per-order limits, one row per map in
 * the list passed in. The popup, its list view and adapter are built on the first showDialog call
 * and then reused. closeDialog dismisses and discards the popup, so the next showDialog rebuilds
 * it. Showing the popup also dims the window behind it through MiddlewareProxy.backgroundAlpha.
 */
package com.evtanix.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.widget.passwordview.popupWindowDismissListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 此类描述的是：银行限额对话框
 */
public class BankLimitDlg {
	
    private View parent = null;
	private PopupWindow dialog = null;

	private LinearLayout bankLimitView;

	private Context context;
	
	/**
	 * The constructor replaces this empty list with the caller's list by reference, and the
	 * adapter is later handed that same reference.
	 */
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
	private ListView listView;

	public BankLimitDlg(Context context, View parent, List<Map<String, String>> mData) {
		this.context = context;
		this.parent = parent;
		this.mData = mData;
	}

	/**
	 * Builds the popup on the first call. It shows and dims only when the popup is not already
	 * showing, so a repeated call does not dim the window again.
	 */
	public void showDialog() {
		if (dialog == null) {
			initDialog();
		}
		
		if (!dialog.isShowing()) {
			dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
	        MiddlewareProxy.backgroundAlpha(0.5f);
		}
	}
	
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Dropping the instance makes the next showDialog inflate a new view and adapter. A
			// popup closed by an outside touch is not nulled here, so it is reused as it is.
			dialog = null;
		}
	}
	
	public boolean isShowDialog() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		}else{
			return false;
		}
	}
	
	private void initDialog() {
		bankLimitView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_bank_limit, null);
		dialog = new PopupWindow(bankLimitView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setFocusable(true);
		// Outside touches can dismiss the popup because a background drawable is also set.
		dialog.setOutsideTouchable(true);
		dialog.setBackgroundDrawable(new BitmapDrawable());
		dialog.setOnDismissListener(new popupWindowDismissListener());
		listView = (ListView) bankLimitView.findViewById(R.id.ll_bank_limit);
		MyAdapter mAdapter = new BankLimitDlg.MyAdapter(context, mData);
		listView.setAdapter(mAdapter);
	}
	
	
	class MyAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private List<Map<String, String>> mData;

		public MyAdapter(Context context, List<Map<String, String>> mData) {
			this.mInflater = LayoutInflater.from(context); 
			this.mData = mData;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just list positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			// Item views are always inflated anew, convertView is not reused
			if (true) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_bank_limit, null);  
				viewHolder.bankName = (TextView) convertView.findViewById(R.id.text_bank_name);  
				viewHolder.bankLimit = (TextView) convertView.findViewById(R.id.text_bank_limit);  
				convertView.setTag(viewHolder);  
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Rows are filled only when the list is non-empty and the row's map is non-null;
			// otherwise the inflated row keeps its layout defaults.
			if (mData != null && mData.size() > 0) {
				Map<String, String> itemMap = mData.get(position);
				if (itemMap != null) {
					viewHolder.bankName.setText(itemMap.get("bankname"));
					// For example, quotaPerDay "50" and quotaPerOrder "5" give "50万/5万". A missing
					// key is concatenated as the text null.
					String bankLimit = itemMap.get("quotaPerDay") + "万" + "/" + itemMap.get("quotaPerOrder") + "万";
					viewHolder.bankLimit.setText(bankLimit);
				}
			}
			
			return convertView;
		}
		
		class ViewHolder {
			public TextView bankName;
			public TextView bankLimit;
		}

	}
}
