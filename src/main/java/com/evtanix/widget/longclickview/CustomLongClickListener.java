/*
 * Callback that receives the view on which a long click happened.
 */
package com.evtanix.widget.longclickview;

import android.view.View;

public interface CustomLongClickListener {
	
	public void customLongClick(View view);
}
