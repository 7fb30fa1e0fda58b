/*
 * Orders camera sizes by pixel area, largest first, so findBestPreviewSize can take index 0 as the
 * largest size left. Equal areas compare as 0 and keep their list order, because Collections.sort
 * is stable.
 */
package com.webank.mbank.ocr.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 按面积从大到小排序
 */
final class ResolutionComparator implements Comparator<Camera.Size> {
    public int compareArea(Camera.Size size1, Camera.Size size2){
        int area1 = size1.height * size1.width;
        int area2 = size2.height * size2.width;
        // Example: 1920x1080 (2073600) sorts before 1280x720 (921600).
        if (area2 < area1) {
            return -1;
        } else if (area2 > area1) {
            return 1;
        } else {
            return 0;
        }
    }
    @Override
    public int compare(Camera.Size size1, Camera.Size size2) {
        return compareArea(size1, size2);
    }

}
