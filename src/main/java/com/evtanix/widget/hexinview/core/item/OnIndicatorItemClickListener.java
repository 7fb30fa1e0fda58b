/*
 * Callback receiving the clicked indicator item together with the ProtocolActionBean passed with
 * that click.
 */
package com.evtanix.widget.hexinview.core.item;

import com.evtanix.widget.hexinview.bean.ProtocolActionBean;

public interface OnIndicatorItemClickListener {
	/**
	 * 
	 * @param indicatorItem 当前点击的indicatorItem
	 * @param bean
	 */
	void onIndicatorItemClick(IIndicatorItem indicatorItem, ProtocolActionBean bean);
}
