/*
 * Runs an application page, built from a JSON app file, inside a TabActivity. Building the
 * controller wires the activity's navigation bar, content area and tab widget into
 * PublicInterface, adds a bottom tab for each tab bar item and loads the view-model rename rules.
 * loadAppFile then parses the app file into a LuaPage, starts its Lua side, brings it to the
 * foreground and loads each of its view-model groups. The lifecycle methods forward to Lua
 * functions of the same name on that page.
 */
package com.evtanix.ifmdevplat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.mytest.R;
import com.evtanix.common.Image;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.HxViewModel;
import com.evtanix.framework.model.JsonViewModel;
import com.evtanix.framework.model.ModelParser;
import com.evtanix.framework.page.LuaPage;
import com.evtanix.model.PageControl;
import com.evtanix.model.TabberBarItem;
import com.evtanix.view.TabActivity;

import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONObject;

public class ifmAppController {
	private static ifmAppController myAppController = null;
	private PageControl control = null;
	private TabActivity tabActivity = null;
	private Context context = null;

	public ifmAppController(TabActivity act) {
		tabActivity = act;
		context = tabActivity.getApplicationContext();
		initFrame();
	}

	/**
	 * The shared instance is replaced whenever a different activity is passed, so a new activity
	 * gets a freshly wired frame. The lock stops two threads from both building the instance.
	 */
	public static ifmAppController getInstance(TabActivity act) {
		if (myAppController == null || myAppController.tabActivity != act) {
			synchronized (ifmAppController.class) {
				if (myAppController == null || myAppController.tabActivity != act) {
					myAppController = new ifmAppController(act);
				}
			}
		}
		return myAppController;
	}

	/**
	 * With a null file name nothing is parsed, and any page built earlier is initialised and
	 * loaded again.
	 */
	public void loadAppFile(final String appFileName) {
		if (appFileName != null) {
			String jsonString = ModelParser.getTabJsonString(context,
					appFileName);
			parseAppFile(jsonString);
		}
		if (control != null) {
			// 初始化
			control.initLua();
			((LuaPage) control).onComponentContainerForeground();
			loadModule();
		}
	}

	private void parseAppFile(String jsonString) {
		JSONObject jb = null;
		try {
			jb = new JSONObject(jsonString);
			String version = jb.optString("version");
			// Only version "1" is handled. For any other version, a missing "C" object or any
			// exception, control keeps its previous value.
			if (version != null && version.equals("1")) {
				JSONObject js = jb.getJSONObject("C");
				String clazz = js.optString("lua");
				// The LuaPage is created through its five-argument constructor, with a detached
				// LinearLayout as parent and the whole app JSON as the last argument. The "lua"
				// entry of "C" gives the script path.
				@SuppressWarnings("rawtypes")
				Constructor constructor = LuaPage.class.getConstructor(
						ViewGroup.class, int.class, int.class, String.class,
						String.class);
				LinearLayout linearLayout = new LinearLayout(context);
				control = (LuaPage) constructor.newInstance(linearLayout,
						10000, 1, "", jsonString);
				((LuaPage) control).setLuaPath(clazz);
				((LuaPage) control).setVersion(version);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadModule() {
		List<HxViewModel> vmList = ((LuaPage) control).getGroups();
		for (HxViewModel vm : vmList) {
			vm.load();
		}
	}

	/**
	 * Returns the first group whose JSON model id equals id. It returns null when no page is
	 * loaded or nothing matches, and it skips groups with no JSON model.
	 */
	public HxViewModel getViewModelById(String id) {
		HxViewModel hxViewModel = null;
		if (control != null) {
			List<HxViewModel> vmList = ((LuaPage) control).getGroups();
			for (HxViewModel vm : vmList) {
				JsonViewModel jsonViewModel = vm.getJsonModel();
				if (jsonViewModel != null) {
					String vmId = jsonViewModel.getId();
					if (vmId.equals(id)) {
						hxViewModel = vm;
						break;
					}
				}
			}
		}
		return hxViewModel;
	}

	private void initFrame() {
		// These setters run before the tab loop below, which reads its item count and items from
		// PublicInterface.
		PublicInterface.SetGlobalActivity(tabActivity);
		// 初始化全局管理器
		PublicInterface.initGlabalMagager();
		// 设置顶部导航条(TabHost)
		PublicInterface.SetNavigateBar(tabActivity.getmNavigateBar());
		// 设置中间容器(TabHost)
		PublicInterface.SetParentViewGroup(tabActivity.getPageContent());
		// 设置底部导航(TabHost)
		PublicInterface.SetTabWidget(tabActivity.getTabCtrl());
		// 初始化底部导航
		for (int i = 0; i < PublicInterface.GetTabbarItemCount(); i++) {
			TabberBarItem item = PublicInterface.getTabberBarItemByIndex(i);
			if (item != null) {
				// The tab icon is looked up by the item's name, with the launcher icon passed as
				// the default resource.
				int resourceId = Image.getImageResourceIdForName(item.mName,
						R.drawable.ic_launcher);
				tabActivity.getTabCtrl().addSubtab(item.mName,
						context.getResources().getDrawable(resourceId));
			}
		}
		// 加载vm的转换规则配置
		VmSectionController.getInstance().initData(context);
	}

	/**
	 * Each lifecycle forward casts control to LuaPage, so it needs a page produced by an earlier
	 * successful loadAppFile.
	 */
	public void onCreate(Bundle savedInstanceState) {
		((LuaPage) control).execLuaFunc("onCreate", tabActivity,
				savedInstanceState);
	}

	public void onNewIntent(Intent intent) {
		Log.i("ifmAppController", "onNewIntent");
		((LuaPage) control).execLuaFunc("onNewIntent", tabActivity, intent);
		Log.i("ifmAppController", "onNewIntent end");
	}

	public void onDestroy() {
		Log.i("ifmAppController", "onDestroy");
		((LuaPage) control).execLuaFunc("onDestroy", tabActivity);
		Log.i("ifmAppController", "onDestroy end");
	}

	public void onPause() {
		((LuaPage) control).execLuaFunc("onPause", tabActivity);
	}

	public void onResume() {
		((LuaPage) control).execLuaFunc("onResume", tabActivity);
	}

}
