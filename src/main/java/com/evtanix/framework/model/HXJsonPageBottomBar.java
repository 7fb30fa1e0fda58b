/*
 * Bottom-bar setting from page JSON holding only a visibility flag, false by default.
 */
package com.evtanix.framework.model;

public class HXJsonPageBottomBar {
    private boolean isVisiable;

    public boolean isVisiable() {
        return isVisiable;
    }

    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }
}
