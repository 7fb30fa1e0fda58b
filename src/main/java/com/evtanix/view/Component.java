/*
 * Contract a page component implements so its host can drive it through visibility changes,
 * locking and removal, and hand it runtime parameters or notification strings.
 */
package com.evtanix.view;

import com.evtanix.android.event.param.EQParam;

public interface Component {

	public abstract int OnNotifyProcess(String str);

	public abstract void lock();

	public abstract void onActivity();

	public abstract void onBackground();

	public abstract void onForeground();

	//onPageFinishInflate 方法请在 setContentView()调用后执行
	public abstract void onPageFinishInflate();

	public abstract void onRemove();

	public abstract void parseRuntimeParam(EQParam eqparambase);

	public abstract void unlock();

}
