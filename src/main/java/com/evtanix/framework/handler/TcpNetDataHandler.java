/*
 * Base callback for TCP requests: onRequestFinish drops the request string and status and forwards
 * only the data to tcpDataModelReceived, which is empty here and overridden by subclasses. It also
 * holds state that subclasses read: the weakly held listener, view-model id, request ids, a
 * main-looper handler, and an optional array of item values to hide, queried through isNoShow and
 * getNoShowSize.
 */
package com.evtanix.framework.handler;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.framework.model.IModel;
import com.evtanix.framework.request.inter.OnRequestFinishListener;

import java.lang.ref.WeakReference;

/**
 *	针对tcp使用的回调函数
 *  采用弱引用的形式向IModel更新UI，如果监听者已被回收，回调会丢失，但是不会出现异常
 *
 */
public class TcpNetDataHandler implements OnRequestFinishListener{
	
	protected String mVmId;
	/**
	 * UI更新的回调
	 */
	protected WeakReference<IModel.OnUpdateDataListener> updateListener;
	/**
	 * Stored for subclasses; this class never reads it.
	 */
	public int[] ids;
	/**
	 * 解决多线程问题的主线程hander
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());

	
	public void setUpdateListener(IModel.OnUpdateDataListener updateListener) {
		this.updateListener = new WeakReference<IModel.OnUpdateDataListener>(updateListener);
	}
	
	
	@Override
	public void onRequestFinish(String requestStr, Object data, int retStatus) {
		tcpDataModelReceived(data);
	}
	
	/**
	 * 数据返回后的处理，由子类实现
	 * @param data
	 */
	protected void tcpDataModelReceived(Object data) {
	}
	

	private int[] mNoShowItems;
	public void setNoShowItems (int[] noShowItems) {
		mNoShowItems = noShowItems;
	}
	
	/**
	 * Linear scan; a null array hides nothing. With {3, 7}, isNoShow(7) returns true and
	 * isNoShow(4) returns false.
	 */
	protected boolean isNoShow(int item) {
		
		boolean result = false;
		
		if (mNoShowItems != null) {
			
			for (int noShow : mNoShowItems) {
				if (noShow == item) {
					result = true;
					break;
				}
			}
		}
		
		return result;
		
	}
	
	protected int getNoShowSize(){
		// Counts array entries, duplicates included, and returns 0 when no array was set.
		return mNoShowItems == null?0:mNoShowItems.length;
	}
	
	
	public void setVmId(String vmId) {
		mVmId = vmId;
	}
	
	
	public void setIds(int[] ids) {
		this.ids = ids;
	}


	
	
	

}
