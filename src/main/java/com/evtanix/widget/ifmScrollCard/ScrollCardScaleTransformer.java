/*
 * Shrinks and fades ViewPager pages as they move off center: pages within one slot scale linearly
 * from 1.0 down to MIN_SCALE, and pages farther out are pinned at MIN_SCALE and MIN_ALPHA.
 */
package com.evtanix.widget.ifmScrollCard;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScrollCardScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // a部分：非邻近page | b部分：position为负，左边page | c部分：position为正，右边page

        if (position < -1 || position > 1) {
            //a
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);

        } else if (position <= 1) {

            // [-1, 1]
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            if (position < 0) {
                //b, left
                float scaleX = 1 + 0.1f * position;
                page.setScaleX(scaleX);
                page.setScaleY(scaleX);
            } else {
                //c, right
                float scaleX = 1 - 0.1f * position;
                page.setScaleX(scaleX);
                page.setScaleY(scaleX);
            }
            // Alpha reaches MIN_ALPHA once |position| is 0.1: at 0.05, scaleFactor is 0.95 and
            // alpha is 0.5 + 0.5 * 0.5 = 0.75.
            page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * MIN_ALPHA);
        }
    }
}
