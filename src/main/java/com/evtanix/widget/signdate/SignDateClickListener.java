/*
 * Callback fired by SignDateCtrl with a tapped cell's hyphen-joined date.
 */
package com.evtanix.widget.signdate;

public interface SignDateClickListener {
    public String onItemviewClick(String formatDate);
}
