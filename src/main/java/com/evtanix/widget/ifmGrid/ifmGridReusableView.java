/*
 * A LinearLayout that carries a content view, a string-keyed map and a section index as public
 * fields; its constructors only forward to LinearLayout.
 */
package com.evtanix.widget.ifmGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class ifmGridReusableView extends LinearLayout {

    public View content; //View 与 对应的VM
    public HashMap<String, Object> data = new HashMap<>(); //存vm 与 绑定数据
    /**
     * Stays zero until a caller assigns it.
     */
    public int indexSection;

    public ifmGridReusableView(Context context) {
        super(context);
    }

    public ifmGridReusableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ifmGridReusableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
