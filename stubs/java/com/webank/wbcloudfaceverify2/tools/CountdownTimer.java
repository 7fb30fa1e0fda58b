// Stand-in for the WeBank face SDK's countdown timer (com.webank.wbcloudfaceverify2.tools.CountdownTimer):
// Android's CountDownTimer under the SDK's name.
package com.webank.wbcloudfaceverify2.tools;

import android.os.CountDownTimer;

public abstract class CountdownTimer extends CountDownTimer {
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
