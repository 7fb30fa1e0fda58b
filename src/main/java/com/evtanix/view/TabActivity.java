/*
 * Base activity that inflates the main layout, exposes its title bar, content area and bottom tab
 * widget, and sends tab clicks to an overridable hook.
 */
package com.evtanix.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.example.mytest.R;
import com.altedor.ccalljava.CCallJava;

import java.util.ArrayList;

public class TabActivity extends Activity implements TabWidget.TabListener{

	protected NavigateBar mNavigateBar;
	protected ViewGroup pageContent;		//内容区
	protected TabWidget tabCtrl;			//底部Tab


	/**
	 * Holds CCallJava objects added through addList until they are removed through removeList.
	 */
	protected ArrayList<CCallJava> list = new ArrayList<CCallJava>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The layout must declare these ids with matching types, or the casts fail at startup.
		mNavigateBar = (NavigateBar) findViewById(R.id.page_title_bar);
		pageContent = (ViewGroup) findViewById(R.id.page_content);
		tabCtrl = (TabWidget) findViewById(R.id.bottom_tabbar);
		// Registering here routes every tab switch from the widget into onClick below.
		tabCtrl.SetTabListener(this);

	}

	@Override
	public void onClick(int oldIndex, int newIndex) {
		onTabBarClick(oldIndex,newIndex);
	}

	/**
	 * Empty by default; subclasses override it to react when the selected tab moves from oldIndex
	 * to newIndex.
	 */
	public void onTabBarClick(int oldIndex, int newIndex) {
	}
	
	public void addList(CCallJava callJava){
		if (list != null) {
			list.add(callJava);
		}
	}
	
	public void removeList(CCallJava callJava){
		if (list != null) {
			// The remove(Object) overload is chosen because the argument is a CCallJava, so it
			// deletes the first equal element, not an index.
			list.remove(callJava);
		}
	}

	public NavigateBar getmNavigateBar() {
		return mNavigateBar;
	}

	public ViewGroup getPageContent() {
		return pageContent;
	}

	public TabWidget getTabCtrl() {
		return tabCtrl;
	}

	
	

}
