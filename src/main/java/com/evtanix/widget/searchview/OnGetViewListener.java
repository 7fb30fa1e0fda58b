/*
 * Contract for supplying the view of a list item by position.
 */
package com.evtanix.widget.searchview;

import android.view.View;
import android.view.ViewGroup;

public interface OnGetViewListener {
    View getView(int position, View view, ViewGroup viewGroup);
}
