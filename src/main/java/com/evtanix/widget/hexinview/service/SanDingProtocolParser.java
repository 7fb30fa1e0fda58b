/*
 * Parses a response wrapped in an error/datas envelope into a ProtocolListBean. The datas object
 * is read only when error is "1". Its empty, pages and page keys fill the paging fields, rowclick
 * becomes a one-element list, and body becomes the row list. Any other error value, or malformed
 * outer or datas JSON, leaves the result null.
 */
package com.evtanix.widget.hexinview.service;

import com.google.gson.Gson;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.widget.hexinview.bean.ProtocolListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SanDingProtocolParser {
	
	/**
	 * 根据反射第三方jar包解析json数据为Java对象
	 * @param jsonStr 需要转换的json数据
	 * @return 解析之后的对象
	 */
	public ProtocolListBean parseJsonByJsonToker(String jsonStr) {
		ProtocolListBean protocolListBean = null;
		
		if(jsonStr==null){
			protocolListBean = null;
		}else{
			
			Gson gson = MiddlewareProxyInFramework.getGson();
			
			// 此层json数据，error为1表示正常，否则为异常
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonStr);
				
				String error = jsonObject.optString("error");
				
				if(error.equals("1")){
					String datas = jsonObject.optString("datas");
					// optString returns the nested object as JSON text, which is parsed again
					// here. A missing datas key gives an empty string, which throws JSONException.
					JSONObject joDatas = new JSONObject(datas);
					
					String rowclickStr = joDatas.optString("rowclick",null);
					String bodyStr = joDatas.optString("body",null);
					
					protocolListBean = new ProtocolListBean();
					
					protocolListBean.setEmpty(joDatas.optString("empty", "0"));
					protocolListBean.setPages(joDatas.optInt("pages", 1));
					protocolListBean.setCurpage(joDatas.optInt("page", 1));
					
					if(rowclickStr!=null){

						List<Object> rowclickList = new ArrayList<Object>();
						// With Object as the target, Gson reads a JSON object as a Map, so
						// rowclick must be an object for this cast to hold.
						Map<String,Object> rowclickMap = (Map) gson.fromJson(rowclickStr, Object.class);
						
						rowclickList.add(rowclickMap);
						protocolListBean.setRowclick(rowclickList);
					}
					
					if(bodyStr!=null){
						List<Object> bodyList = (List) gson.fromJson(bodyStr, Object.class);
						if(bodyList!=null){
							protocolListBean.setBody(bodyList);
							// Limit and total both equal the row count, so 20 rows sets both to
							// 20.
							protocolListBean.setLimit(bodyList.size());
							protocolListBean.setTotal(bodyList.size());
						}
					}

				}else{
					jsonObject.optString("message");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
        return protocolListBean;
    }
}
