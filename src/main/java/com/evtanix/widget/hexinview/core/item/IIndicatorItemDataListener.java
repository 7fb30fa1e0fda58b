package com.evtanix.widget.hexinview.core.item;

public interface IIndicatorItemDataListener {
	/**
	 * 获取IIndicatorItem的绑定数据
	 * @param item
	 * @return
	 */
	public Object getIndicatorItemData(IIndicatorItem item);
}
