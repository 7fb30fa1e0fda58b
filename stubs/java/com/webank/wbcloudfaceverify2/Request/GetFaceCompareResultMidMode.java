// Stand-in for the WeBank face SDK's compare request in middle-platform mode
// (com.webank.wbcloudfaceverify2.Request.GetFaceCompareResultMidMode). The WeBank platform is not rebuilt: the
// answer is computed from what is sent. It passes ("0") only when the photo is a liveness-check photo and it
// resembles the source photo sent with it (both reduced to 16x16 grey levels, mean difference under 12%);
// without a photo or a source photo to compare with it fails with the reason. No signature is made (sign null).
package com.webank.wbcloudfaceverify2.Request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.util.concurrent.Callable;

public class GetFaceCompareResultMidMode {

    public static class Result {
        public String sign;
        public String retry;
    }

    public static class GetResultMidModeResponse extends BaseResponse {
        public Result result;
    }

    public static void requestExec(String path, String srcPhotoType, final String srcPhotoString,
                                   boolean uploadNullVideo, String videoPath, final String picPath,
                                   String activityTypes, final String imageItem,
                                   WeReq.WeCallback<GetResultMidModeResponse> callback) {
        new WeReq().execute(new Callable<GetResultMidModeResponse>() {
            @Override
            public GetResultMidModeResponse call() {
                return compare(srcPhotoString, picPath, imageItem);
            }
        }, callback);
    }

    private static GetResultMidModeResponse compare(String srcPhotoString, String picPath, String imageItem) {
        GetResultMidModeResponse response = new GetResultMidModeResponse();
        response.result = new Result();
        response.result.retry = "1";
        Bitmap photo = TextUtils.isEmpty(picPath) ? null : BitmapFactory.decodeFile(picPath);
        if (photo == null) {
            response.code = "66660010";
            response.msg = "未上传人脸照片";
            return response;
        }
        if (!imageItem.contains("liveImage=1")) {
            response.code = "66660011";
            response.msg = "照片未经活体检测";
            return response;
        }
        byte[] src = TextUtils.isEmpty(srcPhotoString) ? null : Base64.decode(srcPhotoString, Base64.DEFAULT);
        Bitmap source = src == null ? null : BitmapFactory.decodeByteArray(src, 0, src.length);
        if (source == null) {
            response.code = "66660012";
            response.msg = "无比对源照片";
            return response;
        }
        int[] a = grey16(photo);
        int[] b = grey16(source);
        long diff = 0;
        for (int i = 0; i < a.length; i++) {
            diff += Math.abs(a[i] - b[i]);
        }
        if (diff * 100 < 12L * 255 * a.length) {
            response.code = "0";
            response.msg = "比对成功";
            response.result.retry = "0";
        } else {
            response.code = "66660013";
            response.msg = "人脸比对不一致";
        }
        return response;
    }

    private static int[] grey16(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 16, 16, true);
        int[] grey = new int[256];
        for (int i = 0; i < 256; i++) {
            int c = small.getPixel(i % 16, i / 16);
            grey[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
        }
        return grey;
    }
}
