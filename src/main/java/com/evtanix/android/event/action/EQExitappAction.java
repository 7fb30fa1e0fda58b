/*
 * App-exit action that keeps the base fields unchanged and only reports TYPE_ACTION_EXIT_APP as
 * its class type.
 */
package com.evtanix.android.event.action;

/**
 * 
 * 程序退出动作
 *
 */
public class EQExitappAction extends EQAction{

    /**
     * 构造方法
     * @param sysEventType
     */
    public EQExitappAction(int sysEventType) {
        super(sysEventType);
    }
    public int getClassType() {
        return TYPE_ACTION_EXIT_APP;
    }
}
