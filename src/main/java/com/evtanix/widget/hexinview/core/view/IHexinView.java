package com.evtanix.widget.hexinview.core.view;

import com.evtanix.widget.hexinview.core.ctrl.IRefreshListener;

/**
 * 可刷新的HexinView，通过IHexinViewDataListener获取绑定数据
 */
public interface IHexinView extends IRefreshListener {
	
	/**
	 * 设置绑定的数据listener
	 * @param dataListener
	 */
	public void setDataListener(IHexinViewDataListener dataListener);
	
	/**
	 * 设置HexinViewView分割线的高度,传入像素
	 * @param height
	 */
	public void setHexinViewDividerHeight(int height);
}
