/*
 * Turns list-protocol JSON text into a ProtocolListBean. In parseJsonByJsonToker, Gson maps the
 * whole string onto ProtocolListBean, and filterBean then removes any body entries that came back
 * as nested lists. parseJsonToBean reads the same fields one by one with org.json and passes them
 * through the private helpers, but it builds no bean. Neither method keeps state between calls.
 */
package com.evtanix.widget.hexinview.service;

import com.google.gson.Gson;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.widget.hexinview.bean.ProtocolListBean;
import com.evtanix.widget.hexinview.bean.ProtocolListRowClickBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolParser {
	
	/**
	 * 根据反射第三方jar包解析json数据为Java对象
	 * （不支持类型为Object类型对象的解析，即我们暂不支持在body之中的列表项的数据为列表。如果是列表也可以映射到Map，但不能具体识别。）
	 * @param jsonStr 需要转换的json数据
	 * @return 解析之后的对象
	 */
	public ProtocolListBean parseJsonByJsonToker(String jsonStr) {
		ProtocolListBean protocolListBean = null;
		
		if(jsonStr==null){
			protocolListBean = null;
		}else{
			Gson gson = MiddlewareProxyInFramework.getGson();
			// Gson throws JsonSyntaxException on malformed text, and nothing here catches it. An
			// empty string yields a null bean, which filterBean accepts.
			protocolListBean = gson.fromJson(jsonStr, ProtocolListBean.class);
			filterBean(protocolListBean);
		}
		
		
        return protocolListBean;
    }
	
	/**
	 * 逐个字段解析json数据，当前不生成对象，始终返回null
	 * @param jsonStr
	 * @return
	 */
	public ProtocolListBean parseJsonToBean(String jsonStr){
		ProtocolListBean protocolListBean = null;
		
		if(jsonStr==null){
			return protocolListBean;
		}
		
		try{
			JSONObject joObject = new JSONObject(jsonStr);
			
			joObject.optString("empty", "0");
			// opt lookups never throw on a missing key: total, curpage, limit and pages default to
			// "0", and rowclick defaults to null.
			String totalStr = joObject.optString("total", "0");
			String curpageStr = joObject.optString("curpage", "0");
			String limitStr = joObject.optString("limit", "0");
			String pagesStr = joObject.optString("pages", "0");
			String rowclickStr = joObject.optString("rowclick",null);
			joObject.optString("body", null);
			
			// A non-numeric count makes parseStrToInt throw NumberFormatException, which the
			// generic catch below logs.
			parseStrToInt(totalStr);
			parseStrToInt(curpageStr);
			parseStrToInt(limitStr);
			parseStrToInt(pagesStr);
			
			parseRowClickStrToList(rowclickStr);
			
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return protocolListBean;
	}
	
	
	
	/**
	 * Null or blank input yields 0. For example, null or "  " gives 0 and "25" gives 25. The
	 * untrimmed string is what gets parsed, so " 25" throws NumberFormatException.
	 */
	private int parseStrToInt(String numStr) throws Exception{
		int value = 0;
		
		if(numStr!=null && !numStr.trim().equals("")){
			value = Integer.parseInt(numStr);
		}
		
		return value;
	}
	
	/**
	 * 解析rowclick为列表形式
	 * @param rowclickStr
	 * @return
	 * @throws JSONException
	 */
	private List<ProtocolListRowClickBean> parseRowClickStrToList(String rowclickStr) throws JSONException{
		// Null input returns null rather than an empty list, while "[]" returns an empty list.
		List<ProtocolListRowClickBean> rowClickList = null;
		
		if(rowclickStr!=null){
			rowClickList = new ArrayList<ProtocolListRowClickBean>();
			JSONArray jaRowClick = new JSONArray(rowclickStr);
			
			for(int rowclickIndex=0;rowclickIndex<jaRowClick.length();rowclickIndex++){
				// getJSONObject throws JSONException when an element is not an object, and that
				// aborts the whole parse.
				JSONObject joItem = jaRowClick.getJSONObject(rowclickIndex);
				Iterator<String> iterator = joItem.keys();
				
				Map<String,Object> paramMap = new HashMap<String, Object>();
				
				while(iterator.hasNext()){
					String key = iterator.next();
					// Every value is stored in its string form, so {"id":5} becomes id -> "5".
					// Each array element gets its own ProtocolListRowClickBean.
					paramMap.put(key, joItem.optString(key,null));
				}
				
				ProtocolListRowClickBean protocolListRowClickBean = new ProtocolListRowClickBean(paramMap);
				rowClickList.add(protocolListRowClickBean);
			}
		}
		return rowClickList;
	}
	
	/**
	 * 解析bodyStr为列表形式
	 * @param bodyStr
	 * @return
	 * @throws JSONException
	 */
	private List<Map<String,Object>> parseBodyStrToList(String bodyStr) throws JSONException{
		List<Map<String,Object>> bodyList = null;
		
		if(bodyStr!=null){
			bodyList = new ArrayList<Map<String,Object>>();
			JSONArray jaBodyArray = new JSONArray(bodyStr);
			
			for(int bodyIndex=0;bodyIndex<jaBodyArray.length();bodyIndex++){
				jaBodyArray.getJSONObject(bodyIndex);
			}
		}
		return bodyList;
	}
	
	/**
	 * 判断body中列表的值是否为数组（当前始终返回false）
	 * @param bodyListValueStr
	 * @return
	 */
	private boolean isArray(String bodyListValueStr){
		boolean isArray = false;
		
		return isArray;
	}
	/**
	 * 将body之中的List类型过滤掉
	 * @param protocolListBean
	 */
	private void filterBean(ProtocolListBean protocolListBean){
		if(protocolListBean!=null && protocolListBean.getBody()!=null){
			List<Object> bodyList = protocolListBean.getBody();
			
			// Walking from the end means a removal shifts only entries already checked, so no
			// element is skipped. With body [map, list, list], index 2 and then index 1 are
			// removed, and only the map remains.
			for(int i=bodyList.size()-1;i>=0;i--){
				Object bodyItem = bodyList.get(i);
				if(bodyItem instanceof List){
					bodyList.remove(bodyItem);
				}
			}
		}
	}
}
