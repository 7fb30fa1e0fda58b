/*
 * Handles connectivity broadcasts. When a mobile or Wi-Fi network is connected and the global
 * activity is a TabActivity, it reloads the view model with id vm11 through the ifmAppController
 * for that activity.
 */
package com.evtanix.ifmdevplat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.view.TabActivity;

public class ifmNetReceiver extends BroadcastReceiver {

    public static final String TAG = "ifmNetReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "enter onReceive");

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either lookup may return null, and the check below treats null as not connected.
        NetworkInfo netInfo = conMan
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMan
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        Activity currActivity = PublicInterface.GetGloablActivity();
        // Broadcasts that arrive while another activity type, or none, is current are ignored.
        if (currActivity != null && currActivity instanceof TabActivity) {
            if ((netInfo != null && netInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) {

                TabActivity tabActivity = (TabActivity)currActivity;
                // The controller is fetched on each broadcast from the current tab activity.
                ifmAppController vmController = ifmAppController.getInstance(tabActivity);
                HxViewModel vm = vmController.getViewModelById("vm11");
                vm.load();
            }
        }
    }
}
