/*
 * Takes a finished request's result on whichever thread delivers it and posts it to the main
 * looper. There it wraps the result in a SimpleHttpDataModel and passes it, with the stored
 * view-model id, to the update listener. The listener is held through a weak reference, so a
 * collected listener drops the result. setUpdateListenerStrong also keeps a strong reference,
 * which keeps the listener reachable for as long as this receiver is. The listener and id are read
 * only when the posted task runs, so they must be set before then.
 */
package com.evtanix.framework.handler;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.framework.model.IModel;
import com.evtanix.framework.model.SimpleHttpDataModel;
import com.evtanix.framework.request.inter.OnRequestFinishListener;

import java.lang.ref.WeakReference;

/**
 *  请求结束的回调，在主线程中把结果包装后交给UI更新
 *  采用弱引用的形式向IModel更新UI，如果监听者已被回收，回调会丢失，但是不会出现异常
 *
 */
public class HttpDataReceiver implements OnRequestFinishListener{
	
	/**
	 * Passed back as the first argument of onUpdateUI so the listener can tell which view model
	 * the result belongs to.
	 */
	protected String mVmId;
	/**
	 * UI更新的回调
	 */
	protected WeakReference<IModel.OnUpdateDataListener> updateListener;
	/**
	 * 强引用持有监听者，防止被回收
	 */
	private IModel.OnUpdateDataListener updateListenerStrong;
	protected int tabIndex;
	/**
	 * 解决多线程问题的主线程hander
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());

	
	@Override
	public void onRequestFinish(String requestStr, Object data, int retStatus) {
		tcpDataModelReceived(requestStr, data, retStatus);
	}
	
	/**
	 * 提供数据更新的回调
	 * @param updateListener
	 */
	public void setUpdateListener(IModel.OnUpdateDataListener updateListener) {
		this.updateListener = new WeakReference<IModel.OnUpdateDataListener>(updateListener);
	}
	
	public void setUpdateListenerStrong(IModel.OnUpdateDataListener updateListener) {
		this.updateListener = new WeakReference<IModel.OnUpdateDataListener>(updateListener);
		// The strong reference keeps the listener from being collected while this receiver is
		// reachable, so the weak reference above is not cleared early.
		this.updateListenerStrong = updateListener;
	}
	
	/**
	 * 提供ID,用于请求后更新后解析
	 * @param vmId
	 */
	public void setVmId(String vmId) {
		mVmId = vmId;
	}
	
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}
	
	
	/**
	 * 切换到主线程更新UI
	 */
	protected void tcpDataModelReceived(final String requestStr, final Object data, final int retStatus) {

		// Posting to the main-looper handler makes updateUI run on the UI thread whatever thread
		// called in, and results are handled in the order they were posted.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				updateUI(requestStr, data, retStatus);
			}
		});
	}
	
	protected void updateUI(String requestStr, Object data, int retStatus) {
		
		SimpleHttpDataModel model = new SimpleHttpDataModel();
		model.totalSize =1;
		// data must be a String or null; any other type throws ClassCastException on the main
		// thread.
		model.result = (String)data;
		model.resultCode = retStatus;
		// Guards both cases: no listener was ever set, or it has already been collected.
		if ((null != updateListener) && (null != updateListener.get())) {
			updateListener.get().onUpdateUI(mVmId, model);
		}
	}


}
