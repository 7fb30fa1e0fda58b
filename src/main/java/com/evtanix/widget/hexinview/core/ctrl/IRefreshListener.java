/*
 * Single refresh callback, extended by the controller, indicator and indicator-item contracts.
 */
package com.evtanix.widget.hexinview.core.ctrl;

public interface IRefreshListener {
	/**
	 * 点击刷新页面，即需要重新请求请求协议并更新view
	 */
	public void onRefresh();
}
