// Stand-in for the WeBank face SDK's status-bar helper (com.webank.wbcloudfaceverify2.ui.component.StatusBarHelper).
package com.webank.wbcloudfaceverify2.ui.component;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarHelper {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
