/*
 * Shows or hides the soft keyboard for a given view through one lazily created singleton that
 * holds the system input method service. Only the first caller's context is used, and only to
 * reach its application context. Every context passed to getInstance after that is ignored.
 */
package com.evtanix.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class SimpleInputMethodManager {

    private static SimpleInputMethodManager instance;

    private InputMethodManager inputMethodManager;

    private SimpleInputMethodManager(Context context) {
        inputMethodManager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static synchronized SimpleInputMethodManager getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleInputMethodManager(context);
        }
        return instance;
    }

    /**
     * @param visible true 弹出软键盘，false 隐藏软键盘
     * @param view    获取输入的视图
     */
    public void setSystemInputvisible(boolean visible, View view) {
        // A missing service or a null view turns the call into a no-op.
        if (inputMethodManager == null || view == null) {
            return;
        }
        if (visible) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
