/*
 * View model that sets up a Browser view from its inherited ext map. Each js entry registers a
 * Lua-backed JavaScript callback, and a local entry loads a bundled HTML page. The public methods
 * cast view.get() to Browser and forward to it, so the view must be a Browser.
 */
package com.evtanix.ifmdevplat;

import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.page.BasePage;
import com.evtanix.framework.page.LuaPage;
import com.evtanix.luacallback.BrowserUrlCallBackListener;
import com.evtanix.widget.browser.Browser;

import java.util.ArrayList;
import java.util.HashMap;

public class ifmWebControl extends HxViewModel {

	private String localUrl;
	/**
	 * Entries come straight from the js config list, and each map's name value names a Lua
	 * function.
	 */
	private ArrayList<HashMap<String, String>> jsConfig = new ArrayList<HashMap<String, String>>();
	@Override
	public void initVM(BasePage page, ViewGroup rootView) {
		super.initVM(page, rootView);
		parseConfig(ext);
	}

	private void parseConfig(LinkedTreeMap<String, Object> config) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashConfig = HexinUtils.changeLinkToHashMap(config);

		// Listeners are registered before the local page loads, so they are already on the Browser
		// when loading starts.
		if (hashConfig.containsKey("js")) {
			jsConfig = (ArrayList<HashMap<String, String>>) hashConfig.get("js");
			for (HashMap<String, String> map : jsConfig) {
				String func = map.get("name");
				// The listener is looked up on the owning page, cast to LuaPage, by implementation
				// class name and function name.
				Browser.OnJSCallBackListener jsCallBackListener = (Browser.OnJSCallBackListener) ((LuaPage)page.get()).getLuaListener("com.evtanix.luacallback.BrowserOnJSCallBackListenerLua", func);
				registerJSCallBackListener(jsCallBackListener);
			}
		}

		if (hashConfig.containsKey("local")) {
			localUrl = (String) hashConfig.get("local");
			loadCustomerUrl("file:///android_asset/dist/" + localUrl + ".html");
		}
	}

	public void loadCustomerUrl(String url) {
		((Browser)view.get()).loadCustomerUrl(url);
	}

	public void setJSEnabled(boolean flag) {
		((Browser)view.get()).setJSEnabled(flag);
	}

	public void loadCustomerJS(String js) {
		((Browser)view.get()).loadCustomerJS(js);
	}

	public void setBrowserUrlCallBackListener(BrowserUrlCallBackListener listener) {
		((Browser)view.get()).setBrowserUrlCallBackListener(listener);
	}

	public void registerJSCallBackListener(Browser.OnJSCallBackListener listener) {
		((Browser)view.get()).registerJSCallBackListener(listener);
	}

	/**
	 * Unlike the other forwarders, this checks view.get() and returns an empty string when it is
	 * null.
	 */
	public String getCustomCookie(String url) {
		if (view.get() != null) {
			return ((Browser)view.get()).getCustomCookie(url);
		}
		return "";
	}
	public void setOnOverrideUrlListener(Browser.OnOverrideUrlListener listener) {
		((Browser)view.get()).setOnOverrideUrlListener(listener);
	}
	
	public void removeAllCookies() {
		((Browser)view.get()).removeCookies();
	}
	
}
