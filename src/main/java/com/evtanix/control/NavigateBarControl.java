/*
 * Holds the single NavigateBar view and passes refresh and height changes on to it. Refreshing
 * does nothing until a bar has been set.
 */
package com.evtanix.control;

import com.evtanix.model.NavigateItem;
import com.evtanix.view.NavigateBar;

public class NavigateBarControl {
	private  NavigateBar mNavigateBar;
	
	public void SetNavigateBar(NavigateBar bar)
	{
		mNavigateBar =bar;
	}

	public NavigateBar getNavigateBar() {
		return mNavigateBar;
	}
	
	public void RefreshNavigateBar(NavigateItem navigateItem)
	{
		if(mNavigateBar != null)
		{		
			mNavigateBar.Refresh(navigateItem);
		}
	}
	
	/**
	 * Writes only the layout params height, so the new size shows on the next layout pass.
	 */
	public void SetHeight(int nHeight){
		this.mNavigateBar.getLayoutParams().height =  nHeight;
	}
	

}
