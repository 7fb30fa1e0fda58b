/*
 * Subclass of the platform LinearLayout that adds no behavior. Its three constructors pass
 * straight through, so it can be built in code or inflated from XML with or without a default
 * style attribute.
 */
package com.evtanix.viewapk;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 可被页面直接引用的LinearLayout
 */
public class LinearLayout extends android.widget.LinearLayout {

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
