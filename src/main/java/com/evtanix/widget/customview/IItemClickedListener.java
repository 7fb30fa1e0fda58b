/*
 * Declares one callback, onItemClicked, which receives a single string.
 */
package com.evtanix.widget.customview;

/**
 * item点击事件接口
 * 
 */
public interface IItemClickedListener {
	public void onItemClicked(String str);
}
