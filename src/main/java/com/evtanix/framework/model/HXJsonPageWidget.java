/*
 * Page-level widget settings from JSON: title-bar and bottom-bar configs plus an innerBack flag
 * that defaults to false, all plain accessors with no logic.
 */
package com.evtanix.framework.model;

public class HXJsonPageWidget {
    private HXJsonPageTitleBar titlebar;
    private boolean innerBack;
    private HXJsonPageBottomBar bottombar;

    public HXJsonPageTitleBar getTitlebar() {
        return titlebar;
    }

    public void setTitlebar(HXJsonPageTitleBar titlebar) {
        this.titlebar = titlebar;
    }

    public HXJsonPageBottomBar getBottombar() {
        return bottombar;
    }

    public void setBottombar(HXJsonPageBottomBar bottombar) {
        this.bottombar = bottombar;
    }

    public boolean isInnerBack() {
        return innerBack;
    }

    public void setInnerBack(boolean innerBack) {
        this.innerBack = innerBack;
    }
}
