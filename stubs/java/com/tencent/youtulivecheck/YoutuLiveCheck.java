// Stand-in for Tencent Youtu's face detection and liveness check (com.tencent.youtulivecheck.YoutuLiveCheck, a
// native library with its own models and a licence check). The licence can't be verified here, so every licence
// is refused, and the unlicensed library finds nothing: no face in any frame and no photo to give back.
package com.tencent.youtulivecheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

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

    public static YoutuLiveCheck getInstance() {
        return instance;
    }

    /** The Youtu licence can't be verified here: the stand-in refuses every licence. */
    public static int initLicenceStr(Context context, String licence) {
        return -1;
    }

    public void init(Context context, String modelDir, int mode, boolean debug) {
    }

    public int Init(byte[] ufdmtcc, byte[] ufat) {
        return -1;
    }

    public void DoDetectionInit() {
    }

    public FaceStatus DoDetectionProcess(byte[] nv21, int width, int height) {
        return null;
    }

    public Bitmap GetResultImage() {
        return null;
    }

    public void EndLiveCheck() {
    }

    public Bitmap GetResultLiveCheckImage() {
        return null;
    }
}
