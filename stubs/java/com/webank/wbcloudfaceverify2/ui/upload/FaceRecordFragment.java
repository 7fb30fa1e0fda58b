// Stand-in for the WeBank face SDK's recording page (com.webank.wbcloudfaceverify2.ui.upload.FaceRecordFragment):
// front-camera preview whose frames go to the SDK's FaceDetectHelper (over YoutuLiveCheck). Once the helper has
// saved the liveness photo the upload page takes over (no video is recorded); when the helper's 15 s run out
// (OUTOFTIME) the verification ends (10000).
package com.webank.wbcloudfaceverify2.ui.upload;

import android.graphics.drawable.ShapeDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;
import com.webank.wbcloudfaceverify2.ui.facedetect.FaceDetectHelper;

import java.io.IOException;

public class FaceRecordFragment extends VerifyBaseFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "FaceRecordFragment";

    private final WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
    private final FaceVerifyStatus status = new FaceVerifyStatus(FaceVerifyStatus.LiveType.BLINKING);
    private FaceDetectHelper helper;
    private Camera camera;
    private boolean done;

    public FaceRecordFragment() {
    }

    @Override
    public void initContent() {
        setTitle("人脸验证");
        FrameLayout content = new FrameLayout(getActivity());
        SurfaceView surfaceView = new SurfaceView(getActivity());
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(getActivity());
        TextView titleText = new TextView(getActivity());
        titleText.setText("请将人脸移入框内");
        TextView tipText = new TextView(getActivity());
        ImageView statusIcon = new ImageView(getActivity());
        RelativeLayout eyeLayer = new RelativeLayout(getActivity());
        ImageView eyeRect = new ImageView(getActivity());
        eyeRect.setVisibility(View.GONE);
        eyeLayer.addView(eyeRect);
        column.addView(icon);
        column.addView(titleText);
        column.addView(tipText);
        column.addView(statusIcon);
        content.addView(surfaceView);
        content.addView(eyeLayer);
        content.addView(column);
        addContentView(content);
        surfaceView.getHolder().addCallback(this);
        helper = new FaceDetectHelper(getActivity());
        helper.bindViews(icon, new ShapeDrawable(), tipText, titleText, eyeRect, statusIcon);
        helper.setStatus(status);
        helper.startDetection();
    }

    @Override
    public void onClick(View view) {
        getActivity().finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
                break;
            }
        }
        if (camera == null) {
            finishVerify(41000, "打开前置摄像头失败");
            return;
        }
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            WLogger.e(TAG, "setPreviewDisplay: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            camera.setPreviewCallback(this);
            camera.startPreview();
            status.setCurrentMode(FaceVerifyStatus.Mode.FINDFACE);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (done) {
            return;
        }
        String photo = helper.getBestPhotoPath();
        if (status.getCurrentMode() == FaceVerifyStatus.Mode.OUTOFTIME) {
            finishVerify(10000, "人脸检测超时");
        } else if (photo != null && photo.contains("LIVE_")) {
            done = true;
            releaseCamera();
            sdk.setPicPath(photo);
            sdk.setActivityTypes(String.valueOf(status.getLiveType().ordinal() + 1));
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUploadNullVideo", true);
            ((FaceVerifyActivity) getActivity()).replaceFragment(FaceVerifyActivity.FaceVerifyPage.UploadVideoFragment, bundle);
        } else {
            Camera.Size size = cam.getParameters().getPreviewSize();
            helper.detectAsync(data, size.width, size.height);
        }
    }

    private void finishVerify(int code, String msg) {
        done = true;
        releaseCamera();
        sdk.setIsFinishedVerify(true);
        if (sdk.getFaceVerifyResultListener() != null) {
            sdk.getFaceVerifyResultListener().onFinish(code, sdk.isShowGuide(), null, msg);
        }
        if (sdk.getFaceVerifyResultForSecureListener() != null) {
            sdk.getFaceVerifyResultForSecureListener().onFinish(code, sdk.isShowGuide(), null, msg, null, null);
        }
        getActivity().finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.release();
    }
}
