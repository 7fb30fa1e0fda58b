/*
 * Declares a class whose only member is a ComponentEle field that starts as null.
 */
package com.evtanix.view.frameworknew;

public class UIAttrInflaterFactory {
	private ComponentEle mComponentEle = null;

}
