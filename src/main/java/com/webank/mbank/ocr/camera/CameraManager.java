/*
 * Owns the single Camera instance for a capture screen. It opens the camera, corrects its display
 * orientation, applies preview settings through CameraConfigurationManager and starts and stops
 * the preview. It feeds preview frames into one reusable buffer, delivered through
 * PreviewFrameHandler, and drives autofocus with AutoFocusListener on the on-screen framing
 * rectangle. It also toggles the torch and reports open failures to the CameraCallback. The
 * expected order is openDriver, startPreview, then requestPreviewFrame and requestAutoFocus;
 * stopPreview and closeDriver2 undo it. The previewing flag keeps start from running twice and
 * gates autofocus.
 */
package com.webank.mbank.ocr.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.tools.ScreenUtils;
import com.webank.normal.tools.WLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据手机型号对相机显示角度做调整
 * 对一些低像素的机型，重新设定预览界面宽高
 */

public class CameraManager {
    /**
     * Package-visible so FocusCallbackAdapter logs under the same tag.
     */
    static final String tag = CameraManager.class.getSimpleName();
    private PreviewFrameHandler previewCallback;
    private boolean previewing;
    private Context context;
    private Camera camera;
    private AutoFocusListener autoFocusManager;
    private CameraConfigurationManager configManager;
    /**
     * Filled by openCamera for the opened camera and read by setCameraDisplayOrientation for its
     * facing and sensor orientation.
     */
    private Camera.CameraInfo cameraInfo;
    /**
     * One instance is reused, so each error overwrites the code and message seen by earlier
     * callbacks.
     */
    private CameraResult result;
    private CameraCallback callback;

    // 存放屏幕分辨率
    private Point screenResolution;
    // 存放 识别区域 Rect
    private Rect framingRect;


    public CameraManager(Context context,CameraCallback callback) {
        WLogger.d(tag, "CameraManager: ");
        this.context = context;
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewFrameHandler(configManager);
        autoFocusManager = new AutoFocusListener(new FocusCallbackAdapter(this));
        result = new CameraResult();
        this.callback = callback;
        screenResolution = ScreenUtils.getScreenResolution(context);
        if(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(
                WbCloudOcrSDK.getInstance().getModeType())) {
            // Bank-card mode uses its own framing rectangle; the choice is fixed for this
            // manager's lifetime.
            framingRect = ScreenUtils.getBankCardFramingRect(context, screenResolution);
        } else {
            framingRect = ScreenUtils.getFramingRect(context, screenResolution);
        }
    }

    /**
     * ROTATION_0 and any unrecognised value map to 0 degrees.
     */
    private static int degreesForRotation(int value) {
        int degrees = 0;
        switch (value) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;

        }
        return degrees;
    }

    private static int getScreenOrientation(Context context) {
        return degreesForRotation(getDefaultDisplay2(context).getOrientation());
    }

    private void notifyError(int errorCode, String errorMsg) {
        result.setCode(errorCode);
        result.setMessage(errorMsg);
        if (callback != null) {
            callback.onCameraResult(result);
        }
    }

    /**
     * With a single camera it always opens camera 0, whatever id is requested. With several
     * cameras it opens a valid requested id, or otherwise the first back-facing camera. It returns
     * null when there is no camera, or when none faces back. Camera.open may throw, and openDriver
     * catches that.
     */
    private Camera openCamera(int requestCameraId) {
        Camera cam = null;
        cameraInfo = new Camera.CameraInfo();
        int cameraNumber = Camera.getNumberOfCameras();
        if (cameraNumber > 0) {
            // only one camera
            if (1 == cameraNumber) {
                cam = Camera.open(0);
                Camera.getCameraInfo(0, cameraInfo);
                //获取指定CameraId的Camera
            } else if (requestCameraId >= 0 && requestCameraId < cameraNumber) {
                cam = Camera.open(requestCameraId);
                Camera.getCameraInfo(requestCameraId, cameraInfo);
            } else {
                //默认获取后置摄像头
                for (int i = 0; i < cameraNumber; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cam = Camera.open(i);
                        Camera.getCameraInfo(i, cameraInfo);
                        WLogger.i(tag, "打开相机成功");
                        return cam;
                    }
                }
            }
        }
        return cam;
    }

    private static Display getDefaultDisplay2(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
    }

    /**
     * 设置当前相机纠正方向
     */
    private void setCameraDisplayOrientation() {
        int result;
        //获取当前Camera预览方向
        int deviceCameraAngleDeg = cameraInfo.orientation;
        //获取屏幕旋转角度
        int phoneCurAngleDeg = getScreenOrientation(context);
        WLogger.d(tag,"camera orientation is "+ deviceCameraAngleDeg +"   screenOrientation is "+phoneCurAngleDeg);

        // A front camera's preview is mirrored, so the sum is negated. Example: sensor at 270 and
        // rotation 0 gives 270, then (360-270)%360 = 90. For a back camera at 90 with rotation 0,
        // (90-0+360)%360 = 90.
        if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (deviceCameraAngleDeg + phoneCurAngleDeg) % 360;
            result = (360 - result) % 360;
        } else {
            result = (deviceCameraAngleDeg - phoneCurAngleDeg + 360) % 360;
        }
        WLogger.d(tag, "camera.setDisplayOrientation(result) " + result);
        camera.setDisplayOrientation(result);
    }

    /**
     * 相机自动聚焦区域
     */
    private Rect calculateFocusRect() {
        int left = 0;
        int top = 0;
        int width = 0;
        int height = 0;

        if(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(
                WbCloudOcrSDK.getInstance().getModeType())) {
            // Scales screen pixels into the camera's -1000..1000 area space. Bank-card mode swaps
            // axes, taking the rectangle's top and height over the screen height as the area's
            // left and width. Example (other modes, screen 1080x1920): left = 90*2000/1080-1000 =
            // -834.
            left = framingRect.top * 2000 / screenResolution.y - 1000;
            top = framingRect.left * 2000 / screenResolution.x - 1000;
            width = framingRect.height() * 2000 / screenResolution.y;
            height = framingRect.width() * 2000 / screenResolution.x;
        } else {
            // Example: a 900x570 rectangle at (90,600) on a 1080x1920 screen gives left -834, top
            // 625-1000 = -375, width 1666 and height 593, so Rect(-834,-375,832,218).
            left = framingRect.left * 2000 / screenResolution.x - 1000;
            top = framingRect.top * 2000 / screenResolution.y - 1000;
            width = framingRect.width() * 2000 / screenResolution.x;
            height = framingRect.height() * 2000 / screenResolution.y;
        }

        Rect focusRect = new Rect(left, top, left + width, top + height);
        WLogger.d(tag, "focusRect is" + focusRect.toString());
        return focusRect;
    }
    /**
     * 关闭相机
     */
    public void closeDriver2() {
        if (camera != null) {
            WLogger.d(tag, "closeDriver():camera.release()");
            //停止自动聚焦
            try {
                // Cancelling autofocus sits in its own try, so a failure here does not skip
                // stopping and releasing the camera.
                camera.cancelAutoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //停止预览
                camera.stopPreview();
                // 清空预览 Surface
                camera.setPreviewDisplay(null);
                // 清空预览回调
                camera.setPreviewCallbackWithBuffer(null);
                // 释放相机
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The field is nulled even when release throws, so a later openDriver will try to
                // open a fresh camera.
                camera = null;
            }
        }
    }
    /**
     * Holds the error code and message passed to CameraCallback; the code defaults to 0 and the
     * message to null until notifyError sets them.
     */
    public class CameraResult {
        private int code = 0;
        private String message = null;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * 请求 预览帧数据
     * @param handler 处理预览帧的 Handler
     * @param messageId 预览帧 Message Id
     */
    public void requestPreviewFrame(Handler handler, int messageId) {
        if (camera != null) {
            // Each call re-queues the one shared buffer. With setPreviewCallbackWithBuffer the
            // camera delivers a frame only while a buffer is queued, so every request yields at
            // most one frame.
            previewCallback.setPreviewHandler(handler, messageId);
            camera.addCallbackBuffer(configManager.getPreviewBuffer());
            camera.setPreviewCallbackWithBuffer(previewCallback);
        }
    }

    /**
     * 打开相机并绑定 SurfaceHolder
     *
     * @param holder
     */
    public void openDriver(SurfaceHolder holder) {
        Camera theCamera = camera;
        try {
            // Does nothing if a camera is already open.
            if (theCamera == null) {
                theCamera = openCamera(-1);
                this.camera = theCamera;
                if (theCamera == null) {
                    // Both failure paths report code -11 to the callback.
                    notifyError(-11, "Open Camera error:camera is null ");
                    return;
                }
                /*如果手机型号是vivoX9且不是银行卡识别模式，则不设置相机显示方向*/
                if ("vivo X9".equals(Build.MODEL) && !WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(
                        WbCloudOcrSDK.getInstance().getModeType())) {
                    WLogger.d(tag, "当前手机是vivo X9并且是身份证识别模式");
                } else {
                    setCameraDisplayOrientation();
                }

                // The preview surface is bound before the configuration manager picks the size and
                // allocates the buffer that requestPreviewFrame later queues.
                theCamera.setPreviewDisplay(holder);
                configManager.initFromCameraParameters(theCamera);
                configManager.setCameraPreviewParameters(theCamera);
                WLogger.d("CaptureActivity1", "openDriver");
            }
        } catch (Exception ioe) {
            // A camera that opened but then failed during setup is released and the field reset,
            // so it is not left holding the device.
            if (theCamera != null) {
                theCamera.release();
                theCamera = null;
                this.camera = theCamera;
            }
            notifyError(-11, "Open Camera error: " + ioe.toString());
            ioe.printStackTrace();
        }
    }

    /**
     * 设置相机 聚焦事件
     * @param autoFocus AutoFocusListener
     */
    protected void triggerAutoFocus(AutoFocusListener autoFocus) {
        // Assumes an open camera; requestAutoFocus checks that before calling.
        Camera.Parameters cameraParameters = camera.getParameters();
        if (cameraParameters.getMaxNumFocusAreas() <= 0) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.autoFocus(autoFocus);
        } else {
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
            Rect focusRect = calculateFocusRect();
            // max 1000
            focusAreas.add(new Camera.Area(focusRect, 1000));
            meteringAreas.add(new Camera.Area(focusRect, 1000));
            cameraParameters.setMeteringAreas(meteringAreas);
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            cameraParameters.setFocusAreas(focusAreas);
            try {
                // A rejected parameter set is only logged, and autoFocus still runs with the
                // camera's current settings.
                camera.setParameters(cameraParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.autoFocus(autoFocus);
        }
    }

    /**
     * 启动预览
     */
    public void startPreview() {
        WLogger.d(tag, "startPreview ---------");
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
        }
    }

    /**
     * 相机聚焦事件
     * @param handler 接收聚焦结果的 Handler
     * @param message auto focus call message id
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusManager.setHandler(handler, message);
            // Exceptions from starting autofocus are logged and swallowed, so no delayed focus
            // message is posted and the focus loop stops until requested again.
            try {
                triggerAutoFocus(autoFocusManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            // Detaching the preview callback and both handlers means no stale frame or focus
            // result is posted to a handler being shut down. AutoFocusListener ignores results
            // while its handler is null.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            previewCallback.setPreviewHandler(null, 0);
            autoFocusManager.setHandler(null, 0);
            previewing = false;
        }

    }

    /**
     * 开启闪光灯
     */
    public void turnOnFlash() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // Torch mode keeps the light on continuously; devices without it throw
                // RuntimeException, which is only logged.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            } catch (RuntimeException re) {
                Log.w(tag, "Could not set flash mode: " + re);
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOffFlash() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (RuntimeException re) {
                Log.w(tag, "Could not set flash mode: " + re);
            }
        }
    }

    public interface CameraCallback {
        void onCameraResult(CameraResult cameraResult);
    }

    public Camera getCamera() {
        return camera;
    }
}
