/*
 * Five constants naming the kinds of wheel dialog, date through edit.
 */
package com.evtanix.widget.wheelview;

public enum WheelViewDlgMode {
    DLG_DATE,
    DLG_ADDRESS,
    DLG_PLATE,
    DLG_SINGLE,
    DLG_EDIT,
}
