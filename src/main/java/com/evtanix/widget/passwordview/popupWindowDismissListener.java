/*
 * Implements PopupWindow.OnDismissListener with a single action: on each dismissal it passes an
 * alpha of 1.0f to MiddlewareProxy.backgroundAlpha.
 */
package com.evtanix.widget.passwordview;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.common.MiddlewareProxy;

/**
 * 监听密码框消失设置变暗背景恢复成原来的亮度
 */
public class popupWindowDismissListener implements PopupWindow.OnDismissListener {
	private View view = null;

	@Override
	public void onDismiss() {
		MiddlewareProxy.backgroundAlpha(1.0f);
	}
}
