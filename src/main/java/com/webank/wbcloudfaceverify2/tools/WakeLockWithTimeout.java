/*
 * Keeps the screen on and bright while the camera runs, and drops the lock when releaseWakeLock is
 * called or when the timeout posted on the main thread fires, whichever comes first. The lock is a
 * static field shared by all instances, so each acquire replaces the lock that releaseWakeLock
 * sees.
 */
package com.webank.wbcloudfaceverify2.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.webank.normal.tools.WLogger;

import java.lang.ref.WeakReference;

public class WakeLockWithTimeout {
    //  使屏幕常亮监控，
    static private PowerManager.WakeLock wakeLock;

    private PowerManager powerManager;
    // 屏幕常亮的默认时长：60秒
    private int timeoutMillis = 60 * 1000;

    public Handler handler;

    public WakeLockWithTimeout(int timeoutMillis) {
        // The handler is tied to the main looper, so the timeout task runs on the UI thread no
        // matter which thread builds this object.
        handler = new Handler(Looper.getMainLooper());
        this.timeoutMillis = timeoutMillis;
    }

    // 释放wakeLock
    public void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (null != powerManager) {
            powerManager = null;
        }
    }

    public void acquireWakeLock(Context context) {
        if (context == null) {
            WLogger.e("WakeLockWithTimeout", "传入context为空");
        } else {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(
                        PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cameraFace");
                wakeLock.acquire();
                // 超时后释放wakeLock
                handler.postDelayed(new WakeLockTimeoutTask(), timeoutMillis);
            }

        }
    }

    private static class WakeLockTimeoutTask implements Runnable {
        /**
         * Holds the lock that was current when the task was built, right after acquire, so the
         * timeout releases that lock even if the static field has since been replaced or cleared.
         */
        WeakReference<PowerManager.WakeLock> wakeLockRef = new WeakReference<>(wakeLock);

        @Override
        public void run() {
            if (null != wakeLockRef.get() && wakeLockRef.get().isHeld()) {
                wakeLockRef.get().release();
            }
        }
    }
}
