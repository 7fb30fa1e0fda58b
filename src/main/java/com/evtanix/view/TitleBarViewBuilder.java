/*
 * Builds a centered, single-line, clickable title TextView from text, using the title bar's size
 * and color resources, for callers to place in the title bar.
 */
package com.evtanix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytest.R;

public class TitleBarViewBuilder {

	public static View createTextView(Context context,String textContent) {
		TextView mTitleView;
		mTitleView = new TextView(context);
		mTitleView.setGravity(Gravity.CENTER);
		// The fixed id lets code find this view by title_bar_middle after it is added.
		mTitleView.setId(R.id.title_bar_middle);
		LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// With single-line mode, a long title is cut at the end with an ellipsis rather than
		// wrapping.
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setSingleLine(true);
		mTitleView.setLayoutParams(textParam);
		// The size resource is read in pixels, so COMPLEX_UNIT_PX applies it unscaled.
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.titlebar_title_size));
		mTitleView.setTextColor(context.getResources().getColor(R.color.titlebar_title_color));
		// Resource 0 clears any background, so the bar's own background shows through.
		mTitleView.setBackgroundResource(0);
		mTitleView.setClickable(true);
		mTitleView.setText(textContent);
		return mTitleView;
	}

}
