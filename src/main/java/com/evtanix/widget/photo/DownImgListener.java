/*
 * One-method callback that delivers the downloaded bitmaps together with an overall success flag.
 */
package com.evtanix.widget.photo;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 图片下载完成的回调，bSuccess为false表示有图片下载失败
 */
public interface DownImgListener {
    void downImgComplete(boolean bSuccess, ArrayList<Bitmap> tempBmpList);
}
