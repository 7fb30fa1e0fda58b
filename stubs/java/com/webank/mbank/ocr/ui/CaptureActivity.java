// Stand-in for the WeBank OCR SDK's scanning page (com.webank.mbank.ocr.ui.CaptureActivity): camera preview
// under the card mask; the SDK's camera code (CameraManager, CaptureHandler) drives it, and showResult ends the
// scan and reports the SDK's error code and message to the listener given to startActivityForOcr.
package com.webank.mbank.ocr.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.camera.CameraManager;
import com.webank.mbank.ocr.camera.CaptureHandler;
import com.webank.mbank.ocr.ui.component.PreviewMaskView;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, CameraManager.CameraCallback {
    private WbCloudOcrSDK sdk;
    private CameraManager cameraManager;
    private PreviewMaskView previewMaskView;
    private CaptureHandler handler;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = WbCloudOcrSDK.getInstance();
        setRequestedOrientation(isBankCard() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        previewMaskView = new PreviewMaskView(this);
        root.addView(surfaceView);
        root.addView(previewMaskView);
        setContentView(root);
        previewMaskView.setTipInfo(isBankCard() ? "请将银行卡正面对齐框边缘"
                : "请将人像面对齐边框，避免反光");
        cameraManager = new CameraManager(this, this);
        surfaceView.getHolder().addCallback(this);
    }

    private boolean isBankCard() {
        return WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(sdk.getModeType());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraManager.openDriver(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (handler == null && cameraManager.getCamera() != null) {
            handler = new CaptureHandler(this);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver2();
    }

    @Override
    public void onCameraResult(CameraManager.CameraResult cameraResult) {
        sdk.setErrorCode(String.valueOf(cameraResult.getCode()));
        sdk.setErrorMsg(cameraResult.getMessage());
        showResult("打开相机失败");
    }

    @Override
    public void onBackPressed() {
        sdk.setErrorCode("200101");
        sdk.setErrorMsg("用户取消操作");
        showResult("用户取消操作");
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public PreviewMaskView getPreviewMaskView() {
        return previewMaskView;
    }

    public PreviewMaskView getMaskView() {
        return previewMaskView;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isFrontSide() {
        return WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide.equals(sdk.getModeType());
    }

    public void setCardDetected(boolean detected) {
        if (detected) {
            previewMaskView.setTipInfo("识别中，请保持不动");
        }
    }

    public boolean shouldShowTip() {
        return !finished;
    }

    public void showResult(String msg) {
        if (finished) {
            return;
        }
        finished = true;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
        WbCloudOcrSDK.IDCardScanResultListener listener = sdk.getIDCardScanResultListener();
        if (listener != null) {
            listener.onFinish(sdk.getErrorCode(), sdk.getErrorMsg());
        }
    }
}
