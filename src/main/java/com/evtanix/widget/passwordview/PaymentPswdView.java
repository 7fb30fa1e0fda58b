/*
 * A LinearLayout root for the payment password input; setStatus stores the status and toggles two
 * child views, so it must be called after the layout's children exist.
 */
package com.evtanix.widget.passwordview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.mytest.R;

/**
 * 支付密码输入框根布局 payment_passwd_view
 */
public class PaymentPswdView extends LinearLayout {

	private String status;

	public PaymentPswdView(Context context) {
		super(context);
	}

	public PaymentPswdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置支付密码状态：NOT_PASSWD 尚未设置，OWN_PASSWD 已设置
	 */
	public void setStatus(String status) {
		// The help icon check compares with the literal "NOT_PASSWD", so any other value, null
		// included, hides the icon.
		this.status = status;
		// 忘记密码在输入过一次密码之后才显示
		findViewById(R.id.textview_forget_pwd).setVisibility(GONE);
		// 尚未设置密码时显示帮助图标
		findViewById(R.id.image_help).setVisibility("NOT_PASSWD".equals(status) ? VISIBLE : GONE);
	}
}
