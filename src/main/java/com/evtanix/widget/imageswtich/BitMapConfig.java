/*
 * Image loading helpers. getBytes drains a stream into a byte array.
 * decodeSampledBitmapFromResource first reads only the image size. It then picks a power-of-two
 * sample size with calculateInSampleSize and decodes the reduced bitmap.
 */
package com.evtanix.widget.imageswtich;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按目标尺寸采样加载图片
 */
public class BitMapConfig {

    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Reads until end of stream in 1024-byte chunks. The caller keeps the input stream, which
        // is not closed here.
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }

    /**
     * 图片宽高都不小于目标宽高的最大2的幂采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Subsampling happens only when both requested sizes are positive and the image is bigger
        // in some dimension. Otherwise the result is 1, meaning full size.
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: a 2000x1000 image with a 500x250 request has halves 1000x500. Rate 2 passes
            // (500 and 250), rate 4 fails, so 4 is returned. The decoded image is then 500x250.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * @param lowMemory true时用RGB_565解码
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, boolean lowMemory) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The flag must be cleared, because while it is set decodeResource returns no bitmap.
        options.inJustDecodeBounds = false;
        if (lowMemory) {
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
