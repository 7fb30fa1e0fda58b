/*
 * Carries one primary value tagged with an int type code, plus a sparse map of extra values keyed
 * by int, and always reports TYPE_EQPARAM as its class type. The one-argument constructor leaves
 * the type code at 0, which getValueType cannot tell apart from an explicit 0.
 */
package com.evtanix.android.event.param;

import android.util.SparseArray;

import com.evtanix.model.PageControl;

public class EQParam implements ClassType {
	private Object mValue;
	public static final int TYPE_EQPARAM = 0;
	/** 股票信息 */
	public static final int PARAM_TYPE_STOCKINFO = 1;
	/** 跳转值 */
	public static final int PARAM_TYPE_GOTO = 12;
	public static final int PARAM_TYPE_BACK_UPLOAD = 50;
	/** 技术选股股票信息 */
	public static final int PARAM_TYPE_TECH_STOCKINFO = 21;
	/** 数据文字记录 */
	public static final int PARAM_TYPE_DATA_TEXT = 26;
	private int mValueType;
	public PageControl page;
	private SparseArray<Object> mValueList;

	public EQParam(int valueType, Object value) {
		mValueType = valueType;
		mValue = value;
		mValueList = new SparseArray<Object>();
	}

	public EQParam(Object value) {
		mValue = value;
		mValueList = new SparseArray<Object>();
	}

	public int getValueType() {
		return mValueType;
	}

	public Object getValue() {
		return mValue;
	}

	public void setValue(Object value) {
		mValue = value;
	}

	/**
	 * Keyed values are kept apart from mValue, and getValue(int) returns null for a key never set.
	 */
	public void setValue(int key, Object value) {
		mValueList.put(key, value);
	}

	public Object getValue(int key) {
		return mValueList.get(key);
	}

	@Override
	public int getClassType() {
		return TYPE_EQPARAM;
	}
}
