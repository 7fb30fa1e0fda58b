/*
 * Concrete TCP receiver that, on the main thread, marks that a response has arrived, wraps the
 * response text in a SimpleHttpDataModel and hands it to the weakly held listener.
 */
package com.evtanix.framework.handler;

import com.evtanix.framework.model.SimpleHttpDataModel;

/**
 *	针对tcp使用的回调函数
 *
 */
public class TcpDataReceiver extends TcpNetDataHandler {
	
	protected boolean isRequestDataBack = false;
	

	/**
	 * 切换到主线程，把应答内容交给UI更新
	 */
	@Override
	protected void tcpDataModelReceived(final Object data) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Set inside the posted task, so it becomes true when the main thread handles the
				// response, not when the response arrives.
				isRequestDataBack = true;
				SimpleHttpDataModel model = new SimpleHttpDataModel();
				model.totalSize = 1;
				// No resultCode is set because the parent forwards only the data, not the status.
				model.result = (String) data;
				if ((null != updateListener) && (null != updateListener.get())) {
					updateListener.get().onUpdateUI(mVmId, model);
				}
			}
		});
	}




}
