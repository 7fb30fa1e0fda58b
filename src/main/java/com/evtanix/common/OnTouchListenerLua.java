/*
 * Forwards each touch event and its view to the inherited execLuaFunc, then returns the preset
 * touchBack flag, so setTouchBack, not the callback, decides whether the event is consumed.
 */
package com.evtanix.common;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.framework.callback.LuaCallBack;

public class OnTouchListenerLua extends LuaCallBack implements View.OnTouchListener {
	private boolean touchBack = true;

	/**本接口会在 返回true或false,以兼容其他手势的行为逻辑 ，此方法设置下默认返回值
	 * @param touchBack
	 */
	public void setTouchBack(boolean touchBack) {
		this.touchBack = touchBack;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		execLuaFunc(v,event);
		return touchBack;
	}

}
