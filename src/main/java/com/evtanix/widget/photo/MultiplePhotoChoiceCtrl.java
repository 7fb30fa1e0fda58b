/*
 * Decodes an image file downsampled to fit the screen, then passes it to
 * UploadPhotoCtrlEx.rotaingImageView together with the degree value that
 * UploadPhotoCtrlEx.readPictureDegree returns for the same path.
 */
package com.evtanix.widget.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 相册多图选择的图片处理
 */
public class MultiplePhotoChoiceCtrl {

    /**
     * 按屏幕大小压缩图片，并按照片的拍摄角度旋转
     * @param strImgPath 图片路径
     * @param activity 当前activity，用于取屏幕大小
     * @return 处理后的图片
     */
    public static Bitmap dealImage(String strImgPath, Activity activity) {
        int degree = UploadPhotoCtrlEx.readPictureDegree(strImgPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the sample size can be chosen
        // before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strImgPath, options);

        // 计算缩放比
        int screenWidth = DpToPXUtil.getScreenWidth(activity);
        int screenHeight = DpToPXUtil.getScreenHeight(activity);
        // Example: a 4000x3000 image on a 1080x1920 screen gives ceil(3000/1920)=2 and
        // ceil(4000/1080)=4, so inSampleSize becomes 4.
        int nRatioH = (int) Math.ceil((double) options.outHeight / screenHeight);
        int nRatioW = (int) Math.ceil((double) options.outWidth / screenWidth);
        // When the image already fits both screen dimensions the sample size keeps its default and
        // the file decodes at full size.
        if (nRatioH > 1 || nRatioW > 1) {
            options.inSampleSize = Math.max(nRatioH, nRatioW);
        }
        options.inJustDecodeBounds = false;

        Bitmap bmp = BitmapFactory.decodeFile(strImgPath, options);
        //旋转图片
        return UploadPhotoCtrlEx.rotaingImageView(degree, bmp);
    }
}
