/*
 * Wraps a ViewPager and a row of indicator dots into a looping page switcher. The list is expected
 * to carry one extra page at each end, so there are size minus CUT_NUMBER dots, and the real pages
 * sit at positions 1 through that count. onPageSelected folds an edge position onto its real page,
 * and onPageScrollStateChanged jumps there without animation once scrolling stops. Views are
 * looked up in onFinishInflate, so setmViewPagerList must be called after inflation.
 */
package com.evtanix.widget.pageswitcher;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mytest.R;

import java.util.ArrayList;

public class PageSwitcher extends RelativeLayout implements ViewPager.OnPageChangeListener{
	private static final int CUT_NUMBER = 2;
	private LinearLayout mPointViewGroup;
	private ViewPager mViewPager;
	/**
	 * Pager position of the current real page; it starts at 1, the first page after the leading
	 * extra one.
	 */
	private int mCurrentPagePosition = 1;
	private ArrayList<PageSwitcherItem> mViewPagerList;
	private int mCurrentPointIndex = 0;
	private ImageView imgHead;
	private int mPointCount = 0;

	public PageSwitcher(Context context) {
		this(context, null);
	}

	public PageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmViewPagerList(ArrayList<PageSwitcherItem> mViewPagerList) {
		this.mViewPagerList = mViewPagerList;

		// Dots appear only with more than two items; with two or fewer, mPointCount stays 0.
		boolean showPoint = mViewPagerList != null && mViewPagerList.size() > CUT_NUMBER ? true : false;
		if (showPoint) {
			mPointCount = mViewPagerList.size() - CUT_NUMBER;
			for (int i = 0; i < mPointCount; i++) {
				addPoint(i);
			}
		}

		ViewPagerAdapter adapter = new ViewPagerAdapter(mViewPagerList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		// Start on position 1 without animation, skipping the leading extra page.
		mViewPager.setCurrentItem(mCurrentPagePosition, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imgHead = (ImageView)findViewById(R.id.imageview_head);
		mViewPager = (ViewPager)findViewById(R.id.viewpager_content);
		mPointViewGroup = (LinearLayout)findViewById(R.id.ll_point);
	}

	private void addPoint(int pIndex) {
		ImageView pointImageView = new ImageView(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
		layoutParams.setMargins(10, 0, 10, 0);
		pointImageView.setLayoutParams(layoutParams);
		pointImageView.setBackgroundResource(R.drawable.istrategy_point_image_style);
		// The first dot starts disabled, matching mCurrentPointIndex of 0.
		if (pIndex == 0) {
			pointImageView.setEnabled(false);
		}
		mPointViewGroup.addView(pointImageView);
	}

	private void setCurrentDot(int positon) {
		// Pager position 1 maps to dot 0.
		int i = positon - 1;
		if (i < 0 || i > mViewPagerList.size() - 1 || mCurrentPointIndex == i) {
			return;
		}
		// Disable the new dot and re-enable the previous one, so only the selected dot stays
		// disabled.
		mPointViewGroup.getChildAt(i).setEnabled(false);
		mPointViewGroup.getChildAt(mCurrentPointIndex).setEnabled(true);
		mCurrentPointIndex = i;
	}

	@Override
	public void onPageScrollStateChanged(int pState) {
		if (pState == ViewPager.SCROLL_STATE_IDLE) {
			// Jump to the folded position only after scrolling stops, so the swap does not cut
			// into a running swipe.
			mViewPager.setCurrentItem(mCurrentPagePosition, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pPosition) {
		// With 5 items mPointCount is 3: selecting 4 folds to 1, selecting 0 folds to 3, and
		// positions 1 to 3 stay as they are.
		if (pPosition > mPointCount) {
			mCurrentPagePosition = 1;
		} else if (pPosition < 1) {
			mCurrentPagePosition = mPointCount;
		} else {
			mCurrentPagePosition = pPosition;
		}
		setCurrentDot(mCurrentPagePosition);
	}

	/**
	 * Hands out the list's own views: each view is added to the container when instantiated and
	 * removed when destroyed, and it serves as its own page key, checked by identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<PageSwitcherItem> viewList;

		public ViewPagerAdapter(ArrayList<PageSwitcherItem> pArrayList) {
			viewList = pArrayList;
		}

		@Override
		public int getCount() {
			return viewList != null ? viewList.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pPosition) {
			View view = viewList.get(pPosition);
			container.addView(view, 0);
			return viewList.get(pPosition);
		}

		@Override
		public boolean isViewFromObject(View pView, Object pObject) {
			return pView == pObject;
		}
	}
}
