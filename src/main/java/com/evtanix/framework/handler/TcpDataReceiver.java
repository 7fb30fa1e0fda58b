package com.evtanix.framework.handler;

/**
 *	针对tcp使用的回调函数
 *
 */
public class TcpDataReceiver extends TcpNetDataHandler {
	
	protected boolean isRequestDataBack = false;
	

	@Override
	protected void tcpDataModelReceived(Object data) {
	}




}
