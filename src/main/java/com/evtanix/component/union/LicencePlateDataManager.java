/*
 * Fetches a table of plate areas, with the plate codes under each area, from a server and hands
 * both to a listener. getConfig either starts LoadConfig or returns the cached results at once.
 * LoadConfig sends an async request only when the user is logged in. The reply comes back through
 * NotifyHttpFinish, which checks the request index before parseFile fills listPlateArea and
 * mapPlateName and then calls the listener. destroy clears both collections and drops the static
 * instance, so the next getInstance builds a fresh one.
 */
package com.evtanix.component.union;

import android.content.Context;

import com.example.mytest.R;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.http.EQHttpManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌配置表数据
 */

public class LicencePlateDataManager implements EQHttpManager.IHttpNofity{
    //单例
    private static LicencePlateDataManager licencePlateDataManager = null;

    //区域
    private List<String> listPlateArea = new ArrayList<>();

    //区域对应的车牌
    private Map<String, ArrayList> mapPlateName = new LinkedTreeMap<>();

    //是否已经初始化
    private boolean isInit = false;
    /**
     * Holds the index returned by requestAsync, so NotifyHttpFinish can ignore replies to any
     * other request.
     */
    private int httpIndex = -1;
    /**
     * Only the listener from the latest getConfig call is kept, and parseFile clears it after
     * calling it once.
     */
    private LoadSucessLisener loadSucessLisener = null;

    /**
     * Creates the instance on the first call, with the null check repeated inside the class lock
     * so concurrent first calls build only one instance.
     */
    public static LicencePlateDataManager getInstance() {
        if (licencePlateDataManager == null) {
            synchronized (LicencePlateDataManager.class) {
                if (licencePlateDataManager == null) {
                    licencePlateDataManager = new LicencePlateDataManager();
                }
            }
        }
        return licencePlateDataManager;
    }


    /**
     * When already initialised, the listener is called at once with the current lists, which may
     * still be empty if the request has not yet been answered.
     */
    public void getConfig(Context context,LoadSucessLisener loadSucessLisener) {
        this.loadSucessLisener = loadSucessLisener;
        if (!isInit) {
            LoadConfig(context);
        }else {
            if (loadSucessLisener!=null){
                loadSucessLisener.LoadSucess(listPlateArea,mapPlateName);
            }
        }
    }

    public void LoadConfig(Context context){
        //登录才有网络请求的serail
        if (MiddlewareProxyInFramework.isLogin()) {
            // Set before the reply arrives, so later getConfig calls do not send the request
            // again. When the user is not logged in, nothing is sent and the listener is never
            // called.
            isInit = true;
            //构造网络请求
            String urlString = context.getString(R.string.down_licence_plate);
            urlString = MiddlewareProxyInFramework.getHTTPUrl(urlString);
            String json = getRequestStr();
            StringEntity entity = null;
            try {
                entity = new StringEntity(json, "utf-8");
                httpIndex = EQHttpManager.requestAsync(urlString, null, entity, "8000", MiddlewareProxyInFramework.getCookie(), this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }



    private String getRequestStr() {
        StringBuilder sb = new StringBuilder();
        String orgId = MiddlewareProxyInFramework.getUserInfo().getOrgid();
        // orgId is written without quotes, so an orgId of 42 gives the body {"orgId":42}.
        sb.append("{").append("\"orgId\":").append(orgId).append("}");

        return sb.toString();
    }

    /**
     * 请求完成回调,状态码为200时解析数据
     * @param nIndex
     * @param ret
     * @param nStatusCode
     */
    @Override
    public void NotifyHttpFinish(int nIndex, Object ret, int nStatusCode){
        // Any reply for this index that is not a 200 with a body clears isInit, so the next
        // getConfig retries the request.
        if (nIndex == httpIndex && nStatusCode == 200 && ret != null) {
            parseFile ((String)ret);
        } else if (nIndex == httpIndex) {
            isInit = false;
        }

    }
    private void parseFile(String fileJson) {
        if (fileJson!=null) {
            int length = fileJson.length();
            try {
                if (length <=0 ){
                    return ;
                }

                JSONObject jsObject = new JSONObject(fileJson);
                if (jsObject.optString("error").equals("0")){
                    return;
                }
                JSONObject jsObjectDatas = jsObject.optJSONObject("datas");
                if (jsObjectDatas == null){
                    return;
                }
                JSONArray arr = jsObjectDatas.optJSONArray("body");
                // Each body entry adds its areaName to listPlateArea. Only entries with children
                // get a map entry, holding each child's license in order. A repeated areaName is
                // listed twice, but its map entry is replaced.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject oj = (JSONObject) arr.optJSONObject(i);
                    String areaName = oj.optString("areaName");
                    listPlateArea.add(areaName);
                    if (oj.has("children")) {
                        ArrayList<String> listDataC = new ArrayList<>();
                        mapPlateName.put(areaName,listDataC);
                        JSONArray arrChild = oj.optJSONArray("children");
                        int cityCount  = arrChild.length();
                        for (int j = 0; j < cityCount; j++) {
                            String license = arrChild.optJSONObject(j).optString("license");
                            listDataC.add(license);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Also runs after a JSONException, passing whatever was parsed before the error.
            if (loadSucessLisener!=null){
                loadSucessLisener.LoadSucess(listPlateArea,mapPlateName);
                loadSucessLisener = null;
            }
        }
    }


    public List<String> getListPlateArea(){
        return listPlateArea;
    }

    public Map<String, ArrayList> getMapPlateName(){
        return mapPlateName;
    }
    /**
     * Returns null for an unknown area or an area that had no children.
     */
    public ArrayList<String> getListPlateName (String areaName) {
        ArrayList<String> listPlateArea = null;
        if (mapPlateName.containsKey(areaName)) {
            listPlateArea = mapPlateName.get(areaName);
        }

        return listPlateArea;

    }

    /**
     * After this, the getters on this instance return null.
     */
    public synchronized void destroy() {
        if (listPlateArea != null) {
            listPlateArea.clear();
            listPlateArea = null;
        }
        if (mapPlateName != null) {
            mapPlateName.clear();
            mapPlateName = null;
        }

        if (licencePlateDataManager != null) {
            licencePlateDataManager = null;
        }
    }
}
