/*
 * Carries an action string plus two maps of named values, and the click listeners in this package
 * receive it alongside the clicked indicator or item. Each field stays null unless the constructor
 * or a setter fills it.
 */
package com.evtanix.widget.hexinview.bean;

import java.util.Map;

/**
 * 部件动作封装类
 * 
 */
public class ProtocolActionBean {
	private String action;
	// 请求协议相关参数
	// 存放body数据项的名称-数据值
	private Map<String, Object> paramsMap;
	/**
	 * Kept apart from paramsMap and left out of toString.
	 */
	private Map<String, Object> bodyItemBodyMap;
	
	public ProtocolActionBean(){
		
	}
	
	public ProtocolActionBean(String action,Map<String, Object> paramsMap){
		this.action = action;
		this.paramsMap = paramsMap;
	}

	/**
	 * @return 返回动作类型
	 */
	public String getAction() {
		return action;
	}
	
	/**
	 * @param action 设置动作类型
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return  paramsMap
	 */
	public Map<String, Object> getItemDataMap() {
		// This returns paramsMap, the same map the two-argument constructor stores.
		return paramsMap;
	}
	
	/**
	 * @param itemDataMap 设置paramsMap
	 */
	public void setItemDataMap(Map<String, Object> itemDataMap) {
		this.paramsMap = itemDataMap;
	}

	public void setBodyItemBodyMap(Map<String, Object> bodyItemBodyMap) {
		this.bodyItemBodyMap = bodyItemBodyMap;
	}
	
	public Map<String, Object> getBodyItemBodyMap() {
		return bodyItemBodyMap;
	}

	@Override
	public String toString() {
		// A null paramsMap prints as an empty value, so an action of "open" with no map gives
		// ProtocolActionBean[action=open,paramsMap=].
		String paramsMapStr = "";
		if(paramsMap!=null){
			paramsMapStr = paramsMap.toString();
		}
		
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("ProtocolActionBean[");
		sBuilder.append("action=").append(action).append(",");
		sBuilder.append("paramsMap=").append(paramsMapStr);
		sBuilder.append("]");
		return sBuilder.toString();
	}
	
	
}
