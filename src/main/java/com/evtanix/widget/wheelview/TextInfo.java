/*
 * Holds one row of a wheel list: its position, text, selected flag and the text color to draw it
 * with, read from the app's color resources.
 */
package com.evtanix.widget.wheelview;

import android.content.Context;

import com.example.mytest.R;
import com.evtanix.control.PublicInterface;

public class TextInfo {
    public int mIndex;
    public String mText;
    public boolean mIsSelected = false;
    /**
     * Fetched from PublicInterface for each new instance; the color initializer below needs it
     * non-null.
     */
    public Context context = PublicInterface.GetContext();
    /**
     * Field initializers run before the constructor body, so every item starts with the normal
     * color and the constructor replaces it only when selected.
     */
    public int mColor = context.getResources().getColor(R.color.wheel_dlg_text_color);

    public TextInfo(int index, String text, boolean selected) {
        mIndex = index;
        mText = text;
        mIsSelected = selected;
        if (selected) {
            mColor = context.getResources().getColor(R.color.wheel_dlg_text_sel_color);
        }
    }

    /**
     * Changes only mColor, picking the selected or the normal color resource.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            mColor = context.getResources().getColor(R.color.wheel_dlg_text_sel_color);
        } else {
            mColor = context.getResources().getColor(R.color.wheel_dlg_text_color);
        }
    }
}
