/*
 * Describes a header or footer indicator. It takes click listeners for itself and for its items,
 * pulls data from an IIndicatorDataListener, and carries a layout id and an integer position.
 */
package com.evtanix.widget.hexinview.core.indicator;

import com.evtanix.widget.hexinview.core.ctrl.IRefreshListener;
import com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener;

public interface IIndicator extends IRefreshListener {
	/**
	 * 设置头部或者尾部公共父view的点击监听
	 */
	public void setOnIndicatorClickListner(OnIndicatorClickListener indicatorListner);
	
	/**
	 * 设置头部或者尾部Item的点击监听
	 */
	public void setOnIndicatorItemClickListner(OnIndicatorItemClickListener indicatorItemListner);
	public void setDataListener(IIndicatorDataListener indicatorDataListener);
	public int getLayoutId();
	public void setLayoutId(int layoutId);
	public int getPosition();
	public void setPosition(int position);
	
}
