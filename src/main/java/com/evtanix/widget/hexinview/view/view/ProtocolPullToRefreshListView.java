/*
 * Drives a pull-to-refresh list through IHexinView, binding rows with a DataAdapter built from the
 * data listener. setDataListener also creates a centered text footer, which showFootView and
 * hideFootView attach to or detach from the inner list. onRefresh and notifyDataSetChanged both
 * just rebind the adapter once it exists.
 */
package com.evtanix.widget.hexinview.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.widget.hexinview.core.view.IHexinView;
import com.evtanix.widget.hexinview.core.view.IHexinViewDataListener;
import com.evtanix.widget.hexinview.view.adapter.DataAdapter;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

/**
 * PullToRefreshListView的切换
 * 
 */
public class ProtocolPullToRefreshListView extends PullToRefreshListView
		implements IHexinView {
	private final String NO_DATA = "暂无数据";
	private final String NO_MORE_DATA = "暂无相关数据";
	// ---------------------------------构造函数----------------------------------------------
	public ProtocolPullToRefreshListView(Context context) {
		super(context);
	}

	public ProtocolPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProtocolPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public ProtocolPullToRefreshListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	// ----------------------------end
	// 构造函数-----------------------------------------------------

	private DataAdapter adapter; // 主体的适配器
	private IHexinViewDataListener dataListener;
	/**
	 * Built by getTextView in setDataListener, so it is null until then.
	 */
	private View footView; // 底部添加的view

	@Override
	public void setDataListener(IHexinViewDataListener dataListener) {
		this.dataListener = dataListener;
		this.adapter = new DataAdapter(dataListener);
		setAdapter(adapter);
		footView = getTextView();
	}

	@Override
	public void setHexinViewDividerHeight(int height) {
		// The divider belongs to the wrapped ListView, not to this pull-to-refresh container.
		getRefreshableView().setDividerHeight(height);
	}

	@Override
	public void onRefresh() {
		// Before setDataListener there is no adapter, so a refresh is ignored.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 展示脚布局
	 * 
	 * @param descText
	 */
	public void showFootView(String descText) {
		// A null text keeps the previous message, which starts as NO_MORE_DATA.
		if (descText != null && footView instanceof TextView) {
			((TextView) footView).setText(descText);
		}
		// Removing first keeps repeated calls from adding the same footer twice.
		getRefreshableView().removeFooterView(footView);
		getRefreshableView().addFooterView(footView);
	}

	/**
	 * 隐藏底部布局
	 */
	public void hideFootView() {
		if (footView != null) {
			getRefreshableView().removeFooterView(footView);
		}
	}

	private TextView getTextView() {
		TextView tv = new TextView(getContext());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		tv.setText(NO_MORE_DATA);
		// Padding and text size are in raw pixels, the size read from the global_15 dimension.
		tv.setPadding(0, 10, 0, 10);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.global_15));
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * Same effect as onRefresh, offered as a plain public method.
	 */
	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
