/*
 * Declares the controller contract. A controller exposes its IHexinView and takes indicator and
 * indicator-item click listeners. It fills view data from a protocol string through parseData,
 * maps type names to layout ids, and can clear data or return the parsed ProtocolListBean.
 * Extending IRefreshListener makes every controller answer onRefresh as well.
 */
package com.evtanix.widget.hexinview.core.ctrl;

import com.evtanix.widget.hexinview.bean.ProtocolListBean;
import com.evtanix.widget.hexinview.core.indicator.OnIndicatorClickListener;
import com.evtanix.widget.hexinview.core.item.OnIndicatorItemClickListener;
import com.evtanix.widget.hexinview.core.view.IHexinView;

import java.util.Map;

public interface IHexinCtrl extends IRefreshListener {
	public IHexinView getHexinView();

	/**
	 * 设置头部或者尾部公共父view的点击监听
	 */
	public void setOnIndicatorClickListner(OnIndicatorClickListener indicatorListner);
	
	/**
	 * 设置头部或者尾部Item的点击监听
	 */
	public void setOnIndicatorItemClickListner(OnIndicatorItemClickListener indicatorItemListner);
	/**
	 * 设置协议数据使用协议解析出的数据作为view数据　
	 */
	public void parseData(String strData);

	public void setTypeLayoutIdMap(Map<String, Integer> layoutIdMap);
	public void inflateViewType(int valueViewType,int valueLayoutId);
	public void clearData();
	
	public ProtocolListBean getProtocolListBean();
}
