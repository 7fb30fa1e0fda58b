/*
 * Scroll callback that gives the view plus its new and previous x and y positions.
 */
package com.evtanix.luacallback;

public interface CustomOnScrollListener {
	void onScroll(CustomListenerScrollView view, int x, int y, int oldx,
                  int oldy);

}
