/*
 * CheckBox that carries a string key, which is null until setKey is called. The class only stores
 * the key and returns it.
 */
package com.evtanix.widget.customview;

import android.content.Context;
import android.widget.CheckBox;

/**
 * 带key的CheckBox，FormManager按key关联到按钮
 */
public class CustomCheckBox extends CheckBox {
	private String key;

	public CustomCheckBox(Context context) {
		super(context);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
