/*
 * Callback given a position and an index; its single method allows lambdas.
 */
package com.evtanix.widget.ifmGrid;

public interface ifmGridSwipeClickListener {

    void swipeClick(int position,int index);
}
