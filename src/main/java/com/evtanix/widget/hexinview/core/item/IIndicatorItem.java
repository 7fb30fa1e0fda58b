/*
 * Contract for a child item inside an indicator. It takes data and click listeners, reports
 * whether it holds a child indicator, and carries a string value id.
 */
package com.evtanix.widget.hexinview.core.item;

import com.evtanix.widget.hexinview.core.ctrl.IRefreshListener;

/**
 * IIndicatorItem只用于IIndicator的孩子
 *
 */
public interface IIndicatorItem extends IRefreshListener {
	public void setDataListener(IIndicatorItemDataListener dataListener);
	/**
	 * 设置头部或者尾部Item的点击监听
	 */
	public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener bodyItemListener);
	public boolean isHasChildIndicator();
	public String getValueId();
	public void setValueId(String valueId);
}
