/*
 * Receives the camera's autofocus result and reports it to the FocusCallback. While setHandler has
 * armed a Handler, it also posts one message with the result to that Handler 1000 ms later, so the
 * receiver can request the next focus.
 */
package com.webank.mbank.ocr.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * AutoFocusCallback callback, used to auto focus the camera
 *
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {

    private final FocusCallback callback;
    private Handler handler;
    private int messageId;

    public AutoFocusListener(FocusCallback callback) {
        this.callback = callback;
    }

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.messageId = message;
    }

    public interface FocusCallback {
        void onFocusResult(boolean focused);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.d("AutoFocusCallback", "onAutoFocus is " + success);
        if (handler != null) {
            callback.onFocusResult(success);
            Message message = handler.obtainMessage(messageId, success);
            // Simulate continuous autofocus by sending a focus request every
            // 1000 ms.
            handler.sendMessageDelayed(message, 1000L);
            // Clearing the handler means each setHandler call arms exactly one delayed message.
            // Later results are ignored, and not passed to the callback, until setHandler is
            // called again.
            handler = null;
        }
    }

}
