/*
 * Returns the screen width and height in pixels, read from the display metrics of the given
 * context's resources.
 */
package com.evtanix.widget.photo;

import android.content.Context;

/**
 * 屏幕尺寸(px)
 */
public class DpToPXUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
