/*
 * Declares the callbacks any concrete component must implement (inflate finished, notifications,
 * foreground and background, removal, activity, lock and unlock, runtime parameters), and holds
 * the root view, raw attributes and key-value attribute map the component was built from.
 */
package com.evtanix.view.frameworknew;

import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evtanix.android.event.param.EQParam;

import java.util.HashMap;

public abstract class BaseComponent {
	// 组件对应的hx_layout 根view，如果是逻辑词创建的component 则和hx_layout为组件
	public ViewGroup mRootView;
	// 在hx_layout中的配置的属性
	public AttributeSet mAttr;
	// 以key-vlaue的形式构成组件的属性表，方便获取
	public HashMap<String, String> mAttrs;

	public abstract void onPageFinishInflate(); // hx_layout内容被填充

	public abstract int OnNotifyProcess(String notification);

	public abstract void onForeground();

	public abstract void onBackground();

	public abstract void onRemove();

	public abstract void onActivity();

	public abstract void lock();

	public abstract void unlock();

	public abstract void parseRuntimeParam(EQParam param);
}
