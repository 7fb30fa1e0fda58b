/*
 * Builds components from views whose tag is a ComponentEle. The controller class name is loaded
 * through the activity's class loader and instantiated, and the new object is given the view and
 * both attribute forms. A missing tag, name or class loader, or a class that fails to load or is
 * not a BaseComponent, yields null.
 */
package com.evtanix.view.frameworknew;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * view component 的工程类 需要Activity中进行初始化
 */
public class UIBaseComponent {
	private ClassLoader mClassLoader = null;

	public UIBaseComponent(Activity activity) {
		if (activity != null) {
			mClassLoader = activity.getClassLoader();
		}
	}

	/*
	 * 根据view中携带的信息生成Component rootView: 携带组件信息的view parentComponent: 上一层级的控制器
	 */
	public BaseComponent createBaseComponent(final ViewGroup rootView,
			BaseComponent parentComponent) {
		BaseComponent component = null;

		if (rootView != null) {
			Object tag = rootView.getTag();
			if (tag != null && tag instanceof ComponentEle) {
				ComponentEle rootComponent = (ComponentEle) tag;
				if (rootComponent != null
						&& rootComponent.mCtrollerName != null) {
					component = instanceComponentObj(rootComponent.mCtrollerName);
					if (component != null) {
						component.mRootView = rootView;
						component.mAttr = rootComponent.mAttr;
						component.mAttrs = rootComponent.mMapAttr;
						// Only top-level components clear the tag, so views built under a parent
						// keep theirs; a second call on the same top-level view then returns null.
						if (parentComponent == null) {
							// 顶层组件创建后清除view上的组件信息
							rootView.setTag(null);
						}
					}
				}
			}
		}
		return component;
	}

	public BaseComponent instanceComponentObj(String mCtrollerName) {
		Class<?> classzz = null;
		Object obj = null;
		try {
			if (mClassLoader != null) {
				classzz = mClassLoader.loadClass(mCtrollerName);
				// newInstance needs an accessible no-argument constructor; otherwise the exception
				// is printed and null is returned.
				obj = classzz.newInstance();
				if (obj instanceof BaseComponent) {
					return (BaseComponent) obj;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}
