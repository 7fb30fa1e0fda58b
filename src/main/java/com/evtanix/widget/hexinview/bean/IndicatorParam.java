package com.evtanix.widget.hexinview.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数封装类：单个参数对象，或按key存放的参数
 */
public class IndicatorParam {
	
	private Object paramObj;
	
	private Map<String,Object> paramMap = new HashMap<String, Object>(); 
	
	public IndicatorParam() {
	}
	/**
	 * 以单个参数对象构造
	 * @param paramObj 参数对象
	 */
	public IndicatorParam(Object paramObj) {
		super();
		this.paramObj = paramObj;
	}

	/**
	 * 设置参数
	 * @param paramObj 参数对象
	 */
	public void setValue(Object paramObj){
		this.paramObj = paramObj;
	}
	
	/**
	 * 获取参数值
	 * @return 参数对象
	 */
	public Object getValue(){
		return paramObj;
	}
	
	/**
	 * 设置参数
	 * @param valueType 参数的key
	 * @param value 参数值
	 */
	public void setValue(String valueType,Object value){
		paramMap.put(valueType, value);
	}
	
	/**
	 * 获取参数值
	 * @param valueType 参数的key
	 * @return 参数值
	 */
	public Object getValue(String valueType){
		return paramMap.get(valueType);
	}
	
}
