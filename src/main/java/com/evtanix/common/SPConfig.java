/*
 * Reads and writes single string or int values in named private preference files, and each call
 * fetches the file by name through getSP. Writes use commit, which saves synchronously before it
 * returns, so a value is stored before the next statement runs.
 */
package com.evtanix.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具，spName 为文件名，key 为键
 */
public class SPConfig {

    private static SharedPreferences getSP(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void saveStringSPValue(Context context, String spName, String key, String value) {
        getSP(context, spName).edit().putString(key, value).commit();
    }

    /**
     * 取不到时返回""
     */
    public static String getStringSPValue(Context context, String spName, String key) {
        // A stored empty string and a missing key look the same to the caller.
        return getSP(context, spName).getString(key, "");
    }

    public static void saveIntSPValue(Context context, String spName, String key, int value) {
        getSP(context, spName).edit().putInt(key, value).commit();
    }

    public static int getIntSPValue(Context context, String spName, String key, int defValue) {
        return getSP(context, spName).getInt(key, defValue);
    }

    public static void removeSPValue(Context context, String spName, String key) {
        getSP(context, spName).edit().remove(key).commit();
    }
}
