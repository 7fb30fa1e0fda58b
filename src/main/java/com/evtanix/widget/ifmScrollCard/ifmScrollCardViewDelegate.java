/*
 * Supplies ifmScrollCardView with its page data, page views, scroll listener and transformer name.
 */
package com.evtanix.widget.ifmScrollCard;

import android.support.v4.view.ViewPager;
import android.view.View;

public interface ifmScrollCardViewDelegate {
    Object getContentData();

    View getItem(int position);

    ViewPager.OnPageChangeListener getPageChangeListener();

    String getTransformer();
}
