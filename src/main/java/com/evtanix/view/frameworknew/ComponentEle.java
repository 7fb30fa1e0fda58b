/*
 * Holds the data a view carries as its tag for building a component: the controller class name,
 * raw and key-value attributes, and a list of child views.
 */
package com.evtanix.view.frameworknew;

import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentEle {
	public String mCtrollerName;
	public AttributeSet mAttr; // 节点的属性对象
	public HashMap<String, String> mMapAttr;
	public ArrayList<View> mSubView = null; // 存储子view rootview的view不记录
}
