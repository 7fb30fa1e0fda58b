/*
 * Drives the scan loop on the UI thread as a small state machine. The constructor starts the
 * decode thread and the preview, then requests the first frame and autofocus. Frames go to the
 * decode thread's handler under the decode message id. Results come back here as decode-succeeded
 * or decode-failed messages. Autofocus messages posted by AutoFocusListener re-request focus only
 * while the state is PREVIEW, giving a focus attempt about once a second. quitSynchronously ends
 * the loop and waits for the decode thread.
 */
package com.webank.mbank.ocr.camera;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.webank.mbank.ocr.R;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.normal.tools.WLogger;

public final class CaptureHandler extends Handler {
    private static final String tag = CaptureHandler.class.getSimpleName();
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    /**
     * PREVIEW means scanning; SUCCESS allows a restart; DONE stops re-focusing after shutdown.
     */
    private PreviewState state;
    private final int autoFocusMessageId;
    private final int restartPreviewMessageId;
    private final int decodeMessageId;
    private final int decodeSucceededMessageId;
    private final int decodeFailedMessageId;
    private final int quitMessageId;
    private WbCloudOcrSDK sdk;
    private CameraManager cameraManager;

    public CaptureHandler(CaptureActivity activity) {
        WLogger.d("CaptureActivity", "new CaptureActivityHandler");
        this.activity = activity;
        decodeThread = new DecodeThread(this.activity);
        decodeThread.start();
        state = PreviewState.SUCCESS;
        autoFocusMessageId = R.id.auto_focus;
        restartPreviewMessageId = R.id.restart_preview;
        decodeMessageId = R.id.decode;
        decodeSucceededMessageId = R.id.decode_succeeded;
        decodeFailedMessageId = R.id.decode_failed;
        quitMessageId = R.id.quit;
        sdk = WbCloudOcrSDK.getInstance();
        cameraManager = this.activity.getCameraManager();
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private void restartPreviewAndDecode() {
        // Only leaves SUCCESS, so a restart message during scanning does not queue a second frame
        // request.
        if (state == PreviewState.SUCCESS) {
            WLogger.d(tag,"restartPreviewAndDecode");
            state = PreviewState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), decodeMessageId);
            cameraManager.requestAutoFocus(this, autoFocusMessageId);
        }
    }

    public void quitSynchronously() {
        // Setting DONE first makes a focus message already on its way a no-op.
        state = PreviewState.DONE;
        cameraManager.stopPreview();
        // Preview is stopped before the quit message, so no further frames reach the decode
        // thread. join then blocks until that thread ends.
        Message quitMsg = Message.obtain(decodeThread.getHandler(), quitMessageId);
        quitMsg.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        removeMessages(decodeSucceededMessageId);
        removeMessages(decodeFailedMessageId);
        removeMessages(autoFocusMessageId);
        removeMessages(restartPreviewMessageId);
        // Passing null removes every remaining callback and message on this handler, covering the
        // ids removed just above.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == autoFocusMessageId) {
            if (state == PreviewState.PREVIEW) {
                cameraManager.requestAutoFocus(this, autoFocusMessageId);
            }
        } else if (message.what == restartPreviewMessageId) {
            WLogger.d(tag, "restart_preview_id");
            restartPreviewAndDecode();
        } else if (message.what == decodeSucceededMessageId) {
            state = PreviewState.SUCCESS;
            activity.showResult("识别完成");
        } else if (message.what == decodeFailedMessageId) {
            // String.valueOf turns a null obj into "null", so bundles is never null and equals()
            // below is safe.
            String bundles = String.valueOf(message.obj);
            WLogger.d(tag, "EEEEE" + bundles);
            // Matching codes end the scan with a result message. Codes 66661006 and 66661007 only
            // set a tip on the mask view, and every other code falls through to request another
            // frame.
            if (!TextUtils.isEmpty(bundles) && (bundles.startsWith("99999") || bundles.startsWith("40010") || bundles
                    .startsWith("40050"))) {
                activity.showResult("未能识别");
            } else if ("100101".equals(bundles)) {
                activity.showResult("网络出小差啦");
            } else if ("66661002".equals(bundles) || "66661003".equals(bundles) || "66661004".equals(bundles)) {
                String msg = null;
                if ("66661002".equals(bundles)) {
                    msg = "不支持临时身份证识别";
                } else if ("66661003".equals(bundles)) {
                    msg = "身份证已失效";
                } else if ("66661004".equals(bundles)) {
                    msg = "身份证日期不正确";
                }
                activity.showResult(msg);
            } else {
                if (bundles.equals("66661006")) {
                    activity.getMaskView().setTipInfo("非身份证人像面");
                } else if (bundles.equals("66661007")) {
                    activity.getMaskView().setTipInfo("非身份证国徽面");
                }
                // Scanning resumes with a fresh frame request; the autofocus loop keeps running
                // because the state stays PREVIEW.
                state = PreviewState.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), decodeMessageId);
            }
        }
    }

    public enum PreviewState {
        PREVIEW,
        SUCCESS,
        DONE
    }
}
