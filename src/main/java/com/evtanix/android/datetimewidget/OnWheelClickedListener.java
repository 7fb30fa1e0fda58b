package com.evtanix.android.datetimewidget;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called when user click on
 * the item on currently selected wheel item.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    public void onItemClicked(WheelView wheel, int itemIndex);
}
