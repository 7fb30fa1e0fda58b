/*
 * Holds one static flag, false until setIsOnInflate changes it, shared by every caller in the
 * process.
 */
package com.evtanix.framework.view;

public class InflateManager {

    private static boolean ON_INFLATE_APK_RES = false;

    public static void setIsOnInflate(boolean isOnInflate) {
        InflateManager.ON_INFLATE_APK_RES = isOnInflate;
    }

    public static boolean isOnInflateApkRes() {
        return ON_INFLATE_APK_RES;
    }

}
