/*
 * A click listener whose onClick does nothing, giving subclasses a no-op View.OnClickListener to
 * override.
 */
package com.evtanix.framework.callback;

import android.view.View;

public class BaseOnClickListener implements android.view.View.OnClickListener{
	
	public void onClick(View v) {
		
	}
}
