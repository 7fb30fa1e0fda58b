package com.evtanix.widget.browser;

/**
 * Callback that receives a page title once a browser load finishes.
 */
public interface onBrowserLoadFinished {
	public void onLoadFinished(String title);
}
