package com.evtanix.android.datetimewidget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Get a View that displays an item located in current position
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will be eventually attached to
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get a View that displays an expensive not cached item 
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will be eventually attached to
     * @return the wheel item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Get a item text
     * @param index the item index
     * @return the item text
     */
    public CharSequence getItemText(int index);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via registerDataSetObserver
     * @param observer the object to unregister. 
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
