// Stand-in for the WeBank OCR SDK's screen helper (com.webank.mbank.ocr.tools.ScreenUtils): the screen size and
// the frame a card must be held in, centred, with the shape of an ID-1 card (85.6 x 54 mm).
package com.webank.mbank.ocr.tools;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static final float CARD_RATIO = 85.6f / 54f;

    public static Point getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static Rect getFramingRect(Context context, Point screenResolution) {
        return getIdCardFramingRect(context, screenResolution);
    }

    // ID card: the long side of the card along the long side of the screen
    public static Rect getIdCardFramingRect(Context context, Point screenResolution) {
        boolean landscape = screenResolution.x >= screenResolution.y;
        return cardRect(screenResolution, landscape);
    }

    // bank card: held across a portrait screen, long side horizontal
    public static Rect getBankCardFramingRect(Context context, Point screenResolution) {
        return cardRect(screenResolution, true);
    }

    private static Rect cardRect(Point screen, boolean longSideHorizontal) {
        float ratio = longSideHorizontal ? CARD_RATIO : 1 / CARD_RATIO;
        int width = (int) (screen.x * 0.8f);
        int height = (int) (width / ratio);
        if (height > screen.y * 0.8f) {
            height = (int) (screen.y * 0.8f);
            width = (int) (height * ratio);
        }
        int left = (screen.x - width) / 2;
        int top = (screen.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
