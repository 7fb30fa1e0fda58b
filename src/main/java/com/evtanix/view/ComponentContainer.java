/*
 * Contract for a container of components: it reports bar visibility and title data, builds a
 * custom action-bar title, and reacts to back, menu and foreground or background changes.
 */
package com.evtanix.view;

import android.app.ActionBar;
import android.view.MenuItem;

import com.evtanix.model.NavigateItem;

public interface ComponentContainer {
	 public abstract void creatCustomTitleView(ActionBar actionbar);

	 boolean getBottomVisiable();

	 boolean getNavigateBarVisiable();

	 //获取Component对应的标题
	 NavigateItem getTitleStruct();

	 public abstract void onComponentContainerBackground();

	 public abstract void onComponentContainerForeground();

	 boolean onInnerBack();

	 public abstract boolean onMenuItemSelected(MenuItem menuitem);
	 
}
