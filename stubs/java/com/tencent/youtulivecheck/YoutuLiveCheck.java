// Stand-in for Tencent Youtu's face detection and liveness check (com.tencent.youtulivecheck.YoutuLiveCheck, a
// native library with its own models). This one is plain Java on the luminance of NV21 preview frames: the face
// is the region that stands out from the frame's border, its box is given in portrait (transposed) coordinates,
// the eyes are placed by the usual proportions of a face, and liveness is a change of the eye band (blink), the
// mouth band (mouth) or of the face's position (head) since the previous frame. The models are not used.
package com.tencent.youtulivecheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class YoutuLiveCheck {

    public static class FaceStatus {
        public float illumination_score;
        public int x;
        public int y;
        public int w;
        public int h;
        public int save_photo;
        public float pitch;
        public float yaw;
        public float roll;
        public float blur_score;
        public int liveness_eye;
        public int liveness_mouth;
        public int liveness_head;
        public PointF lefteye;
        public PointF righteye;
    }

    private static final YoutuLiveCheck instance = new YoutuLiveCheck();

    private byte[] lastFrame;
    private int lastWidth;
    private int lastHeight;
    private byte[] bestFrame;
    private int bestWidth;
    private int bestHeight;
    private byte[] liveFrame;
    private float lastEyeMean = -1;
    private float lastMouthMean = -1;
    private float lastCenter = -1;

    public static YoutuLiveCheck getInstance() {
        return instance;
    }

    /** The Youtu licence can't be verified here: the stand-in refuses every licence. */
    public static int initLicenceStr(Context context, String licence) {
        return -1;
    }

    public void init(Context context, String modelDir, int mode, boolean debug) {
        bestFrame = null;
        DoDetectionInit();
    }

    public int Init(byte[] ufdmtcc, byte[] ufat) {
        return ufdmtcc != null && ufdmtcc.length > 0 && ufat != null && ufat.length > 0 ? 0 : -1;
    }

    public void DoDetectionInit() {
        liveFrame = null;
        lastEyeMean = -1;
        lastMouthMean = -1;
        lastCenter = -1;
    }

    public FaceStatus DoDetectionProcess(byte[] nv21, int width, int height) {
        lastFrame = nv21.clone();
        lastWidth = width;
        lastHeight = height;
        int step = Math.max(1, Math.min(width, height) / 80);
        int marginX = width / 10;
        int marginY = height / 10;
        long sum = 0;
        long border = 0;
        int count = 0;
        int borderCount = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int v = nv21[y * width + x] & 0xff;
                sum += v;
                count++;
                if (x < marginX || x >= width - marginX || y < marginY || y >= height - marginY) {
                    border += v;
                    borderCount++;
                }
            }
        }
        float borderMean = (float) border / borderCount;
        int minX = width, minY = height, maxX = -1, maxY = -1, inner = 0, found = 0;
        for (int y = marginY; y < height - marginY; y += step) {
            for (int x = marginX; x < width - marginX; x += step) {
                inner++;
                if (Math.abs((nv21[y * width + x] & 0xff) - borderMean) > 25) {
                    found++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (found * 100 < inner * 3) {
            return null;
        }
        FaceStatus status = new FaceStatus();
        status.illumination_score = sum * 100f / (255f * count);
        // portrait coordinates: the frame is transposed
        status.x = minY;
        status.y = minX;
        status.w = maxY - minY;
        status.h = maxX - minX;
        status.blur_score = gradient(nv21, width, minX, minY, maxX, maxY, step);
        status.yaw = ((minY + maxY) / 2f - height / 2f) / (height / 2f) * 45f;
        status.pitch = ((minX + maxX) / 2f - width / 2f) / (width / 2f) * 45f;
        status.lefteye = new PointF(status.x + status.w * 0.3f, status.y + status.h * 0.4f);
        status.righteye = new PointF(status.x + status.w * 0.7f, status.y + status.h * 0.4f);
        int faceH = maxX - minX;
        float eyeMean = mean(nv21, width, minX + faceH * 3 / 10, minY, minX + faceH / 2, maxY, step);
        float mouthMean = mean(nv21, width, minX + faceH * 65 / 100, minY, minX + faceH * 85 / 100, maxY, step);
        float center = (minY + maxY) / 2f;
        status.liveness_eye = lastEyeMean >= 0 && Math.abs(eyeMean - lastEyeMean) > 8 ? 1 : 0;
        status.liveness_mouth = lastMouthMean >= 0 && Math.abs(mouthMean - lastMouthMean) > 8 ? 1 : 0;
        status.liveness_head = lastCenter >= 0 && Math.abs(center - lastCenter) > status.w * 0.1f ? 1 : 0;
        lastEyeMean = eyeMean;
        lastMouthMean = mouthMean;
        lastCenter = center;
        status.save_photo = status.w >= 96 && status.h >= 96 && status.illumination_score >= 30
                && status.blur_score >= 4 ? 1 : 0;
        if (status.save_photo == 1) {
            bestFrame = lastFrame;
            bestWidth = width;
            bestHeight = height;
        }
        return status;
    }

    public Bitmap GetResultImage() {
        return toBitmap(bestFrame, bestWidth, bestHeight);
    }

    public void EndLiveCheck() {
        liveFrame = lastFrame;
    }

    public Bitmap GetResultLiveCheckImage() {
        return toBitmap(liveFrame, lastWidth, lastHeight);
    }

    private static float mean(byte[] y8, int width, int x0, int y0, int x1, int y1, int step) {
        long sum = 0;
        int count = 0;
        for (int y = y0; y <= y1; y += step) {
            for (int x = x0; x <= x1; x += step) {
                sum += y8[y * width + x] & 0xff;
                count++;
            }
        }
        return count == 0 ? 0 : (float) sum / count;
    }

    private static float gradient(byte[] y8, int width, int x0, int y0, int x1, int y1, int step) {
        long sum = 0;
        int count = 0;
        for (int y = y0; y <= y1; y += step) {
            for (int x = x0; x + step <= x1; x += step) {
                sum += Math.abs((y8[y * width + x + step] & 0xff) - (y8[y * width + x] & 0xff));
                count++;
            }
        }
        return count == 0 ? 0 : (float) sum / count;
    }

    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        if (nv21 == null) {
            return null;
        }
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
