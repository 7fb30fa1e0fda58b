// Stand-in for the WeBank face SDK's recording page (com.webank.wbcloudfaceverify2.ui.upload.FaceRecordFragment):
// front-camera preview; each frame goes to YoutuLiveCheck. Once a face fit for a photo is found the user is asked
// to blink; when the blink is seen the liveness photo is saved (files/WebankImage/LIVE_IMG_*.jpg) and the
// upload page takes over. No video is recorded. 15 s without progress ends the verification (10000).
package com.webank.wbcloudfaceverify2.ui.upload;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;
import com.webank.wbcloudfaceverify2.ui.component.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FaceRecordFragment extends VerifyBaseFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "FaceRecordFragment";

    private final WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
    private final YoutuLiveCheck liveCheck = YoutuLiveCheck.getInstance();
    private final FaceVerifyStatus status = new FaceVerifyStatus(FaceVerifyStatus.LiveType.BLINKING);
    private Camera camera;
    private TextView tipText;
    private boolean done;

    public FaceRecordFragment() {
    }

    @Override
    public void initContent() {
        setTitle("人脸验证");
        setTitleClickListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                getActivity().finish();
            }

            @Override
            public void onRightClick() {
                getActivity().finish();
            }
        });
        FrameLayout content = new FrameLayout(getActivity());
        SurfaceView surfaceView = new SurfaceView(getActivity());
        tipText = new TextView(getActivity());
        tipText.setText("请将人脸移入框内");
        content.addView(surfaceView);
        content.addView(tipText);
        addContentView(content);
        surfaceView.getHolder().addCallback(this);
        YoutuLiveCheck.initLicenceStr(getActivity(), sdk.getYoutuLicence());
        liveCheck.init(getActivity(), "", 1, false);
        liveCheck.DoDetectionInit();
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
        Camera.Size size = cam.getParameters().getPreviewSize();
        YoutuLiveCheck.FaceStatus face = liveCheck.DoDetectionProcess(data, size.width, size.height);
        if (System.currentTimeMillis() - status.getStartTime() > 15000) {
            status.setCurrentMode(FaceVerifyStatus.Mode.OUTOFTIME);
            finishVerify(10000, "人脸检测超时");
            return;
        }
        if (face == null) {
            tipText.setText("请将人脸移入框内");
        } else if (status.getCurrentMode() == FaceVerifyStatus.Mode.FINDFACE) {
            if (face.save_photo == 1) {
                status.setCurrentMode(FaceVerifyStatus.Mode.ACTIVEDETECT);
                tipText.setText(actionTip(status.getLiveType()));
            } else {
                tipText.setText("请正对手机，保持光线充足");
            }
        } else if (status.getCurrentMode() == FaceVerifyStatus.Mode.ACTIVEDETECT && actionDone(face)) {
            if (status.isLastAction()) {
                liveCheck.EndLiveCheck();
                onLivenessPassed(liveCheck.GetResultLiveCheckImage());
            } else {
                status.nextAction();
                tipText.setText(actionTip(status.getLiveType()));
            }
        }
    }

    private boolean actionDone(YoutuLiveCheck.FaceStatus face) {
        switch (status.getLiveType()) {
            case BLINKING:
                return face.liveness_eye == 1;
            case OPENMOUTH:
                return face.liveness_mouth == 1;
            default:
                return face.liveness_head == 1;
        }
    }

    private static String actionTip(FaceVerifyStatus.LiveType type) {
        switch (type) {
            case BLINKING:
                return "请眨眨眼";
            case OPENMOUTH:
                return "请张张嘴";
            default:
                return "请缓慢摇头";
        }
    }

    private void onLivenessPassed(Bitmap photo) {
        done = true;
        releaseCamera();
        File dir = new File(getActivity().getFilesDir(), "WebankImage");
        dir.mkdirs();
        File file = new File(dir, "LIVE_IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            WLogger.e(TAG, "save photo: " + e.getMessage());
        }
        sdk.setPicPath(file.getAbsolutePath());
        sdk.setActivityTypes(String.valueOf(status.getLiveType().ordinal() + 1));
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUploadNullVideo", true);
        ((FaceVerifyActivity) getActivity()).replaceFragment(FaceVerifyActivity.FaceVerifyPage.UploadVideoFragment, bundle);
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
}
