/*
 * Logs each autofocus result from AutoFocusListener under CameraManager's log tag.
 */
package com.webank.mbank.ocr.camera;

import com.webank.normal.tools.WLogger;

class FocusCallbackAdapter implements AutoFocusListener.FocusCallback {
    final CameraManager manager;

    FocusCallbackAdapter(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFocusResult(boolean focused) {
        WLogger.d(CameraManager.tag, "focused is " + focused);
    }
}
