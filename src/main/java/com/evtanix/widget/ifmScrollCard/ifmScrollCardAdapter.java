/*
 * Pager adapter that takes its page count from the data list but gets each page view from a
 * delegate. The view is added to the pager when the page is created and removed when it is
 * destroyed. The delegate must be set before the pager builds any page.
 */
package com.evtanix.widget.ifmScrollCard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class ifmScrollCardAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<HashMap<String, Object>> mData;
    private ifmScrollCardViewDelegate delegate;

    public ifmScrollCardAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setDelegate(ifmScrollCardViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // A null data list counts as zero pages.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no delegate set, this throws NullPointerException.
        View view = delegate.getItem(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned from instantiateItem, so a page matches
        // only its own view.
        return view == object;
    }
}
