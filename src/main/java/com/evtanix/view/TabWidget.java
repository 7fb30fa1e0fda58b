/*
 * Builds a horizontal tab bar from inflated child views and tracks which tab is selected. Each add
 * call tags the new child with its position and attaches a click listener bound to that position.
 * A click reports the old and new index to the registered TabListener and then calls
 * requestTabFocus, which restyles both tabs by swapping title colors and icons taken from two
 * prebuilt arrays indexed by tab position.
 */
package com.evtanix.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytest.R;

public class TabWidget extends LinearLayout{
	private TabListener mTabListener;
	/**
	 * Index of the selected tab; it is 0 before any tab has been restyled.
	 */
	private int currentIndex = 0;

	//四个图标
	private  Drawable[] mSelectIcon = null;
	private  Drawable[] mUnSelectIcon = null;

	public TabWidget(Context context) {
		super(context);
		initTabWidget();
	}
	public TabWidget(Context context,AttributeSet attSet){
		super(context,attSet);
		initTabWidget();
	}
	
	private void initTabWidget(){
		// Icons are looked up by tab position, so setSelectedTab has icons only for positions 0 to
		// 3; the fifth slot of mSelectIcon is left null.
		mUnSelectIcon = new BitmapDrawable[4];
		mUnSelectIcon[0] = getResources().getDrawable(R.drawable.main_page);
		mUnSelectIcon[1] = getResources().getDrawable(R.drawable.credit_home);
		mUnSelectIcon[2] = getResources().getDrawable(R.drawable.my_tab);
		mUnSelectIcon[3] = getResources().getDrawable(R.drawable.service_window);
		mSelectIcon = new BitmapDrawable[5];
		mSelectIcon[0] = getResources().getDrawable(R.drawable.main_page_sel);
		mSelectIcon[1] = getResources().getDrawable(R.drawable.credit_home_sel);
		mSelectIcon[2] = getResources().getDrawable(R.drawable.my_tab_sel);
		mSelectIcon[3] = getResources().getDrawable(R.drawable.service_window_sel);
	}

	public void SetTabListener(TabListener listener){
		mTabListener = listener;
	}

	public void AddSubTab(String strtitle) 
	{
		LayoutInflater factory = LayoutInflater.from(getContext());
		View contentView = factory.inflate(R.layout.tab_item, this,false);
		TextView tv = (TextView)contentView.findViewById(R.id.tabitem_title);
		tv.setText(strtitle);
		contentView.setClickable(true);
		// The tag and the listener index agree: the tag is computed before addView and the
		// listener index after it, minus one.
		contentView.setTag("" + getChildCount());
		this.addView(contentView);

		contentView.setOnClickListener(new TabClickListener(getChildCount() -1));	

	}
	
	public void addSubtab(String title,Drawable image){
		LayoutInflater factory = LayoutInflater.from(getContext());
		View contentView = factory.inflate(R.layout.tab_indicator, this,false);
		// Used when the inflated view has no layout params: zero width with weight 1 splits the
		// bar's width evenly, and the -4 side margins make neighbouring tabs overlap slightly.
		if(contentView.getLayoutParams() == null){			
			LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
			linearLp.setMargins(-4, 0, -4, 0);
			contentView.setLayoutParams(linearLp);
		}
		TextView tv = (TextView)contentView.findViewById(R.id.title);
		tv.setText(title);
		tv.setTextColor(getResources().getColor(R.color.istrategy_personal_tab_content_color));
		 ImageView image2 = (ImageView)contentView.findViewById(R.id.icon);
		 image2.setBackgroundDrawable(image);
		
		contentView.setTag("" + getChildCount());
		
		contentView.setFocusable(true);
		contentView.setClickable(true);
		this.addView(contentView);	
		contentView.setOnClickListener(new TabClickListener(getChildCount() -1));
	}	

	public void requestTabFocus(int index)
	{
		// Example: with currentIndex 0, requestTabFocus(2) gives tab 0 the unselected color and
		// mUnSelectIcon[0], gives tab 2 the selected color and mSelectIcon[2], then records 2.
		// Passing the current index leaves that tab selected, because the select step runs second.
		setSelectedTab(currentIndex, index);
		currentIndex = index;
	}


	private void setSelectedTab(int prevIndex, int curIndex)
	{		
		// Each child must contain views with the ids title and icon, the ids addSubtab looks up in
		// its tab_indicator children.
		TextView prevView = (TextView)getChildAt(prevIndex).findViewById(R.id.title);
		prevView.setTextColor(this.getResources().getColor(R.color.tabwidget_unselected));
		
		TextView nextView = (TextView)getChildAt(curIndex).findViewById(R.id.title);
		nextView.setTextColor(this.getResources().getColor(R.color.tabwidget_selected));
		
		ImageView prevImage = (ImageView)getChildAt(prevIndex).findViewById(R.id.icon);
		prevImage.setBackgroundDrawable(mUnSelectIcon[prevIndex]);
		
		ImageView nextImage = (ImageView)getChildAt(curIndex).findViewById(R.id.icon);
		nextImage.setBackgroundDrawable(mSelectIcon[curIndex]);
	}



	private class TabClickListener implements OnClickListener
	{
		private final int mTabIndex;
		public TabClickListener(int nIndex)
		{
			super();
			mTabIndex = nIndex;
		}		

		public void onClick(View v) {
			// Without a registered listener a click does nothing, and the selection does not
			// change; the listener receives currentIndex before it is updated.
			if(mTabListener != null)
			{
				mTabListener.onClick(currentIndex, mTabIndex);
				requestTabFocus(mTabIndex);
			}
		}

	}
	
	public interface TabListener
	{
		public void onClick(int oldIndex, int newIndex);
	}
}
