/*
 * Hosts a Lua-driven page inside a LinearLayout. createView loads a JSON description by file name,
 * and init checks its version and builds a LuaPage that uses this view as its container.
 * createView then initializes the Lua code and brings the page to the foreground.
 */
package com.evtanix.ifmdevplat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.framework.model.ModelParser;
import com.evtanix.framework.page.LuaPage;
import com.evtanix.model.PageControl;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public class ifmPlatView extends LinearLayout {

    PageControl control = null;
    public ifmPlatView(Context context) {
        super(context);
    }

    public ifmPlatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ifmPlatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(String jsonString) {
        try {
            JSONObject jb = new JSONObject(jsonString);

            String version = jb.optString("version");
            // Only version "1" is accepted. Any other value returns with control unchanged.
            if (version == null || !version.equals("1")) {
                return;
            }

            JSONObject C = jb.getJSONObject("C");
            String clazz = C.optString("lua");
            Constructor<LuaPage> constructor = LuaPage.class.getConstructor(new Class[]{ViewGroup.class, int.class, int.class, String.class, String.class});
            // The full JSON text is passed to the page, and the script path comes from the lua key
            // of object C.
            control = constructor.newInstance(this, 10000, 1, "", jsonString);
            ((LuaPage) control).setLuaPath(clazz);
            ((LuaPage) control).setVersion(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createView(String jsonFileName){		
		// A null name skips loading but still initializes a control created by an earlier call.
		if (jsonFileName != null) {
			String jsonString = ModelParser.getTabJsonString(getContext(), jsonFileName);
			init(jsonString);
		}
		if (control != null) {
			control.initLua();

			((LuaPage)control).onComponentContainerForeground();
		}
	}
}
