/*
 * One service-window entry: an icon, a label and the page id to open, all public and set together
 * by the constructor.
 */
package com.evtanix.component.servicewindow;

import android.graphics.drawable.Drawable;

public class ServiceWindowData
{
	public Drawable drawable;
	public String name;
	public int gotoPageId;
	
	public ServiceWindowData(Drawable drawable, String name, int gotoPageId)
	{
		this.drawable = drawable;
		this.name = name;
		this.gotoPageId = gotoPageId;
	}
}
