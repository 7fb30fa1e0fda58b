/*
 * Supplies a wheel picker with one centered TextView for each integer from minValue to maxValue,
 * inclusive. The text at each position is minValue plus that position. Both getItem and
 * getEmptyItem get their view from getTextView, which reuses a recycled TextView when one is
 * passed in. Observers that the wheel registers are kept in a list.
 */
package com.evtanix.android.datetimewidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric Wheel adapter: shows the numbers from minValue to maxValue
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    /** The default min value */
    public static final int DEFAULT_MIN_VALUE = 0;

    /** The default max value */
    private static final int DEFAULT_MAX_VALUE = 9;

    protected Context context;

    /**
     * With the defaults of 0 and 9, getItemsCount gives 10, and positions 0 to 9 show "0" to "9".
     */
    private int minValue = DEFAULT_MIN_VALUE;
    private int maxValue = DEFAULT_MAX_VALUE;

    private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

    /**
     * Constructor
     * @param context the current context
     */
    public NumericWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Any position out of range, including a negative one, returns null instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, hence the +1: 0..9 gives 9 - 0 + 1 = 10 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            TextView textView = getTextView(convertView);
            CharSequence text = getItemText(index);
            // The index has already been range-checked, so getItemText returns a number string
            // here; the empty-string fallback still keeps null away from setText.
            textView.setText(text == null ? "" : text);
            return textView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        // A null convertView or one of another type is ignored, and a new TextView is built in its
        // place.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }
}
