/*
 * Plain holder for one icon's fields, filled by DynamicScrollCtrl.refreshView.
 */
package com.evtanix.widget.dynamicScrollView;

public class DynamicScrollData {

    public String id;

    public String iconUrl;

    /**
     * Holds the androidLink value; a click uses it only when it is numeric.
     */
    public String pageId;

    public String title;

    public String isToLogin;
}
