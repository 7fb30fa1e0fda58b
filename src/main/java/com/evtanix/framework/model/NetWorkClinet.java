/*
 * Contract for a client that starts a request and receives results.
 */
package com.evtanix.framework.model;

public interface NetWorkClinet {


    /**
     * 接收结果
     */
    public void receive(Object entity);


    /**
     * 开始请求
     */
    public void request();

}
