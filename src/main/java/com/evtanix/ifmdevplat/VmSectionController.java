/*
 * Renames view models by a rule table read once from the assets file changeVm.json. initData
 * parses that file with Gson into nested maps keyed by class name. adapteVmData then looks up a
 * model's class name and applies each matching rule: it either swaps the model's class name or
 * moves a value in its ext map to a new key. Until initData has loaded a non-empty file,
 * adapteVmData leaves models unchanged.
 */
package com.evtanix.ifmdevplat;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.framework.model.JsonViewModel;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

public class VmSectionController {
	private static VmSectionController vmSectionController = null;
	/**
	 * Top-level keys are class names. Each value is a map whose "className" entry gives the new
	 * class name and whose other entries map an old ext key to a new one. This stays null if the
	 * asset is missing or empty.
	 */
	private LinkedTreeMap<String, Object> mapRule = null;

	public static VmSectionController getInstance() {
		if (vmSectionController == null) {
			synchronized (VmSectionController.class) {
				if (vmSectionController == null) {
					vmSectionController = new VmSectionController();
				}
			}
		}
		return vmSectionController;
	}

	public void adapteVmData(JsonViewModel model) {
		if (mapRule != null) {
			String className = model.getClassName();
			LinkedTreeMap<String, Object> ext = model.getExt();
			// Example: rules {"A":{"className":"B","x":"y"}} turn a model of class A with ext
			// {x:1} into class B with ext {y:1}. Ext keys not named in the rule are kept.
			if (mapRule.containsKey(className)) {
				@SuppressWarnings("unchecked")
				LinkedTreeMap<String, Object> mapMoudle = (LinkedTreeMap<String, Object>) mapRule
						.get(className);
				Iterator<Map.Entry<String, Object>> iter = mapMoudle.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Object> entry = iter.next();
					String key = entry.getKey();
					if (key.equals("className")) {
						String desClassName = (String) entry.getValue();
						model.setClassName(desClassName);
					} else {
						if (ext.containsKey(key)) {
							String desKey = (String) entry.getValue();
							Object objValue = ext.get(key);
							// The old key is removed before the new one is put, so a rule mapping
							// a key to itself still leaves the value in place.
							ext.remove(key);
							ext.put(desKey, objValue);
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void initData(Context context) {
		String jsonString = openAssetsFileInputStream(context, "changeVm.json");
		if (jsonString != null && !jsonString.isEmpty()) {
			Gson gson = new Gson();
			// Gson turns a JSON object into a LinkedTreeMap when the target is Object.class, and
			// that map keeps the file's key order.
			mapRule = (LinkedTreeMap<String, Object>) gson.fromJson(jsonString, Object.class);
		}
	}

	// 获取assets 文件里面的文件内容
	private String openAssetsFileInputStream(Context context, String filename) {
		String str = null;
		try {
			InputStream in = context.getAssets().open(filename);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String strLine = "";
			// readLine drops line terminators, so the lines are joined with no newlines; JSON
			// parsing is not affected.
			while ((strLine = reader.readLine()) != null) {
				sb.append(strLine);
			}
			in.close();
			str = sb.toString();
		} catch (FileNotFoundException e) {
			str = null;
		} catch (IOException e) {
			str = null;
			e.printStackTrace();
		}
		return str;
	}
}
