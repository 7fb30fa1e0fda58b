/*
 * Camera preview callback that delivers just one frame per arming. setPreviewHandler stores a
 * target and message code. The next onPreviewFrame sends the frame bytes with the preview width
 * and height as arg1 and arg2, then clears the target. Frames that arrive while no target is set
 * are dropped, so the handler must be set again for each frame wanted.
 */
package com.webank.mbank.ocr.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.webank.normal.tools.WLogger;

/**
 * Forwards a single preview frame to the registered handler.
 */
final class PreviewFrameHandler implements Camera.PreviewCallback {

    private static final String TAG = PreviewFrameHandler.class.getSimpleName();

    private final CameraConfigurationManager configManager;
    private Handler handler;
    private int what;

    PreviewFrameHandler(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setPreviewHandler(Handler handler, int message) {
        this.handler = handler;
        this.what = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getPreviewResolution();
        if (handler != null) {
            WLogger.i(TAG, "x =" + cameraResolution.x + " y =" + cameraResolution.y);
            Message message = handler.obtainMessage(this.what, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // Clearing the target here is what limits delivery to one frame per setPreviewHandler
            // call.
            handler = null;
        }
    }
}
