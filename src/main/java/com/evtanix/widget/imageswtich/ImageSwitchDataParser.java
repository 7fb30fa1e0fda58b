/*
 * Turns a JSON array string into ImageSwitcherBean objects, one per element, through a lazily
 * created shared instance.
 */
package com.evtanix.widget.imageswtich;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSwitchDataParser {
	private static ImageSwitchDataParser instance;
	
	private ImageSwitchDataParser() {}
	
	public synchronized static ImageSwitchDataParser getInstance() {
		if (instance == null) {
			instance = new ImageSwitchDataParser();
		}
		return instance;
	}
	
	/**
	 * Drops the shared instance; the next getInstance call creates a new one.
	 */
	public synchronized static void destroy() {
		if (instance != null) {
			instance = null;
		}
	}
	
	public List<Object> parseJson(String jsonStr) {
		List<Object> dataList = null;
		try {
            // The list exists before parsing, so on a JSONException the caller gets the beans
            // parsed before the error, or an empty list, never null.
            dataList = new ArrayList<Object>();
            JSONArray jsonArray = new JSONArray(jsonStr);
            
            for (int i = 0; i < jsonArray.length(); i++) {
                ImageSwitcherBean bean = new ImageSwitcherBean();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                
                // 解析jsonObj，填充到bean中
                bean.setImageUrl(jsonObj.optString("imageUrl"));
                // jump and jump.param are required and throw if missing, ending the parse; the
                // optString fields default to an empty string.
                JSONObject jump = jsonObj.getJSONObject("jump");
                bean.setJumpType(jump.optString("type"));
                JSONObject param = jump.getJSONObject("param");
                bean.setPageId(param.optString("pageId"));
                bean.setTitle(param.optString("title"));
                bean.setUrl(param.optString("url"));
                
                dataList.add(bean);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return dataList;
	}
}
