/*
 * Static front door through which the rest of the app reaches GlobalManager's shared objects. It
 * covers setup (activity, parent view group, tab widget, navigate bar), navigation handed to
 * TabControl, and showing or hiding the bars based on the top page of the current tab's page
 * stack. Page jumps by id or by action first pass through jumpFilter, and the jump goes ahead only
 * when the filter leaves its flag true. initGlabalMagager must run before most other calls,
 * because they dereference GlobalManager's fields.
 */
package com.evtanix.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.mytest.R;
import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.ifmdevplat.ifmAppController;
import com.evtanix.ifmdevplat.ifmJumpFilter;
import com.evtanix.model.NavigateItem;
import com.evtanix.model.PageControl;
import com.evtanix.model.PageNode;
import com.evtanix.model.TabberBarItem;
import com.evtanix.view.NavigateBar;
import com.evtanix.view.TabActivity;
import com.evtanix.view.TabWidget;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PublicInterface {

	public static void initGlabalMagager()
	{
		GlobalManager.init();
	}
	
	public static  void SetGlobalActivity(Activity activity)
	{
		GlobalManager.SetGlabalActivity(activity);
	}
	
	/**
	 * Uses the Activity given to SetGlobalActivity, so that must be called first.
	 */
	public static LayoutInflater GetGlobalLayoutInflater()
	{
		return GlobalManager.GetGlobalActivity().getLayoutInflater();
	}
	
	/**
	 * Comes from TabControl, not from the global Activity, so it follows whatever context the tab
	 * control holds.
	 */
	public static Context GetContext()
	{
		return GlobalManager.getTabControl().GetContext();
	}
	
	public static void SetParentViewGroup(ViewGroup viewGroup)
	{
		GlobalManager.getTabControl().SetParentViewGroup(viewGroup);
	}
	
	public static void SetTabWidget(TabWidget tabBar)
	{
		GlobalManager.getTabControl().SetTabWidget(tabBar);
	}

	public static void SetNavigateBar(NavigateBar navigateBar) {
		GlobalManager.getNavigateBarControl().SetNavigateBar(navigateBar);
	}
	
	public static Activity GetGloablActivity()
	{
		return GlobalManager.GetGlobalActivity();
	}
	public static NavigateItem GetNavigateItem()
	{
		return null;
	}
	public static PageNode getPageNodeById(int nPageId)
	{
		return GlobalManager.getPageNodeManager().GetPageNodeById(nPageId);
	}
	
	public static int FindLayoutResId(int nLayoutId)
	{
		return GlobalManager.getLayoutIdFactory().FindLayoutResId(nLayoutId);
	}
	
	/**
	 * Hides the bottom tab bar by giving it zero height instead of removing it, so it can be
	 * restored with one height change.
	 */
	public static void RefreshButtomBar() {
		//当前页
		PageControl curPageControl = getCurPageControl();
		//导航栏tabbar
		TabControl tabControl = GlobalManager.getTabControl();
		if(tabControl != null)
		{
			boolean bIsTabBarVisible = curPageControl.IsButtomBarVisible();
			if(bIsTabBarVisible)
			{			
				// getDimension returns the size already scaled to pixels as a float, and the cast
				// drops the fraction, so 49.5 px becomes 49.
				int nHeight = (int) GetContext().getResources().getDimension(R.dimen.tabbar_height);
				tabControl.SetTabWidgetHeight(nHeight);
			}
			else
			{
				tabControl.SetTabWidgetHeight(0);
			}
		}
	}
	
	/**
	 * Works like RefreshButtomBar for the title bar, but first fills the bar from the current
	 * page's NavigateItem when it is visible.
	 */
	public static void RefreshNavigateBar() {
		//当前页
		PageControl curPageControl = getCurPageControl();
		
		//导航栏
		NavigateBarControl NavigateBarControl = GlobalManager.getNavigateBarControl();
		if (NavigateBarControl != null) {
			boolean bIsNavigateBarControlVisible = curPageControl
					.IsNavigateBarVisible();
			if (bIsNavigateBarControlVisible) {
				GlobalManager.getNavigateBarControl().RefreshNavigateBar(
						curPageControl.getNavigateItem());
				int nHeight = (int) GetContext().getResources().getDimension(
						R.dimen.titlebar_height);
				NavigateBarControl.SetHeight(nHeight);
			} else {
				NavigateBarControl.SetHeight(0);
			}
		}
	}
	/**
	 * Can be called from any thread, since the view work is posted to the main looper. The page
	 * control is captured now, so visibility is judged for the page that was on top at call time,
	 * and the given item is shown instead of the page's own.
	 */
	public static void RefreshNavigateBar(final NavigateItem item) {
		final PageControl curPageControl = getCurPageControl();//当前页
		final NavigateBarControl NavigateBarControl = GlobalManager.getNavigateBarControl();		//导航栏
		if (NavigateBarControl != null) {
			// The runnable runs later on the UI thread, so this method returns before the bar has
			// changed.
			Handler UIHandler = new Handler(Looper.getMainLooper());
			UIHandler.post(new Runnable(){
				public void run() {
					boolean bIsNavigateBarControlVisible = curPageControl.IsNavigateBarVisible();
					if (bIsNavigateBarControlVisible) {					
						GlobalManager.getNavigateBarControl().RefreshNavigateBar(item);
						int nHeight = (int) GetContext().getResources().getDimension(R.dimen.titlebar_height);
						NavigateBarControl.SetHeight(nHeight);
					} 
					else {
						NavigateBarControl.SetHeight(0);
					}
				}
			});
		}
	}
	
	/**
	 * Always uses the fixed title "Title", and the dialog is attached to the global Activity.
	 */
	public static  void ShowAlert( String string)
    {
        Dialog alert = new AlertDialog.Builder(GlobalManager.GetGlobalActivity())
            .setTitle("Title")
            .setMessage(string)
            .create();
        
        alert.show();
    }
	
	public static void gotoTabbarSection(int nIndex) {
		GlobalManager.getTabControl().GotoTabSection(nIndex);
	}
	/**
	 * When the filter returns false, the jump is skipped without any notice to the caller.
	 */
	public static void gotoPageWithPageId(int nPageId) {
		if (jumpFilter(nPageId))
			GlobalManager.getTabControl().gotoPage(nPageId);
	}
	public static void gotoPageWithPageId(EQGotoFrameAction goToFrameAction) {
		if (jumpFilter(goToFrameAction))
			GlobalManager.getTabControl().gotoPage(goToFrameAction);
	}
	
	public static void goBack()	{
		GlobalManager.getTabControl().goBack();
	}
	
	public static void goBackWithNum(int num) {
		GlobalManager.getTabControl().goBack(num);
	}
	
	public static void goBackToFirstPage() {
		GlobalManager.getTabControl().goBackToFirstPage();
	}

	/**
	 * Returns null when there is no tab control or no current stack, which is why onResult checks
	 * the result.
	 */
	public static PageControl getCurPageControl() {
		if ((GlobalManager.getTabControl() != null)
				&& (GlobalManager.getTabControl().getCurPageControlStack() != null)) {
			return GlobalManager.getTabControl().getCurPageControlStack()
					.GetTopPageControl();
		} else {
			return null;
		}
	}

	public static PageControl CreatePageControl(int nPageId)
	{
		return GlobalManager.getPageControlCreater().CreatePageControl(nPageId);
	}
	public static PageControl CreatePageControl(EQGotoFrameAction goToFrameAction)
	{
		return GlobalManager.getPageControlCreater().CreatePageControl(goToFrameAction);
	}
	
	public static String GetCurPageTitle(){
		
		// Unlike getCurPageControl, this assumes the tab control already has a current stack.
		return GlobalManager.getTabControl().getCurPageControlStack().getCurPageTitle();
	}
	public static boolean IsCanGoBack(){
		
		return GlobalManager.getTabControl().getCurPageControlStack().CanGoBack();
	}
	
	public static   int GetTabbarItemCount()
	{
		return GlobalManager.getPageNodeManager().GetTabberBarItemCount();
	}
	public static  TabberBarItem getTabberBarItemByIndex(int nIndex)
	{
		return GlobalManager.getPageNodeManager().getTabberBarItemByIndex(nIndex);
	}
	
	public static boolean OnKeyDown(int keyCode, KeyEvent event)
	{	
		return GlobalManager.getTabControl().OnKeyDown(keyCode, event);
	}
		
	/**
	 * The tab control is torn down before the middleware proxy.
	 */
	public static void onDestory()
	{
		GlobalManager.getTabControl().onDestory();
		MiddlewareProxyInFramework.destory();
	}

	public static void onResult(int requestCode, int resultCode, Intent data)
	{
		// Only the top page of the current stack receives the result, and it is dropped when there
		// is none.
		PageControl curPageControl = getCurPageControl();
		if (curPageControl != null) {
			curPageControl.onResult(requestCode, resultCode, data);
		}
	}	
	
	//获取页面节点，进行跳转的过滤
	public static boolean jumpFilter(int pageId)
	{
		// The jump is allowed by default. It returns true when the Activity is not a TabActivity,
		// the id has no page node, or the node has no filter string, and otherwise it returns
		// whatever the filter call leaves in the flag.
		Log.i("jumpFilter", "enter jumpFilter(pageId)");
		// A mutable holder, passed to execLuaFunc so the call can write its verdict back; the
		// value is read after the call returns.
		AtomicBoolean bRet = new AtomicBoolean(true);
		Activity activity = PublicInterface.GetGloablActivity();
    	if(activity instanceof TabActivity)
    	{
    		PageNode pageNode = PublicInterface.getPageNodeById(pageId);
    		if(pageNode != null) 
    		{
    			String jumpFilter = pageNode.getmJumpFilter();
    			if(jumpFilter == null || jumpFilter.isEmpty()){
    				return bRet.get();
    			}
    			TabActivity tabActivity = (TabActivity)activity;
    			ifmAppController appController = ifmAppController.getInstance(tabActivity);
    			// The filter view model is found by a fixed id, and the page node's filter string
    			// is handed to it.
    			ifmJumpFilter vm = (ifmJumpFilter) appController.getViewModelById("vm12");
    			vm.execLuaFunc(jumpFilter, bRet);
    		}
    	}
		
		return bRet.get();
	}
	
	//获取跳转意图，进行跳转的过滤
	public static boolean jumpFilter(EQGotoFrameAction goToFrameAction)
	{
		// Same check as jumpFilter(int), applied to the action's target frame id; the action's
		// other fields play no part.
		Log.i("jumpFilter", "enter jumpFilter(goToFrameAction)");
		int pageId = goToFrameAction.getGotoFrameId();
		AtomicBoolean bRet = new AtomicBoolean(true);
		Activity activity = PublicInterface.GetGloablActivity();
    	if(activity instanceof TabActivity)
    	{
    		PageNode pageNode = PublicInterface.getPageNodeById(pageId);
    		if(pageNode!=null) 
    		{
    			String jumpFilter = pageNode.getmJumpFilter();
    			if(jumpFilter == null || jumpFilter.isEmpty()){
    				return bRet.get();
    			}
    			
    			TabActivity tabActivity = (TabActivity)activity;
    			ifmAppController appController = ifmAppController.getInstance(tabActivity);
    			ifmJumpFilter vm = (ifmJumpFilter) appController.getViewModelById("vm12");
    			vm.execLuaFunc(jumpFilter, bRet);
    		}
    	}
		
		return bRet.get();
	}
}
