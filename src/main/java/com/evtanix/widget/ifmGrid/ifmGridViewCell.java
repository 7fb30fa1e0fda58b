/*
 * Container for one grid item: a LinearLayout holding a free-form data map, the NSIndexPath of its
 * slot and the content view placed in it, handed to the delegate's getItem.
 */
package com.evtanix.widget.ifmGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class ifmGridViewCell extends LinearLayout {
    public HashMap<String, Object> data = new HashMap<>();

    public NSIndexPath indexPath;
    public View content;

    public ifmGridViewCell(Context context) {
        super(context);
    }

    public ifmGridViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ifmGridViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
