/*
 * Holds the app-wide shared objects as static fields: the page node manager, the page control
 * creator, a map from frame id to page, the tab control, the layout id factory, the navigate bar
 * control and the hosting Activity. init() builds all of them except the Activity, then
 * initializes the page node manager before the tab control. Every getter returns null until init
 * has run. The Activity is set on its own through SetGlabalActivity and is never touched by init.
 */
package com.evtanix.control;

import android.app.Activity;

import com.evtanix.framework.page.BasePage;
import com.evtanix.model.LayoutIdFactory;
import com.evtanix.model.PageControlCreater;
import com.evtanix.model.PageNodeManager;

import java.util.HashMap;

public class GlobalManager {
	private static PageNodeManager pageNodeManager;
	private static PageControlCreater pageControlCreater;
	private static HashMap<String, BasePage> pageMap;
	private static TabControl tabControl;
	private static LayoutIdFactory layoutIdFactory;
	private static NavigateBarControl mNavigateBarControl;
	
	/**
	 * Set only through SetGlabalActivity, so it can be set before or after init, and it keeps its
	 * value when init is called again.
	 */
	private static Activity mActivity;
	
	public static void SetGlabalActivity(Activity activity)
	{
		mActivity = activity;
	}
	/**
	 * Each call replaces every shared object with a new one, so pages already put in the page map
	 * and the old tab control's state are dropped.
	 */
	public static void init()
	{
		pageNodeManager = new PageNodeManager();
		pageControlCreater = new PageControlCreater () ;
		pageMap = new HashMap<String,BasePage>();
		tabControl = new TabControl();
		layoutIdFactory = new  LayoutIdFactory();
		mNavigateBarControl =new NavigateBarControl ();
		
		pageNodeManager.init();
		tabControl.init();
	}
	
	public static PageNodeManager getPageNodeManager() {
		return pageNodeManager;
	}
	
	public static PageControlCreater getPageControlCreater() {
		return pageControlCreater;
	}
	public static HashMap<String,BasePage>  getPageMap(){
		return pageMap ;
	}
	/**
	 * Returns null for a frame id that was never put into the map, and needs init to have run
	 * first.
	 */
	public static BasePage getPageByFrameId(String frameId)
	{
		return pageMap.get(frameId);
	}
	
	public static TabControl getTabControl()
	{
		return tabControl;
	}
	
	public static LayoutIdFactory getLayoutIdFactory()
	{
		return layoutIdFactory;
	}
	
	public static Activity GetGlobalActivity()
	{
		return mActivity;
	}
	
	public static NavigateBarControl getNavigateBarControl()
	{
		return mNavigateBarControl;
	}
}
