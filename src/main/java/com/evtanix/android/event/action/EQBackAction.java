/*
 * Back-navigation action that differs from the base only by reporting TYPE_ACTION_BACK as its
 * class type.
 */
package com.evtanix.android.event.action;

/**
 * 界面返回动作
 */
public class EQBackAction extends EQAction {

    public EQBackAction(int sysEventType) {
        super(sysEventType);
    }
    public int getClassType() {
        return TYPE_ACTION_BACK;
    }
}
