/*
 * Abstract base that stores a LuaPage through a WeakReference set by setOnLuaExc, so the callback
 * does not keep that page from being garbage-collected.
 */
package com.evtanix.framework.callback;

import com.evtanix.framework.page.LuaPage;

import java.lang.ref.WeakReference;

public abstract class BaseCallBack {
	
	private WeakReference<LuaPage> onLuaExcListener;
	
	private String luaAction;
	
	public void setOnLuaExc(LuaPage onLuaExcListener) {
		this.onLuaExcListener = new WeakReference<LuaPage>(onLuaExcListener);
	}
	
	protected void execLuaFunc(){
		if (onLuaExcListener == null || onLuaExcListener.get() == null) {
			return;
		}
	}
}
