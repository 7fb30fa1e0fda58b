/*
 * Wraps a map of row-click parameter names to values. The map is stored as passed and has no
 * accessor.
 */
package com.evtanix.widget.hexinview.bean;

import java.util.Map;

/**
 * 列表行点击动作封装类
 * 
 */
public class ProtocolListRowClickBean {
	// 行点击动作的参数名-参数值
	private Map<String, Object> paramsMap;

	public ProtocolListRowClickBean(Map<String, Object> paramsMap){
		this.paramsMap = paramsMap;
	}
}
