/*
 * Pull-to-refresh container for vertical scrolling. It wraps an inner ScrollView that receives the
 * added content. Pulling down from the top or up from the bottom starts, depending on the scroll
 * position checks below.
 */
package com.evtanix.widget.ifmGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.example.mytest.R;

import library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的ScrollView，addView的内容加入内部的ScrollView
 */
public class CustomPullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public CustomPullToRefreshScrollView(Context context) {
        super(context);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes given to the container are passed on to the inner ScrollView.
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only while the content is scrolled fully to the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View scrollViewChild = scrollView.getChildAt(0);
        if (null != scrollViewChild) {
            // Compares the scroll position with the content height minus this container's height.
            // For example, content 1500 tall in a 600-tall container is ready once scrollY reaches
            // 900.
            return scrollView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no content child, pulling from the end is never allowed.
        return false;
    }
}
