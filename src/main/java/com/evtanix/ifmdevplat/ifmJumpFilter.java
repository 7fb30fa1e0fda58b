/*
 * Reads a filter setup from the view model's inherited ext map, loads a table of ids to Lua
 * function names from a JSON file, and starts a separate Lua page running the named script. initVM
 * triggers this setup. execLuaFunc later looks up an id and runs the mapped function on that page,
 * so it relies on parseConfig having created control.
 */
package com.evtanix.ifmdevplat;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.model.ModelParser;
import com.evtanix.framework.page.BasePage;
import com.evtanix.framework.page.LuaPage;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ifmJumpFilter extends HxViewModel{

	public static final String TAG = "ifmJumpFilter";
	private LuaPage control;
	private Map<String, String> filterIdMapFunc = new HashMap<String, String>();

	@Override
	public void initVM(BasePage page, ViewGroup rootView) {
		super.initVM(page, rootView);
		parseConfig(ext);
	}

	@SuppressWarnings("unchecked")
	private void parseConfig(
			LinkedTreeMap<String, Object> config) {

		// Both keys must be present. Otherwise no table is loaded and control stays null.
		if (config.containsKey("filterMap") && config.containsKey("filterImpl")) {
			String filterMap = (String) config.get("filterMap");
			String filterImpl = (String) config.get("filterImpl");
			parseFilterJson(filterMap);
			try {
				// the filter runs in a detached Lua page that only hosts the filter functions
				Constructor<LuaPage> constructor = LuaPage.class
						.getConstructor(
								new Class[] { ViewGroup.class, int.class, int.class,
										String.class,String.class });
				LinearLayout linearLayout = new LinearLayout(PublicInterface.GetContext());
				control = constructor.newInstance(linearLayout, 10000,	1, "", "");
				control.setLuaPath(filterImpl);
				control.initLua();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects a JSON array of objects with id and luaFunc. Missing keys become empty strings, and
	 * a repeated id keeps its last function. An exception stops parsing and keeps the entries
	 * added before it.
	 */
	private void parseFilterJson(String jsonFile) {
		try {
			filterIdMapFunc.clear();
			String jsonString = ModelParser.getTabJsonString(PublicInterface.GetContext(), jsonFile);
			JSONArray jArr = new JSONArray(jsonString);
			int count = jArr.length();
			for (int i = 0; i < count; i ++) {
				JSONObject item = jArr.optJSONObject(i);
				String id = item.optString("id");
				String func = item.optString("luaFunc");
				filterIdMapFunc.put(id, func);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void load() {
		super.load();
	}

	/**
	 * An id absent from the table does nothing and leaves bRet untouched. Otherwise bRet is passed
	 * to the Lua page together with the function name.
	 */
	public void execLuaFunc(String id, AtomicBoolean bRet) {
		if (filterIdMapFunc.containsKey(id)) {
			String luaFunc = filterIdMapFunc.get(id);
			control.execLuaFunc(luaFunc, bRet);
		}
	}
}
