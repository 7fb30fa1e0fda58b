/*
 * Gives components a concrete base whose callbacks do nothing and whose helpers delegate to the
 * root view, so subclasses override only what they need. mRootView must be set before any helper
 * is called.
 */
package com.evtanix.view.frameworknew;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.evtanix.android.event.param.EQParam;

public class BaseComponentWrapper extends BaseComponent {
	public View findViewById(int id) {
		return mRootView.findViewById(id);
	}

	public Context getContext() {
		return mRootView.getContext();
	}

	public Resources getResources() {
		return mRootView.getResources();
	}

	public String getAttrsValue(String key) {
		// Returns null both for a missing key and when the map is absent or empty.
		if (mAttrs != null && mAttrs.size() > 0) {
			return mAttrs.get(key);
		}

		return null;
	}

	public void onPageFinishInflate() { // hx_layout内容被填充

	}

	public int OnNotifyProcess(String notification) {
		return 0;
	}

	public void onForeground() {
		// Entering the foreground discards the attribute map, so any later getAttrsValue call
		// returns null.
		if (mAttrs != null) {
			mAttrs.clear();
			mAttrs = null;
		}

	}

	public void onBackground() {

	}

	public void onRemove() {

	}

	public void onActivity() {

	}

	public void lock() {

	}

	public void unlock() {

	}

	public void parseRuntimeParam(EQParam param) {

	}

}
