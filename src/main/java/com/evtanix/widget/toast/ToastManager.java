/*
 * Shows short toasts and cancels the previous one first, so a new message replaces the old one
 * instead of waiting behind it. The single static reference is shared by all callers.
 */
package com.evtanix.widget.toast;

import android.content.Context;
import android.widget.Toast;

import com.evtanix.control.PublicInterface;

/**
 * 短提示，新的提示替换正在显示的提示
 */
public class ToastManager {

    private static Toast mToast;

    public static void showShortTip(Context context, String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context is used because the Toast is held in a static field.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showShortTip(String msg) {
        showShortTip(PublicInterface.GetContext(), msg);
    }
}
