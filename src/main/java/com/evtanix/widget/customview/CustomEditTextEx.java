/*
 * Adds a title and a pixel text size to CustomEditText. The size reaches the inner mEditText only
 * when init runs, so setTextsize has effect only if it is called before init.
 */
package com.evtanix.widget.customview;

import android.content.Context;
import android.util.TypedValue;

/**
 * 带标题和自定义字号的CustomEditText（由LayoutCreater根据页面配置创建）
 */
public class CustomEditTextEx extends CustomEditText {
	protected String title = "";// 输入框标题，用于未填写提示
	protected int textsize = -1;// 文本字号（像素），不大于0时使用默认字号

	public CustomEditTextEx(Context context) {
		super(context);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTextsize(int textsize) {
		this.textsize = textsize;
	}

	@Override
	public void init() {
		super.init();
		if (textsize > 0) {
			// COMPLEX_UNIT_PX applies the value as raw pixels, with no density scaling.
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		}
	}
}
