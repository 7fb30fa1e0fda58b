/*
 * Fades ViewPager pages by distance from center: the centered page is opaque, neighbours fade
 * linearly toward MIN_ALPHA, and pages beyond one slot stay at MIN_ALPHA.
 */
package com.evtanix.widget.ifmScrollCard;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScrollCardAlphaTransformer implements ViewPager.PageTransformer {
    private float MIN_ALPHA = 0.5f;

    /**
     * Example: position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75; position 0 falls to the last branch and
     * gives 1.0.
     */
    @Override
    public void transformPage(View page, float position) {
        // a部分：非邻近page | b部分：position为负，左边page | c部分：position为正，右边page
        if (position < -1 || position > 1) {
            //a
            page.setAlpha(MIN_ALPHA);
        } else if (position < 0) {
            //b
            page.setAlpha(MIN_ALPHA + (position + 1) * (1 - MIN_ALPHA));
        } else {
            //c
            page.setAlpha(MIN_ALPHA + (1 - position) * (1 - MIN_ALPHA));
        }
    }

}
