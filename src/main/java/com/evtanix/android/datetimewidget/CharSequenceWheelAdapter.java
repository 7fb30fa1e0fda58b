package com.evtanix.android.datetimewidget;

import android.content.Context;

/**
 * The simple Array wheel adapter
 *
 */
public class CharSequenceWheelAdapter extends NumericWheelAdapter {
    
    private CharSequence[] items;

    /**
     * Constructor
     * @param context the current context
     */
    public CharSequenceWheelAdapter(Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public CharSequenceWheelAdapter(Context context, CharSequence[] items) {
        super(context);
        this.items=items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            CharSequence item = items[index];
            return item;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items==null ? 0 : items.length;
    }
}
