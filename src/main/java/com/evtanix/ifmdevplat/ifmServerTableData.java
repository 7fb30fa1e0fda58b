/*
 * Wraps a raw server JSON string and converts its datas object to plain Java values with the
 * shared Gson instance.
 */
package com.evtanix.ifmdevplat;

import android.util.Log;

import com.google.gson.Gson;
import com.evtanix.common.MiddlewareProxyInFramework;

import org.json.JSONException;
import org.json.JSONObject;

public class ifmServerTableData {

    private String data;

    public ifmServerTableData(String obj) {
        data = obj;
    }

    public String getData(){
        return data;
    }

    /**
     * Returns datas.body if that key is present, otherwise all of datas. For example,
     * {"datas":{"body":[1]}} yields the body array, not the datas object. Malformed JSON or a
     * missing datas object returns null.
     */
    public Object getBody(){
        Gson gson = MiddlewareProxyInFramework.getGson();
        Object result = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject datas = jsonObject.getJSONObject("datas");
            if(datas.has("body")){
                Object body = datas.get("body");
                result = gson.fromJson(body.toString(), Object.class);
            }else {
                result = gson.fromJson(datas.toString(), Object.class);
            }

        } catch (JSONException e) {
            Log.i("ifmServerTableData", "JSONException message = " + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }


}
