/*
 * Turns a page's JSON description into an HQJsonTabModelEx in one static call. The JSON is parsed
 * with Gson into nested maps and lists, and three optional sections are read in turn. "M" lists
 * local and HTTP network requests. "L" names a layout file and optional CSS files, inflated into a
 * base view and a map of views. "VM" holds entries converted to JsonViewModel objects. An absent
 * section leaves that part of the model unset, and input Gson parses to null yields an empty
 * model.
 */
package com.evtanix.ifmdevplat;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.HQJsonNet;
import com.evtanix.framework.model.HQJsonTabModel;
import com.evtanix.framework.model.HQJsonTabModelEx;
import com.evtanix.framework.model.HQLocalNet;
import com.evtanix.framework.model.JsonViewModel;
import com.evtanix.framework.page.LayoutCreater;
import com.evtanix.framework.page.LayoutCreaterEx;
import com.evtanix.framework.request.model.HttpRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ifmController {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static HQJsonTabModel loadConfig(String jsonString) {
		HQJsonTabModelEx tabModel = new HQJsonTabModelEx();
		// Parsing into Object makes JSON objects into maps and arrays into lists, so every field
		// below is read by casting.
		Map<String, Object> pageInfo = (Map<String, Object>) HexinUtils.getGson().fromJson(
				jsonString, Object.class);
		if (pageInfo != null) {
			List<HQJsonNet> nets = new ArrayList<HQJsonNet>();
			HashMap<String, View> mapView = new HashMap<String, View>();
			// 解析M标签
			if (pageInfo.containsKey("M")) {
				Map<String, Object> minfo = (Map<String, Object>) pageInfo
						.get("M");
				if (minfo != null) {
					Map<String, Object> netinfo = (Map<String, Object>) minfo
							.get("nets");
					if (netinfo != null) {
						// 解析本地网络请求数据
						if (netinfo.containsKey("localist")) {
							List<HQLocalNet> localNets = new ArrayList<HQLocalNet>();
							ArrayList<Object> locallist = (ArrayList<Object>) netinfo
									.get("localist");
							if (locallist != null) {
								for (int i = 0; i < locallist.size(); i++) {
									Map<String, Object> localinfo = (Map<String, Object>) locallist
											.get(i);
									if (localinfo != null) {
										HQLocalNet localnet = new HQLocalNet();
										localnet.setId((String) localinfo
												.get("id"));
										localnet.setType((String) localinfo
												.get("type"));
										localnet.setAccept((String) localinfo
												.get("accept"));
										localnet.setText((String) localinfo
												.get("text"));
										localNets.add(localnet);
									}
								}
							}
							tabModel.setLocaList(localNets);
						}

						// 解析Http请求
						ArrayList<Object> httplist = (ArrayList<Object>) netinfo
								.get("httplist");
						if (httplist != null) {
							for (int i = 0; i < httplist.size(); i++) {
								Map<String, Object> httpinfo = (Map<String, Object>) httplist
										.get(i);
								if (httpinfo != null) {
									HQJsonNet net = new HQJsonNet();
									net.setRequestType("HTTP");
									net.setId((String) httpinfo.get("id"));
									boolean b;
									// Only the string "1" makes the request fire immediately; an
									// absent key or any other string gives false.
									if (httpinfo.containsKey("autoRun")) {
										String strBoolean = (String) httpinfo
												.get("autoRun");
										if (strBoolean.equals("1")) {
											b = true;
										} else {
											b = false;
										}
									} else {
										b = false;
									}
									net.setReqImmediately(b);
									if (httpinfo.containsKey("requestFilters")) {
										// Filters come as one comma-separated string, so "a,b"
										// adds "a" then "b".
										String strRequestFilters[] = ((String) httpinfo
												.get("requestFilters"))
												.split(",");
										for (String requestFilter : strRequestFilters) {
											net.addRequestFilters(requestFilter);
										}
									}
									if (httpinfo.containsKey("responseFilters")) {
										String strResponseFilters[] = ((String) httpinfo
												.get("responseFilters"))
												.split(",");
										for (String responseFilter : strResponseFilters) {
											net.addResponseFilters(responseFilter);
										}
									}
									// 解析requestModel
									HttpRequestModel httpRequestModel = new HttpRequestModel();
									httpRequestModel.setUrlStr((String) httpinfo
											.get("urlStr"));
									httpRequestModel.setUrlKey((String) httpinfo
											.get("urlKey"));
									httpRequestModel
											.setContentType((String) httpinfo
													.get("contentType"));

									if (httpinfo.containsKey("acceptType")) {
										httpRequestModel
												.setAcceptType((String) httpinfo
														.get("acceptType"));
									}
									// failTip "1" or "hidden" turns the default toast off; any
									// other value, or no key, keeps it on.
									if (httpinfo.containsKey("failTip") == true) {
										if (httpinfo.get("failTip").equals("1")
												|| httpinfo.get("failTip")
														.equals("hidden")) {
											httpRequestModel.setDefToast(false);
										} else {
											httpRequestModel.setDefToast(true);
										}
									} else {
										httpRequestModel.setDefToast(true);
									}

									// contentType must be present, since its value is compared
									// directly. Type "json" takes the httpEntity object as the
									// body, and any other type takes postParams.
									if (httpRequestModel.getContentType()
											.equals("json")) {
										httpRequestModel
												.setHttpEntity((LinkedTreeMap) httpinfo
														.get("httpEntity"));
									} else {
										httpRequestModel
												.setPostParams((Map) httpinfo
														.get("postParams"));
									}
									httpRequestModel
											.setEncodeType((String) httpinfo
													.get("encodeType"));
									httpRequestModel
											.setTimeout((String) httpinfo
													.get("timeout"));

									// Only the presence of the notStop key counts; its value is
									// ignored.
									if (httpinfo.containsKey("notStop") == true) {
										httpRequestModel.setNotStop(true);
									} else {
										httpRequestModel.setNotStop(false);
									}

									net.setRequestModelHttp(httpRequestModel);
									nets.add(net);
								}
							}
						}
					}
				}
				tabModel.setNets(nets);
			}
			// 解析L标签
			if (pageInfo.containsKey("L")) {
				Map<String, Object> lInfo = (Map<String, Object>) pageInfo
						.get("L");
				String fileName = (String) lInfo
						.get("ui");
				View baseView = null;
				// With a css entry the CSS-aware LayoutCreaterEx builds the view, otherwise
				// LayoutCreater does. Both fill mapView with the created views.
				if (lInfo.containsKey("css")) {
					String css = (String) lInfo
							.get("css");
					String cssFilePaths[] = css.split(",");
					if (cssFilePaths.length > 0) {
						LinkedHashMap<String, Object> cssHashMap = new LinkedHashMap<String, Object>();
						for (String cssFilePath : cssFilePaths) {
							// Example: css "a.css,b.css" gives cssHashMap keys "a" and "b",
							// because the last four characters of each path are dropped.
							String cssFileName = cssFilePath.substring(0, cssFilePath.length()-4);
							cssHashMap.put(cssFileName,
									HexinUtils.parserCss(cssFilePath));
						}
						LayoutCreaterEx.getInstance(
								PublicInterface.GetContext()).setCssContentMap(
								cssHashMap);
					}
					baseView = LayoutCreaterEx.getInstance(
							PublicInterface.GetContext()).getLayoutView(
									fileName, mapView);
				} else {
					baseView = LayoutCreater.getInstance(
							PublicInterface.GetContext()).getLayoutView(
									fileName, mapView);
				}

				tabModel.baseView = baseView;
				tabModel.mapViews = mapView;
			}
			// 解析VM标签
			if (pageInfo.containsKey("VM")) {
				Map<String, Object> vmInfo = (Map<String, Object>) pageInfo
						.get("VM");
				ArrayList<Object> vmList = (ArrayList<Object>) vmInfo
						.get("data");
				List<JsonViewModel> objViewModels = new ArrayList<JsonViewModel>();
				if (vmList != null) {
					int count = vmList.size();
					String itemJson = null;
					for (int i = 0; i < count; i++) {
						// Each entry is turned back into JSON and then read as a JsonViewModel, so
						// Gson's field mapping builds the object rather than a map.
						itemJson = HexinUtils.getGson().toJson(vmList.get(i));
						JsonViewModel data = HexinUtils.getGson().fromJson(
								itemJson, JsonViewModel.class);
						objViewModels.add(data);
					}
				}
				tabModel.setViewModel(objViewModels);
			}
		}
		return tabModel;
	}

}
