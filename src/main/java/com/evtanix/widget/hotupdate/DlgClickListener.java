/*
 * Pair of dialog click callbacks, each given the dialog and which value.
 */
package com.evtanix.widget.hotupdate;

import android.content.DialogInterface;

public interface DlgClickListener {
     void onSureClick(DialogInterface dialogInterface, int which);
     void onCancelClick(DialogInterface dialogInterface, int which);
}
