/*
 * Sets the URL and HTTP body on the net model's request and turns each raw response into a NetData
 * before passing it to the base update path. Flags read from ext during initVM decide three
 * things: whether the response is parsed first, whether server error messages appear as toasts,
 * and whether the current request is stopped on removal or backgrounding. initVM runs initExt
 * before initFinish, so a subclass overriding initFinish sees the flags already set. It also looks
 * up layout, dimen and view ids by name and forwards calls to Lua functions on the page.
 */
package com.evtanix.framework.model;

import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.page.BasePage;
import com.evtanix.framework.page.LuaPage;
import com.evtanix.widget.toast.ToastManager;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NetViewModel extends HxViewModel
{
    /**
     * Defaults to true; parseJson reads it only when the response's error is not "1".
     */
    private boolean isShowToastFalse = true; //是否显示返回错误消息
    /**
     * When true, onUpdateUI casts incoming data to SimpleHttpDataModel and replaces it with a
     * NetData.
     */
    private boolean isNeedFirstParse = true; //返回结果是否需要先解析
    /**
     * Checked by onRemove and onBackground before calling stopRequest.
     */
    private boolean isNeedAutoStopRequest = true; //是否需要自动停止请求

    /**
     * 设置json串Entity
     */
    public void setJsonObject(String jsonObject)
    {
        StringEntity httpEntity;
        try {
            Log.i("EQHttpManager", "requestParam =" + jsonObject);
            // If UTF-8 encoding fails, the exception is only printed and no entity is set, so any
            // earlier body stays in place.
            httpEntity = new StringEntity(jsonObject, "utf-8");
            setHttpEntity(httpEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setHttpEntity(HttpEntity httpEntity)
    {
        HQJsonNet net = jsonModel.getNet();
        net.getRequestModelHttp().setRealHttpEntity(httpEntity);
    }

    /**
     * Same as setJsonObject, but it writes the entity directly, so a subclass override of
     * setHttpEntity is bypassed.
     */
    public void setHttpEntityStr(String httpEntityStr)
    {
        StringEntity httpEntity;
        try {
            Log.i("EQHttpManager", "requestParam =" + httpEntityStr);
            httpEntity = new StringEntity(httpEntityStr, "utf-8");
            HQJsonNet net = jsonModel.getNet();
            net.getRequestModelHttp().setRealHttpEntity(httpEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setHttpMap(LinkedTreeMap<String, String> httpEntity)
    {
        // The map must not be null, since toString is called on it for the log.
        Log.i("EQHttpManager", "requestParam =" + httpEntity.toString());
        HQJsonNet net = jsonModel.getNet();
        net.getRequestModelHttp().setHttpEntity(httpEntity);
    }

    public void setContentType(String contentType)
    {
        HQJsonNet net = jsonModel.getNet();
        net.getRequestModelHttp().setContentType(contentType);
    }

    /** 获取url串 */
    public String getUrl()
    {
        return jsonModel.getNet().getRequestModelHttp().getUrlStr();
    }

    public void setUrl(String url)
    {
        jsonModel.getNet().getRequestModelHttp().setUrlStr(url);
    }


    @Override
    public void initVM(BasePage page, ViewGroup rootView) {
        super.initVM(page, rootView);
        initExt();
        initFinish();
    }

    /**
     * 初始化ext
     */
    protected void initExt(){
        // Each key is read only if present; a non-Boolean value makes the cast throw, and a null
        // value fails on unboxing.
        if(ext != null){

            if(ext.containsKey("isNeedFirstParse")){
                isNeedFirstParse  = (Boolean) ext.get("isNeedFirstParse");
            }

            if(ext.containsKey("isShowToastFalse")){
                isShowToastFalse  = (Boolean) ext.get("isShowToastFalse");
            }

            if(ext.containsKey("isNeedAutoStopRequest")){
                isNeedAutoStopRequest = (Boolean) ext.get("isNeedAutoStopRequest");
            }
        }
    }

    /**
     * 初始化完毕
     */
    protected void initFinish(){
    }


    @Override
    public void onUpdateUI(String vmId, BaseDataModel data) {
        // Example: code 200 with error "1" gives a NetData with b true. Any other code, or a null
        // result, still passes an empty NetData with b false.
        if(isNeedFirstParse){
            SimpleHttpDataModel sm = (SimpleHttpDataModel) data;
            NetData netData = new NetData();
            if (sm.resultCode == 200 && sm.result != null)
            {
                parseJson(netData, sm.result);
            }
            super.onUpdateUI(vmId, netData);
        }else {
            super.onUpdateUI(vmId, data);
        }
    }

    /**
     * 通过json解析数据
     */
    private void parseJson(NetData netData, String json)
    {
        try
        {
            JSONObject resultObj = new JSONObject(json);
            // optString does not return null, so a missing error key just counts as failure and
            // never throws here.
            String errorId = resultObj.optString("error");
            String message = resultObj.optString("message");
            if (errorId.equals("1"))
            {
                // Throws if datas is missing or not an object; the catch below then leaves netData
                // with b false.
                JSONObject jsonObject = resultObj.getJSONObject("datas");
                netData.datas = jsonObject.toString();
                Object object = null;
                // Only body is converted when datas has one; otherwise the whole datas object is.
                // Gson turns a JSON array into a List, so [1,2] ends in dataList, while {"a":1}
                // becomes a map in object.
                if (jsonObject.has("body"))
                {
                    Object data = jsonObject.get("body");
                    object = MiddlewareProxyInFramework.getGson().fromJson(data.toString(), Object.class);
                } else
                {
                    object = MiddlewareProxyInFramework.getGson().fromJson(jsonObject.toString(), Object.class);
                }
                if (object != null && object instanceof List)
                {
                    List<Object> dataList = (List<Object>) object;
                    netData.dataList = dataList;
                } else{
                    netData.object = object;
                }

                // Reached only after datas and its content are stored, so b true means both fields
                // are filled.
                netData.b = true;
            } else if (isShowToastFalse && message != null && !message.isEmpty())
            {
                ToastManager.showShortTip(PublicInterface.GetContext(), message);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();

        // The request is stopped after the base removal runs, while onBackground stops it before
        // calling the base method.
        if(isNeedAutoStopRequest && httpRequest != null) {
            httpRequest.stopRequest();
        }
    }

    @Override
    public void onBackground() {

        if(isNeedAutoStopRequest && httpRequest != null) {
            httpRequest.stopRequest();
        }
        super.onBackground();
    }

    public void setShowToastFalse(boolean showToastFalse) {
        isShowToastFalse = showToastFalse;
    }

    public void setNeedFirstParse(boolean needFirstParse) {
        isNeedFirstParse = needFirstParse;
    }

    public boolean IsShowToastFalse() {return isShowToastFalse;}

    /**
     * Does nothing if page or its referent is null, or the page is not a LuaPage.
     */
    protected void excuteLuaFuc(String fucName,Object... param){
        if (page != null && page.get() != null ){
            BasePage basePage = page.get();
            if (basePage instanceof LuaPage){
                ((LuaPage) basePage).execLuaFunc(fucName,param);
            }
        }
    }

    /**
     * 指定布局ID
     */
    public int getLayoutId(String layoutId)
    {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        String packageName = getContext().getPackageName();
        return getContext().getResources().getIdentifier(layoutId, "layout", packageName);
    }
    public int getDimenId(String stringId){
        String packageName = getContext().getPackageName();
        return getContext().getResources().getIdentifier(stringId, "dimen", packageName);
    }
    public int getDimenPixelOffset(String dimenId){
        // An unknown name gives id 0, and getDimensionPixelOffset then throws
        // Resources.NotFoundException.
        return getContext().getResources().getDimensionPixelOffset(getDimenId(dimenId));
    }

    public int getViewId(String viewId) {
        String packageName = getContext().getPackageName();
        return getContext().getResources().getIdentifier(viewId, "id", packageName);
    }


    /**
     * The result parseJson fills. b marks success, datas holds the datas JSON text, and the parsed
     * content goes to dataList when it is a list, else to object. As a non-static inner class,
     * each instance keeps a reference to its NetViewModel.
     */
    public class NetData extends BaseDataModel {

        public boolean b;
        public List dataList;
        public Object object;
        public String datas;

        public boolean getB() {
            return b;
        }

        public List getDataList() {
            return dataList;
        }

        public Object getObject() {
            return object;
        }

        public String getDatas() {
            return datas;
        }

    }


}
