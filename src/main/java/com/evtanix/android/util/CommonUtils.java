/*
 * Converts dip to pixels by screen density, rounding through +0.5: 3dip at density 1.5 gives 5.
 */
package com.evtanix.android.util;

import android.content.Context;

public class CommonUtils {

    /**
     * dip转px(四舍五入)
     */
    public static int dipTopx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
