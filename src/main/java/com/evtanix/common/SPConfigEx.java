/*
 * Passes string reads and writes to SPConfig unchanged, so both classes see the same value for a
 * given file name and key.
 */
package com.evtanix.common;

import android.content.Context;

/**
 * 与SPConfig读写同一份SharedPreferences(热更新用SPConfig写、用SPConfigEx读)
 */
public class SPConfigEx {

    public static void saveStringSPValue(Context context, String spName, String key, String value) {
        SPConfig.saveStringSPValue(context, spName, key, value);
    }

    public static String getStringSPValue(Context context, String spName, String key) {
        return SPConfig.getStringSPValue(context, spName, key);
    }
}
