/*
 * Chooses the camera preview resolution and allocates the matching NV21 callback buffer.
 * initFromCameraParameters reads the real screen size. In bank-card mode it picks from the
 * camera's supported-size list; in other modes it parses the preview-size parameter string.
 * setCameraPreviewParameters then applies that size, sets NV21 and sizes previewBuffer to it. The
 * two calls must run in that order, because previewResolution stays null until the first one runs.
 * CameraManager takes the buffer through getPreviewBuffer.
 */
package com.webank.mbank.ocr.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.normal.tools.WLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class CameraConfigurationManager {
    private static final Pattern commaPattern = Pattern.compile(",");
    private static final String tag = CameraConfigurationManager.class.getSimpleName();
    private final Context context;
    /**
     * Null until setCameraPreviewParameters runs; each later call replaces it with a new array
     * sized for the current preview resolution.
     */
    private byte[] previewBuffer = null;
    private Point previewResolution;

    /**
     * 保存 Context
     * @param context
     */
    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Starts from DisplayMetrics and then asks the Display for its real size by reflection:
     * getRawHeight/getRawWidth below API 17, getRealSize from 17 on. If the reflective call fails,
     * the DisplayMetrics values are returned.
     */
    public static Point getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;

        if (Build.VERSION.SDK_INT < 17) {
            try {
                Method getRawH = Display.class.getMethod("getRawHeight");
                Method getRawW = Display.class.getMethod("getRawWidth");
                realHeight = (Integer) getRawH.invoke(display);
                realWidth = (Integer) getRawW.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                getRealSize.invoke(display, realSize);
                realHeight = realSize.y;
                realWidth = realSize.x;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new Point(realWidth, realHeight);
    }

    /**
     * 该方法用于银行卡识别模式
     * 先排除面积过小和宽高比相差过大的分辨率，
     * 然后返回剩余分辨率中最大的
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        Camera.Size defaultPreview = parameters.getPreviewSize();
        WLogger.d(tag, "camera default resolution " + defaultPreview.width + "x" + defaultPreview.height);
        final double MAX_ASPECT_DISTORTION = 0.15;
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        Point previewResolution = null;
        //如果不支持获取相机预览宽高，则返回默认宽高
        if (rawSupportedSizes == null) {
            WLogger.w(tag, "Device returned no supported preview sizes; using default");
            previewResolution = new Point(defaultPreview.width, defaultPreview.height);
            return previewResolution;
        }
        int screenWidth = screenResolution.x;
        int screenHeight = screenResolution.y;
        //按面积从大到小排序
        List<Camera.Size> supportedPreviewSizes = new ArrayList<>(rawSupportedSizes);
        // Sorting largest area first lets index 0 of whatever survives the filters be the largest
        // suitable size.
        Collections.sort(supportedPreviewSizes, new ResolutionComparator());
        double screenAspectRatio = (double) screenWidth / (double) screenHeight;
        Iterator<Camera.Size> ite = supportedPreviewSizes.iterator();
        while (ite.hasNext()) {
            Camera.Size supportedPreviewSize = ite.next();
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;

            // Sizes under 153600 pixels are dropped; for example 320x240 has 76800.
            if (realWidth * realHeight < 153600) {
                ite.remove();
                continue;
            }
            // The camera ratio is height over width, compared with the screen's width over height,
            // so a landscape sensor size is matched to a portrait screen. Example: screen
            // 1080x1920 gives 0.5625, and 1280x720 gives 720/1280 = 0.5625, a distortion of 0. By
            // contrast 640x480 gives 0.75, which is 0.1875 away and is removed.
            double realAspectRatio = (double) realHeight / (double) realWidth;
            double distortion = Math.abs(realAspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                ite.remove();
                continue;
            }
            // A size that is the screen turned sideways, such as 1920x1080 for a 1080x1920 screen,
            // is returned at once without further checks.
            if (realHeight == screenWidth && realWidth == screenHeight) {
                previewResolution = new Point(realWidth, realHeight);
                WLogger.d(tag, "found preview resolution exactly matching screen resolutions: " + previewResolution);
                return previewResolution;
            }
            //宽高比小于屏幕宽高比的排除
            if (realAspectRatio - screenAspectRatio < 0) {
                ite.remove();
            }
        }
        // Removal through the iterator keeps the sorted order, so get(0) is the largest remaining
        // size.
        if (!supportedPreviewSizes.isEmpty()) {
            Camera.Size largestPreview = supportedPreviewSizes.get(0);
            previewResolution = new Point(largestPreview.width, largestPreview.height);
            WLogger.d(tag, "using largest suitable preview resolution: " + previewResolution);
            return previewResolution;
        }
        // If there is nothing at all suitable, use 640x480 if supported, else the current preview size
        if (supportedPreviewSizes.isEmpty()) {
            // When every size was filtered out, 640x480 is preferred if the device lists it;
            // otherwise the default preview size below is used.
            for (Camera.Size size : rawSupportedSizes) {
                if (size.width == 640 && size.height == 480) {
                    return new Point(size.width, size.height);
                }
            }
        }
        previewResolution = new Point(defaultPreview.width, defaultPreview.height);
        WLogger.i(tag, "No suitable preview resolutions, using default: " + previewResolution);
        return previewResolution;
    }

    /**
     * 选取宽高比接近屏幕且高度最接近屏幕高度的尺寸，
     * 没有宽高比合适的则只比较高度
     */
    private static Point parseBestSize(CharSequence previewSizeValueString, Point screenResolution) {
        // Here the ratio is width over height on both sides, with no rotation. Example: values
        // "1280x720,640x480" on a 720x1280 screen. Both ratios (1.78 and 1.33) are more than 0.10
        // from 0.5625, so the first pass finds nothing. The second pass then picks 1280x720, whose
        // height of 720 is 560 from 1280, against 800 for 480.
        double screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;
        int bestX = 0;
        int bestY = 0;
        double diff = Double.MAX_VALUE;
        for (String previewSize : commaPattern.split(previewSizeValueString)) {
            previewSize = previewSize.trim();
            int dimPosition = previewSize.indexOf('x');
            // Entries without an 'x' separator, and entries with non-numeric parts (caught below),
            // are skipped rather than failing the whole parse.
            if (dimPosition < 0) {
                continue;
            }
            try {
                int newX = Integer.parseInt(previewSize.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
                double previewAspectRatio = (double) newX / (double) newY;
                double distortion = Math.abs(previewAspectRatio - screenAspectRatio);
                final double MAX_ASPECT_DISTORTION = 0.10;
                if (distortion > MAX_ASPECT_DISTORTION) {
                    continue;
                }
                // Strict less-than keeps the first entry among ties in distance from the screen
                // height.
                if (Math.abs(newY - screenResolution.y) < diff) {
                    bestX = newX;
                    bestY = newY;
                    diff = Math.abs(newY - screenResolution.y);
                }
            } catch (NumberFormatException e) {
                continue;
            }
        }
        // A fallback pass ignores aspect ratio and only minimises the height difference.
        if (bestX == 0 && bestY == 0) {
            diff = Double.MAX_VALUE;
            for (String previewSize : commaPattern.split(previewSizeValueString)) {
                previewSize = previewSize.trim();
                int dimPosition = previewSize.indexOf('x');
                if (dimPosition < 0) {
                    continue;
                }
                try {
                    int newX = Integer.parseInt(previewSize.substring(0, dimPosition));
                    int newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
                    if (Math.abs(newY - screenResolution.y) < diff) {
                        bestX = newX;
                        bestY = newY;
                        diff = Math.abs(newY - screenResolution.y);
                    }
                } catch (NumberFormatException nfe) {
                    continue;
                }
            }
        }
        // Returns null when no entry parsed to positive dimensions, so the caller can fall back.
        return bestX > 0 && bestY > 0 ? new Point(bestX, bestY) : null;
    }

    /**
     * 从参数中的预览尺寸字符串选取预览分辨率，
     * 没有则使用屏幕分辨率
     */
    private static Point findPreviewSizeFromValues(Camera.Parameters parameters, final Point screenResolution) {
        Point previewResolution = null;
        // The list is read from the "preview-size-values" key, then from "preview-size-value" if
        // the first key is absent.
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }
        if (previewSizeValueString != null) {
            previewResolution = parseBestSize(previewSizeValueString, screenResolution);
        }
        if (previewResolution == null) {
            // Ensure that the preview resolution is a multiple of 8
            previewResolution = new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
        }
        return previewResolution;
    }

    public byte[] getPreviewBuffer() {
        return previewBuffer;
    }

    /**
     * 计算预览回调 缓冲区
     */
    private int calculateBufferSize() {
        // NV21 uses 12 bits per pixel, so a 1280x720 preview needs 1280*720*12/8 = 1382400 bytes.
        // previewResolution must already be set.
        int imageFormat = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        int previewBufferSize = previewResolution.x * previewResolution.y * imageFormat / 8;
        WLogger.d(tag, "size is " + previewBufferSize);
        return previewBufferSize;
    }

    Point getPreviewResolution() {
        return previewResolution;
    }

    /**
     * 从相机设备中获取参数，并做调整
     * @param camera camera
     */
    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Point screenResolution = getScreenResolution(context);
        // Bank-card mode uses the list-based search; every other mode parses the parameter string.
        if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(WbCloudOcrSDK.getInstance().getModeType())) {
            previewResolution = findBestPreviewSize(parameters, screenResolution);
        } else {
            previewResolution = findPreviewSizeFromValues(parameters, screenResolution);
        }
    }

    /**
     * 预览参数
     *
     * @param camera 相机设备
     */
    void setCameraPreviewParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WLogger.d("camera", "Setting preview size: " + previewResolution);
        // The buffer below is sized from previewResolution before setParameters applies it, so it
        // matches the frames only if the camera accepts this size.
        parameters.setPreviewSize(previewResolution.x, previewResolution.y);
        parameters.setPreviewFormat(ImageFormat.NV21);
        int previewFormat1 = parameters.getPreviewFormat();
        WLogger.d(tag, "previewFormat is " + previewFormat1);
        previewBuffer = new byte[calculateBufferSize()];
        camera.setParameters(parameters);

    }

}
