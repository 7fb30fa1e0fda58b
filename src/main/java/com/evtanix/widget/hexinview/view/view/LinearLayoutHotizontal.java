/*
 * Lays out every item of a DataAdapter side by side in a horizontal row, and rebuilds all children
 * on each refresh. setDataListener must run first because it creates the adapter that onRefresh
 * reads. The divider size is read only at refresh time, so changing it takes effect on the next
 * onRefresh.
 */
package com.evtanix.widget.hexinview.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.mytest.R;
import com.evtanix.widget.hexinview.core.view.IHexinView;
import com.evtanix.widget.hexinview.core.view.IHexinViewDataListener;
import com.evtanix.widget.hexinview.view.adapter.DataAdapter;

/**
 * 横向的LinearLayout的切换
 * 
 */
public class LinearLayoutHotizontal extends LinearLayout implements IHexinView {

	/**
	 * Used as the width of each divider in this horizontal row; zero or less means no dividers are
	 * added.
	 */
	private int dividerHeight;

	// ---------------------------------构造函数----------------------------------------------
	public LinearLayoutHotizontal(Context context) {
		super(context);
	}

	public LinearLayoutHotizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutHotizontal(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
	}

	// ----------------------------end
	// 构造函数-----------------------------------------------------

	private DataAdapter adapter; // 主体的适配器
	private IHexinViewDataListener dataListener;

	@Override
	public void setDataListener(IHexinViewDataListener dataListener) {
		this.dataListener = dataListener;
		// A new adapter replaces any earlier one, so the next onRefresh lists this listener's
		// data.
		adapter = new DataAdapter(dataListener);
	}

	@Override
	public void setHexinViewDividerHeight(int height) {
		this.dividerHeight = height;
	}

	@Override
	public void onRefresh() {
		if (adapter != null) {
			setOrientation(LinearLayout.HORIZONTAL);
			// All old children, dividers included, are dropped first; with 3 items and
			// dividerHeight 4 the row becomes item, divider, item, divider, item, which is 5
			// children.
			removeAllViews();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				if (i > 0 && dividerHeight > 0) {
					View view = createDividerView();
					addView(view);
				}
				// Null convertView and parent mean no earlier child is passed back for reuse.
				View contentView = adapter.getView(i, null, null);
				addView(contentView);
			}
		}
	}

	private View createDividerView() {
		View view = new View(getContext());
		// Width is dividerHeight and height fills the parent, which gives a vertical gap between
		// horizontal items.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				dividerHeight, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setBackgroundColor(getResources().getColor(R.color.transparent));
		view.setLayoutParams(lp);
		return view;
	}

}
