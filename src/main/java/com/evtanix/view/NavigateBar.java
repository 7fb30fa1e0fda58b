/*
 * Title bar split into left, middle and right containers, which are looked up once after
 * inflation. Refresh clears all three, then fills each from the given NavigateItem. Where the item
 * has no left view, a cached back button is shown if navigation can go back. Where it has no
 * middle view, a cached title view shows the current page title.
 */
package com.evtanix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.common.HexinUtils;
import com.evtanix.control.PublicInterface;
import com.evtanix.model.NavigateItem;

public class NavigateBar extends RelativeLayout{
	
	public NavigateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavigateBar(Context context) {
		super(context);
	}

	/**
	 * Assigned only in onFinishInflate, so Refresh must not run before the bar is inflated from a
	 * layout.
	 */
	private ViewGroup mLeftViewGroup;
	private ViewGroup mMiddleViewGroup;
	private ViewGroup mRightViewGroup;
	
	/**
	 * Built on first need and kept, so later refreshes reuse the same view instead of creating a
	 * new one.
	 */
	private ImageView mBackButton;//返回按钮
	private LinearLayout mBackLinear;
	private TextView mTitleView;		
	
	/*设置导航栏左，中，右布局*/
	public void Refresh(NavigateItem navigateItem){

		// Clearing first keeps repeated Refresh calls from stacking views. It also detaches the
		// cached back and title views so they can be added again without a parent conflict.
		mLeftViewGroup.removeAllViews();
		mMiddleViewGroup.removeAllViews();
		mRightViewGroup.removeAllViews();
		//返回按钮以及 左边按钮是否可见的判断
		if (navigateItem==null||navigateItem.getLeftView() ==null) {
			// With no custom left view, the left side stays empty unless PublicInterface reports
			// that it can go back.
			if(PublicInterface.IsCanGoBack())
			{
				if(mBackButton == null || mBackLinear == null)
				{
					mBackLinear = new LinearLayout(this.getContext());
					// The clickable area is 80dp wide and one global_14 dimension tall; the arrow
					// icon below is a square of that same height.
					int width = (int) HexinUtils.dp2px(80);
					int height = (int)getResources().getDimension(R.dimen.global_14);
					LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(width,height);
					// Margins are in pixels, so the 10 px left inset does not scale with screen
					// density.
					linearParam.setMargins(10, 0, 0, 0);
					mBackLinear.setLayoutParams(linearParam);
					mBackLinear.setOrientation(LinearLayout.VERTICAL);
					
					mBackButton = new ImageView(this.getContext());
					LinearLayout.LayoutParams linearParam2 = new LinearLayout.LayoutParams(height,height);
					linearParam2.setMargins(0,0,0,0);
					mBackButton.setLayoutParams(linearParam2);
					Bitmap backButtonBitmap = BitmapFactory.decodeResource(this.getContext().getResources(),R.drawable.introduce_nav_back);
					mBackButton.setImageBitmap(backButtonBitmap);
					mBackLinear.addView(mBackButton);
					// The click listener sits on the whole linear wrapper, not just the icon, so
					// taps anywhere in the 80dp area trigger goBack.
					mBackLinear.setClickable(true);
					mBackLinear.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							PublicInterface.goBack();
						}
					} );
				}
				if(mBackButton != null && mBackLinear != null)
				{
					mLeftViewGroup.addView(mBackLinear);
				}
			}
		}else{
			/*自定义左边按钮*/			
			if(navigateItem != null) mLeftViewGroup.addView(navigateItem.getLeftView());
		}		
		
		//是否更新Middle
		if (navigateItem == null|| navigateItem.getMiddleView() == null) {
			// Created once; its text is reset on every Refresh, so it always follows the current
			// page title.
			if(mTitleView == null)
			{
				mTitleView = new TextView(this.getContext());
				mTitleView.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
				mTitleView.setLayoutParams(textParam);
				mTitleView.setTextColor(this.getResources().getColor(R.color.default_text_color));
				// The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being
				// scaled a second time.
				mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.titlebar_title_size));				
			}
			if(mTitleView != null)
			{
				mTitleView.setText(PublicInterface.GetCurPageTitle());
				mMiddleViewGroup.addView(mTitleView);
			}
		} else {
			mMiddleViewGroup.addView(navigateItem.getMiddleView());
		}		
		
		//是否更新右边
		if (navigateItem != null && navigateItem.getRightView() != null) {
			mRightViewGroup.addView(navigateItem.getRightView());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// activity_main-style layouts must contain these three ids, otherwise the fields are null
		// and Refresh fails.
		mLeftViewGroup = (ViewGroup) findViewById(R.id.title_bar_left_container);
		mMiddleViewGroup = (ViewGroup) findViewById(R.id.title_bar_middle_container);
		mRightViewGroup = (ViewGroup) findViewById(R.id.title_bar_right_container);
	}
	
}
