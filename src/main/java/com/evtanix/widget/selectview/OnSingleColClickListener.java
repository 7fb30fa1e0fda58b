/*
 * Callback given the tapped row position and that row's string.
 */
package com.evtanix.widget.selectview;

public interface OnSingleColClickListener {
    public void onItemClick(int position, String strItemSel);
}
