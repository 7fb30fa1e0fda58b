package com.evtanix.framework.model;

/**
 * 数据模型的基类
 *
 */
public abstract class BaseDataModel {

	/**
	 * 数据的大小
	 */
	public  int totalSize;
	

}
