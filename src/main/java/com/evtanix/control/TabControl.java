/*
 * Keeps one page stack per tab and shows one page at a time by swapping its root view into a
 * single content container. init builds a PageControlStack for each tabbar item that
 * PublicInterface reports. Each navigation call picks a tab, asks that tab's stack for a
 * PageControl, records the tab as current, focuses it on the tab widget, then mounts the page and
 * refreshes the navigation and bottom bars. mCurIndex and prePageControl are shared state;
 * prePageControl is captured before each move so the animated path can slide the old page out.
 * init must run before any tab lookup, and SetParentViewGroup must run before a page can appear.
 */
package com.evtanix.control;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.model.PageControl;
import com.evtanix.model.PageControlStack;
import com.evtanix.model.TabberBarItem;
import com.evtanix.view.TabWidget;
import com.evtanix.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class TabControl {
	
	/**
	 * Last key-handling result, shared between OnKeyDown and the cancel button's listener.
	 */
	boolean  isDeal = false;
	/**
	 * Page that was visible before the latest navigation, read from the current stack before that
	 * stack changes; startJumpPage and applyTranslation use it to choose the slide direction and
	 * animate the outgoing view.
	 */
	private   PageControl prePageControl;
	
	public void SetTabWidget(TabWidget widget)
	{
		mTabWidget = widget;
	}
	
	public Context  GetContext()
	{
		return mTabWidget.getContext();
	}
	
	public void SetTabWidgetHeight(int nHeight)
	{
		if (mTabWidget != null)
		{
			mTabWidget.getLayoutParams().height = nHeight;
		}
	}
	
	public void  GotoTabSection(int nIndex)
	{
		// Reselecting the current tab does nothing. Otherwise nIndex must be a valid list index,
		// and -1 as the page id resumes the tab's top page.
		if (mCurIndex != nIndex)
		{
			PageControlStack  stack = mTabItems.get(nIndex).mStack;
			gotoPageWithStack(stack,-1);
		}
	}
	
	private TabWidget mTabWidget;
	
	private ViewGroup mContentView;
	
	/**
	 * -1 means no tab shown yet, so getCurPageControlStack and getPrePageControl return null.
	 */
	private int mCurIndex = -1;
	
	private ArrayList<TabItem> mTabItems = new ArrayList<TabItem>();
	
	public void SetParentViewGroup(ViewGroup  parent)
	{
		mContentView = parent;
	}
	
	public void gotoPage(int nPageId)
	{
		// When the middleware reports unavailable, the call is dropped without any refresh.
		if (MiddlewareProxyInFramework.isAvaliable(PublicInterface.GetContext()))
		{
			PageControlStack pageStack = GetControlStack(nPageId);
			gotoPageWithStack(pageStack,nPageId);
		}
	}
	
	public void gotoPage(EQGotoFrameAction goToFrameAction)
	{
		if (MiddlewareProxyInFramework.isAvaliable(PublicInterface.GetContext()))
		{
			int nPageId = goToFrameAction.getGotoFrameId();
			PageControlStack pageStack = GetControlStack(nPageId);
			gotoPageWithStack(pageStack,goToFrameAction);
		}
	}
	
	public  void goBack()
	{
		PageControlStack stack = getCurPageControlStack();
		if (stack != null)
		{
			// Captured before popping so it still refers to the page being left.
			prePageControl = getPrePageControl();
			PageControl control = stack.goBack();
			// A null result means the stack had nothing to return to, so no remount and no bar
			// refresh happen.
			if (control != null)
			{
				RecalyoutControl(control);
			}
		}
	}
	
	public void goBack(int num)
	{
		PageControlStack stack = getCurPageControlStack();
		if (stack != null)
		{
			prePageControl = getPrePageControl();
			PageControl control = stack.goBack(num);
			if (control != null)
			{
				RecalyoutControl(control);
			}
		}
	}
	
	private PageControl getPrePageControl()
	{
		if (mCurIndex >= 0 && mCurIndex < mTabItems.size())
		{
			PageControlStack stack = mTabItems.get(mCurIndex).mStack;
			if (stack != null)
			{
				return stack.getCurPageControl();
			}
		}
		return null;
	}
	
	public  PageControlStack  getCurPageControlStack()
	{
		if (mCurIndex >= 0 && mCurIndex < mTabItems.size())
		{
			TabItem item = mTabItems.get(mCurIndex);
			if (item != null)
			{
				return item.mStack;
			}
		}
		return null;
	}
	
	public void goBackToFirstPage()
	{
		PageControlStack stack = getCurPageControlStack();
		if (stack != null)
		{
			PageControl control = stack.getCurFirstPageControl();
			if (control != null)
			{
				int nPageId = control.GetPageId();
				// A first page with id 0 is treated as absent, so nothing happens.
				if (nPageId != 0)
				{
					gotoPageWithStack(stack, nPageId);
				}
				
			}
			
		}
	}
	
	private void gotoPageWithStack(PageControlStack pageStack,int nPageId)
	{
		PageControl control = null;
		if (pageStack != null)
		{
			prePageControl = getPrePageControl();
			// -1 resumes the tab: its top page, or, for an empty stack, its link page. For
			// example, an empty tab with mLinkId 5 loads GetPageControl(5).
			if (nPageId == -1)
			{
				control =  pageStack.GetTopPageControl();
				if (control == null)
				{
					nPageId = mTabItems.get(pageStack.GetTabIndex()).mLinkId;
				}
			}
			if (control == null)
			{
				control = pageStack.GetPageControl(nPageId);
			}
			// With a null stack, mCurIndex stays as it was and RecalyoutControl(null) only
			// refreshes the bars.
			mCurIndex = pageStack.GetTabIndex();
			
			if (mTabWidget != null)
			{
				mTabWidget.requestTabFocus(mCurIndex);
			}
			
		}
		RecalyoutControl(control);
	}
	
	private void gotoPageWithStack(PageControlStack pageStack,EQGotoFrameAction goToFrameAction)
	{
		int nPageId = goToFrameAction.getGotoFrameId();
		PageControl control = null;
		if (pageStack != null)
		{
			prePageControl = getPrePageControl();
			if (nPageId == -1)
			{
				control =  pageStack.GetTopPageControl();
				if (control == null)
				{
					nPageId = mTabItems.get(pageStack.GetTabIndex()).mLinkId;
				}
			}
			if (control == null)
			{
				// The stack resolves the page from the action itself rather than from nPageId.
				control = pageStack.GetPageControl(goToFrameAction);
			}
			mCurIndex = pageStack.GetTabIndex();
			
			if (mTabWidget != null)
			{
				mTabWidget.requestTabFocus(mCurIndex);
			}
			
		}
		RecalyoutControl(control);
	}
	private void RecalyoutControl(PageControl control)
	{
		if (control != null)
		{
			SetContentView(control);
			control.onForeground();
		}
		// The bars refresh even when no page was mounted.
		PublicInterface.RefreshNavigateBar();
		PublicInterface.RefreshButtomBar();
	}
	
	private PageControlStack GetControlStack(int nPageId)
	{
		int nIndex  = FindTabbarIndex(nPageId);
		// With no tab items, FindTabbarIndex returns 0 and get(0) throws
		// IndexOutOfBoundsException.
		return mTabItems.get(nIndex).mStack;
	}
	
	private int FindTabbarIndex(int nPageId)
	{
		// The current tab is checked first, so a page held by several stacks stays in the tab
		// being viewed. For example, with mCurIndex 1 and the page in tabs 0 and 1, the result is
		// 1.
		if (mCurIndex >= 0)
		{
			TabItem item = mTabItems.get(mCurIndex);
			if (item != null && item.mStack != null && item.mStack.isPageInStackList(nPageId))
				return mCurIndex;
		} 
		 
		int k = 0;
		for (; k < mTabItems.size(); k++)
		{
			TabItem  item = mTabItems.get(k);
			if (item != null && item.mStack != null)
			{
				if(item.mStack.isPageInStackList(nPageId))
				{
					break;
				}
			}
		}
		// page not found in any tab: fall back to the first tab
		if (k >= mTabItems.size())
		{
			k = 0;
		}
		return k;
	}
	
	public  void SetContentView(PageControl control)
	{
		View rootView = control.GetRootView();
		// An Android view may have only one parent, so the root view is detached from any earlier
		// parent first; otherwise addView would throw IllegalStateException.
		ViewGroup parantGroup = (ViewGroup)((ViewGroup)rootView.getParent());
		if (parantGroup != null)
		{
			parantGroup.removeView(rootView);
		}
		if (mContentView != null)
		{
			// The container is cleared so only this page's view is shown, stretched to fill it.
			mContentView.removeAllViews();
			mContentView.addView(rootView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		}
		
	}
	
	private class TabItem
	{
		public  PageControlStack mStack;
		public  int 			 mLinkId;
	}
	
	public void init()
	{
		if (mTabItems == null)
		{
			mTabItems = new ArrayList<TabItem>();
		}
		// Items are appended without clearing, so a second call adds duplicate tabs. Each stack's
		// tab index is the tabbar position k.
		for (int k = 0; k < PublicInterface.GetTabbarItemCount(); k++)
		{
			TabberBarItem item = PublicInterface.getTabberBarItemByIndex(k);
			if (item != null)
			{
				TabItem tab = new TabItem();
				PageControlStack controlStack = new PageControlStack();
				controlStack.SetStackId(item.mStack);
				controlStack.SetTabIndex(k);
				tab.mStack = controlStack;
				tab.mLinkId = item.mLink;
				controlStack.init(tab.mLinkId);
				mTabItems.add(tab);
			}
		}
	}
	
	public boolean OnKeyDown(int keyCode, KeyEvent event) 
	{
		PageControlStack curControlStack = getCurPageControlStack();
		if (curControlStack != null)
		{
			// The current page gets the key first; only an unhandled BACK key falls through.
			isDeal = curControlStack.getCurPageControl().OnKeyDown(keyCode,event);
			if (!isDeal)
			{
				if (KeyEvent.KEYCODE_BACK == keyCode)
				{
					// If the stack can pop, the back key goes back through PublicInterface. At the
					// stack root it shows an exit confirmation instead and returns true at once,
					// without waiting for the answer.
					if (curControlStack.CanGoBack())
					{
						PublicInterface.goBack();
						isDeal = true;
					}
					else
					{
						CustomDialog.Builder dialog = new CustomDialog.Builder(PublicInterface.GetContext());
						dialog.setMessage("是否需要退出?");
						// The listener set through setNegaButton finishes the activity and ends
						// the process.
						dialog.setNegaButton("确定",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								PublicInterface.GetGloablActivity().finish();
								System.exit(0);
							}
						});
						dialog.setPosiButton("取消",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								isDeal = true;
							}
						});
						dialog.create().show();
						isDeal = true;
					}
				}
			}
		}
		return isDeal;
	}
	
	public void onDestory()
	{
		if (mTabItems != null)
		{
			// Every page in every stack gets onRemove; the lists themselves are left as they are.
			for (int k = 0; k < mTabItems.size(); k++)
			{
				TabItem item = mTabItems.get(k);
				if (item != null)
				{
					PageControlStack pageControlStack = item.mStack;
					if (pageControlStack != null)
					{
						List<PageControl> pageControls = pageControlStack.getPageControlList();
						if (pageControls != null)
						{
							for (int j = 0; j < pageControls.size(); j++)
							{
								PageControl  pageControl = pageControls.get(j);
								if (pageControl != null)
								{
									pageControl.onRemove();
								}
							}
						}
					}
				}
			}
		}
	}
	
	private void startJumpPage(PageControl controller)
	{
		// mContentView must be set, since getWidth is called here before any null check. The
		// negative width slides pages leftward, which is the forward direction.
		float distance = mContentView.getWidth();
		distance = -distance;
		if (prePageControl != null)
		{
			int preStackLevel = prePageControl.GetStackLevel();
			int curStackLevel = controller.GetStackLevel();
			// Moving to a lower stack level counts as going back, so the sign flips. For example,
			// width 1080, previous level 3 and new level 2 give distance 1080, a slide to the
			// right.
			if (curStackLevel < preStackLevel)
			{
				distance = -distance;
			}
		}
		applyTranslation(controller, distance);
	}
	
	private void applyTranslation(PageControl controller,float distance)
	{
		if (mContentView != null)
		{
			float fromXDelta = 0;
			float toXDelta = distance;
			float fromYDelta = 0;
			float toYDelta = 0;
			// The cover dialog stays up until DisplayNextView hides it when the incoming animation
			// ends.
			MiddlewareProxy.showCoverDialog();
			TranslateAnimation animation = new TranslateAnimation(fromXDelta,toXDelta,fromYDelta,toYDelta);
			animation.setDuration(250l);
			animation.setFillAfter(false);
			animation.setInterpolator(new AccelerateInterpolator());
			if (prePageControl != null)
			{
				View preRootView = prePageControl.GetRootView();
				if (preRootView != null)
				{
					preRootView.clearAnimation();
					preRootView.startAnimation(animation);
				}
			}
			SetContentView(controller);
			controller.onForeground();
			PublicInterface.RefreshNavigateBar();
			PublicInterface.RefreshButtomBar();
			// The incoming view starts one width on the opposite side and moves to 0. With
			// distance -1080, the old view leaves to the left while the new one enters from +1080.
			fromXDelta = -distance;
			toXDelta = 0;
			fromYDelta = toYDelta = 0;
			TranslateAnimation animation2 = new TranslateAnimation(fromXDelta,toXDelta,fromYDelta,toYDelta);
			animation2.setDuration(250l);
			animation2.setFillAfter(false);
			animation2.setInterpolator(new AccelerateInterpolator());
			animation2.setAnimationListener(new DisplayNextView(controller));
			View curRootView = controller.GetRootView();
			curRootView.clearAnimation();
			curRootView.startAnimation(animation2);
		}
	}
	
	/**
	 * Only onAnimationEnd acts, hiding the cover dialog shown in applyTranslation.
	 */
	public final class DisplayNextView implements Animation.AnimationListener {
		   
		private final PageControl controller;
		
		public DisplayNextView(PageControl controller) 
	    {
			this.controller = controller;
	    }

		@Override
		public void onAnimationStart(Animation animation) 
		{
		}

		@Override
		public void onAnimationEnd(Animation animation) 
		{
			MiddlewareProxy.hideCoverDialog();
		}

		@Override
		public void onAnimationRepeat(Animation animation) 
		{
		}

	}
}
