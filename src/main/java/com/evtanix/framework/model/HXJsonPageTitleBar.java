/*
 * visiable starts as true, and left, right and middle start as null. The class has no setters, so
 * only the getters are available.
 */
package com.evtanix.framework.model;

/**
 * 页面标题栏配置，left/right/middle 为视图模型的id
 */
public class HXJsonPageTitleBar {
    private boolean visiable = true;
    private String left;
    private String right;
    private String middle;

    public boolean isVisiable() {
        return visiable;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public String getMiddle() {
        return middle;
    }
}
