/*
 * A vertical letter index drawn as equal-height rows. Touching or dragging over it highlights the
 * row under the finger and reports that row's letter; lifting or cancelling clears the highlight.
 * The list passed to setData drives both drawing and hit-testing.
 */
package com.evtanix.widget.searchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引条，点击或滑动到某个字母时回调
 */
public class SearchBar extends View {
    private List<String> letters = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted row, or -1 when no row is touched.
     */
    private int choose = -1;
    private OnClickSearchBarListener onClickSearchBarListener;

    public SearchBar(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnClickSearchBarListener(OnClickSearchBarListener onClickSearchBarListener) {
        this.onClickSearchBarListener = onClickSearchBarListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.size() == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        // Text size is capped by both row height and view width; e.g. 26 letters in a bar 520px
        // tall and 40px wide give 20px rows and a size of min(16, 24) = 16.
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.6f));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            // Subtracting half of descent plus ascent centres the glyphs on the middle of the row
            // rather than placing the baseline there.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters == null || letters.size() == 0) {
            return false;
        }
        // Maps the touch y to a row; e.g. y=250 in a 520px bar with 26 letters gives (int) 12.5 =
        // 12. A touch above the top gives a negative index, which the range check below ignores.
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The index != choose check makes each letter report only once while the finger
                // stays inside one row.
                if (index >= 0 && index < letters.size() && index != choose) {
                    choose = index;
                    if (onClickSearchBarListener != null) {
                        onClickSearchBarListener.onClick(letters.get(index));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
        }
        return true;
    }

    public interface OnClickSearchBarListener {
        void onClick(String letter);
    }
}
