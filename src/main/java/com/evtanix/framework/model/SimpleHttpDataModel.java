package com.evtanix.framework.model;

/**
 * http请求返回的原始数据
 */
public class SimpleHttpDataModel extends BaseDataModel {

    /**
     * 返回内容
     */
    public String result;

    /**
     * http状态码
     */
    public int resultCode;
}
