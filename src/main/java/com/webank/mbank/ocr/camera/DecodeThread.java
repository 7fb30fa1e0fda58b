/*
 * Runs a Looper on its own thread and creates a DecodeHandler there, so messages sent to that
 * handler are processed off the calling thread. getHandler waits on a one-shot latch until run has
 * created the handler.
 */
package com.webank.mbank.ocr.camera;

import android.os.Handler;
import android.os.Looper;

import com.webank.mbank.ocr.ui.CaptureActivity;

import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final CountDownLatch ready;
    private Handler handler;

    DecodeThread(CaptureActivity activity) {
        this.activity = activity;
        ready = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity);
        // The latch opens only after the handler field is assigned, so a waiting getHandler
        // returns the new handler.
        ready.countDown();
        Looper.loop();
    }
}
