/*
 * Shows a centered popup listing a repayment schedule, one row per map in the list given to the
 * constructor. showDialog builds the popup lazily through initDialog on first use or after
 * closeDialog, then shows it and calls MiddlewareProxy.backgroundAlpha with 0.5. closeDialog
 * dismisses the popup and drops it, so the next show rebuilds it. The inner adapter reads the keys
 * repayDay, interest, principal and totalAmount from each map and turns repayDay into a short
 * month.day label.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RefundPlanDlg {

	private Context context;
	/**
	 * Anchor view whose window hosts the popup, centered with no offset.
	 */
	private View parent = null;
	private PopupWindow dialog = null;
	private LinearLayout refundView;
	private ListView listView;
	/**
	 * Row data shared with the adapter; the constructor replaces this empty default with the
	 * caller's list reference.
	 */
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
	
	
	public RefundPlanDlg(View view,Context context,List<Map<String, String>> mData) {
		this.parent = view;
		this.context = context;
		this.mData = mData;
	}

	/**
	 * 是否处于显示状态
	 * */
	public boolean isShowing() {
		if (dialog != null)
			return dialog.isShowing();
		return false;
	}

	/**
	 * 显示弹出框
	 * */
	public void showDialog() {
		// A popup dismissed by an outside touch or the back key is not set to null, so it is shown
		// again rather than rebuilt.
		if (dialog == null)
			initDialog();
		if (!dialog.isShowing()) {
			dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			MiddlewareProxy.backgroundAlpha(0.5f);
		}
	}

	/**
	 * 关闭弹出框
	 * */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Clearing the reference makes the next showDialog inflate a fresh popup and a fresh
			// adapter.
			dialog = null;
		}
	}

	// 初始化Dialog
	private void initDialog() {
		refundView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pop_refund_plan, null);
		dialog = new PopupWindow(refundView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		// A non-null background is what lets the popup react to outside touches and the back key
		// on older platform versions, so setOutsideTouchable takes effect.
		dialog.setBackgroundDrawable(new BitmapDrawable());
		dialog.setOnDismissListener(new popupWindowDismissListener());
		listView = (ListView) refundView.findViewById(R.id.refund_plan);
		MyAdapter mAdapter = new MyAdapter(context, mData);
		listView.setAdapter(mAdapter);
	}
	
	class MyAdapter extends BaseAdapter {
        private List<Map<String, String>> mData;  
        private LayoutInflater mInflater;  
  
        public MyAdapter(Context context, List<Map<String, String>> mData) {  
        	mInflater = LayoutInflater.from(context);  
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
            // Ids are plain positions, so they do not follow an entry if the list changes.
            return position;  
        }  
        
        @Override
        public View getView(int position, View view, ViewGroup parent) {  
        	ViewHolder holder = null;  
            // 每次都重新创建条目视图，不复用convertView
            if (holder == null) {  
                holder = new ViewHolder();  
                view = mInflater.inflate(R.layout.item_refund_plan, null);  
                holder.refund_date = (TextView) view.findViewById(R.id.refund_date);
                holder.refund_totalAmount = (TextView) view.findViewById(R.id.refund_totalAmount);
                holder.refund_principal = (TextView) view.findViewById(R.id.refund_principal);
                holder.refund_interest = (TextView) view.findViewById(R.id.refund_interest);
                holder.line = view.findViewById(R.id.line);
                view.setTag(holder);  
            } else {  
                holder = (ViewHolder) view.getTag();  
            }  
            if (mData != null && mData.size() > 0) 
            {
            	// Only the final row hides its divider; every row is freshly inflated, so the
            	// other rows keep the layout's default divider visibility.
            	if(position == mData.size()-1)
            	{
            		holder.line.setVisibility(View.GONE);//隐藏最后一条分割线
            	}
            	Map<String, String> itemMap = mData.get(position);
    			// repayDay must match the pattern year年month月day日; for example, a value with month
    			// 05 and day 07 becomes "5.7".
    			String repayDay = parseTime(itemMap.get("repayDay"));
    			holder.refund_date.setText(repayDay);
    			holder.refund_interest.setText(itemMap.get("interest"));
    			holder.refund_principal.setText(itemMap.get("principal"));
    			holder.refund_totalAmount.setText(itemMap.get("totalAmount"));
    		}
            return view;  
        } 
        
        /**
         * Parses with the yyyy年MM月dd日 pattern and rebuilds the value as month.day without leading
         * zeros. On a ParseException the stack trace is printed and the empty string is returned,
         * so the row shows a blank date.
         */
        private String parseTime(String date)
        {
        	String repayDay ="";
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");  
        	try {  
        	    Date mDate = sdf.parse(date);    
        	    Calendar  beforeParseDate   =   Calendar.getInstance();   
                beforeParseDate.setTime(mDate); 
                int year = beforeParseDate.get(Calendar.YEAR);
                int month = beforeParseDate.get(Calendar.MONTH) + 1; // 月份从0开始 所以要+1
                int day   = beforeParseDate.get(Calendar.DATE);
                /*current date*/
                Date curDate = new Date(System.currentTimeMillis());
                Calendar  curCalendar   =   Calendar.getInstance();   
                curCalendar.setTime(curDate); 
                int curYear = curCalendar.get(Calendar.YEAR);
                	repayDay = String.valueOf(month)+"."+String.valueOf(day);
        	} catch (ParseException e) {  
        	    e.printStackTrace();  
        	}
			return repayDay;
        }
        
        class ViewHolder{  
            public TextView refund_date;
            public TextView refund_totalAmount;
            public TextView refund_principal;
            public TextView refund_interest;
            public View line;
        }  
    }  


}
