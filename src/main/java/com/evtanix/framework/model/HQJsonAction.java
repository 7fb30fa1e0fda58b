/*
 * Holds an action's parameters as parsed from JSON and turns them into usable Java values.
 * getRealParamValue decides by paramClass. "Map" copies a Gson LinkedTreeMap into a HashMap, and
 * "array" turns a list of Doubles into an int[]. Any other non-empty name is treated as a class
 * name: the map is re-serialized to JSON and deserialized into that class. With no class, the raw
 * value is returned, and a Double is narrowed to an Integer.
 */
package com.evtanix.framework.model;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HQJsonAction {
    private String paramClass;
    private int paramType;
    private int frameGo;
    private Object paramValues;

    public int getFrameGo() {
        return frameGo;
    }

    public void setFrameGo(int frameGo) {
        this.frameGo = frameGo;
    }

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public Object getParamValues() {
        return paramValues;
    }

    public Object getRealParamValue(){
        // Stays null if the named class cannot be loaded.
        Object paramObj = null;
        if (!TextUtils.isEmpty(paramClass)){
            if ("Map".equals(paramClass)){
                HashMap<Object, Object> retParam = new HashMap<>();
                // Requires paramValues to be a LinkedTreeMap; the entries are copied so callers
                // get a plain HashMap.
                LinkedTreeMap<Object,Object> params = (LinkedTreeMap)paramValues;
                for (Object k : params.keySet()){
                    retParam.put(k,params.get(k));
                }
                paramObj = retParam;
            }else if ("array".equals(paramClass)){
                // Gson parses JSON numbers as Double, so [1, 2.9] becomes int[]{1, 2} because
                // intValue truncates.
                ArrayList<Double> value = (ArrayList)paramValues;
                int[] values = new int[value.size()];
                for (int i=0;i<values.length;i++){
                    values[i] = value.get(i).intValue();
                }
                paramObj = values;
            }else {
                LinkedTreeMap<Object,Object> paramModel = (LinkedTreeMap)paramValues;
                // Round-tripping through JSON lets Gson build the named class from the generic
                // map; paramClass must be a fully qualified class name.
                String paramTreeMap = HexinUtils.getGson().toJson(paramModel);
                try {
                    Class realClass = Class.forName(paramClass);
                    paramObj = HexinUtils.getGson().fromJson(paramTreeMap,realClass);
                } catch (ClassNotFoundException e) {
                    // The stack trace is printed and null is returned.
                    e.printStackTrace();
                }
            }
        }else {
            paramObj = paramValues;
            // For example, a raw 5.0 becomes Integer 5; other types are returned unchanged.
            if (paramValues instanceof Double){
                int i = ((Double) paramValues).intValue();
                paramObj = i;
            }
        }
        return paramObj;
    }

    public void setParamValues(Object paramValues) {
        this.paramValues = paramValues;
    }

    public String getParamClass() {
        return paramClass;
    }

    public void setParamClass(String paramClass) {
        this.paramClass = paramClass;
    }
}
