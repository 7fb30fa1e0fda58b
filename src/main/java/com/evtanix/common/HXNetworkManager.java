/*
 * Reports whether the active network, of any type, is connected. Returns false when the
 * connectivity service is unavailable or no network is active.
 */
package com.evtanix.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class HXNetworkManager {

    /**
     * 移动网络或wifi已连接时返回true
     */
    public static boolean isAvaliable(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
            return false;
        }
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
