// Stand-in for the card detector of the WeBank OCR SDK (com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative, a
// native library). This one is plain Java on the luminance of an NV21 frame, inside the region of interest
// (left, top, right, bottom): the card is the part that stands out from the region's edge, its corners are those of
// its bounding box (points: left-top, right-top, right-bottom, left-bottom; all 0 when nothing stands out).
// params: [0] tilt (0, the box is upright), [1] size (box area), [2] status: 2 = the card reaches the region's
// edge (not inside it), 1 = blurred (mean neighbour difference x10 below threshold). Returns params[2].
package com.tencent.fujikoli.recdetectdemo.Jni;

public class ScanRecNative {

    public static int nativeBankCardDetect(byte[] nv21, int width, int height, int left, int top, int right,
                                           int bottom, int threshold, int[] params, int[] points,
                                           double minRatio, double maxRatio) {
        return detect(nv21, width, height, left, top, right, bottom, threshold, params, points);
    }

    public static int nativeIDCardDetect(byte[] nv21, int width, int height, int left, int top, int right,
                                         int bottom, int threshold, int[] params, int[] points,
                                         double minRatio, double maxRatio) {
        return detect(nv21, width, height, left, top, right, bottom, threshold, params, points);
    }

    private static int detect(byte[] nv21, int width, int height, int left, int top, int right, int bottom,
                              int threshold, int[] params, int[] points) {
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(width - 1, right);
        bottom = Math.min(height - 1, bottom);
        params[0] = 0;
        params[1] = 0;
        params[2] = 0;
        for (int i = 0; i < points.length; i++) {
            points[i] = 0;
        }
        if (right <= left || bottom <= top) {
            params[2] = 2;
            return params[2];
        }
        int step = Math.max(1, Math.min(right - left, bottom - top) / 100);
        long edge = 0;
        int edgeCount = 0;
        long diff = 0;
        int diffCount = 0;
        for (int y = top; y <= bottom; y += step) {
            for (int x = left; x <= right; x += step) {
                int v = nv21[y * width + x] & 0xff;
                if (x == left || y == top || x + step > right || y + step > bottom) {
                    edge += v;
                    edgeCount++;
                }
                if (x + step <= right) {
                    diff += Math.abs((nv21[y * width + x + step] & 0xff) - v);
                    diffCount++;
                }
            }
        }
        float edgeMean = (float) edge / edgeCount;
        int minX = right + 1, minY = bottom + 1, maxX = -1, maxY = -1;
        for (int y = top; y <= bottom; y += step) {
            for (int x = left; x <= right; x += step) {
                if (Math.abs((nv21[y * width + x] & 0xff) - edgeMean) > 30) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return params[2];
        }
        params[1] = (maxX - minX) * (maxY - minY);
        if (minX - left < step || minY - top < step || right - maxX < step || bottom - maxY < step) {
            params[2] |= 2;
        }
        if (diffCount == 0 || diff * 10 / diffCount < threshold) {
            params[2] |= 1;
        }
        points[0] = minX;
        points[1] = minY;
        points[2] = maxX;
        points[3] = minY;
        points[4] = maxX;
        points[5] = maxY;
        points[6] = minX;
        points[7] = maxY;
        return params[2];
    }
}
