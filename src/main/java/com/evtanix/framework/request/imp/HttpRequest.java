/*
 * Sends an HTTP request described by an HttpRequestModel through EQHttpManager and relays the
 * answer to a listener. startRequest builds the body, completes a relative URL and keeps the index
 * that requestAsync returns; NotifyHttpFinish uses it to accept only its own answer, and
 * stopRequest uses it to cancel. A successful JSON reply is first checked for session errors that
 * log the user out and show a dialog instead of delivering the result.
 */
package com.evtanix.framework.request.imp;

import android.text.TextUtils;
import android.util.Log;

import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.common.MiddlewareProxyInFramework;
import com.evtanix.framework.request.inter.IRequest;
import com.evtanix.framework.request.inter.IRequestModel;
import com.evtanix.framework.request.inter.OnRequestFinishListener;
import com.evtanix.framework.request.model.HttpRequestModel;
import com.evtanix.http.EQHttpManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http网络请求入口
 */
public class HttpRequest implements IRequest, EQHttpManager.IHttpNofity{
    private String requestId;
    private HttpRequestModel httpRequestModel;
    private OnRequestFinishListener requestFinishListener;
    /**
     * Index that requestAsync returned for the running call; it stays 0 until a request starts.
     */
    private int httpIndex;

    @Override
    public void setRequestId(String requestId) {
        this.requestId=requestId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public HttpRequestModel getHttpRequestModel() {
        return httpRequestModel;
    }

    private String dealHttpUrl(String url){
        Log.i("HttpRequest", "enter dealHttpUrl, url=" + url);
        String strUrl = url;
        // Any URL not beginning with "http" counts as relative, so "/quote" becomes the configured
        // server address followed by "/quote".
        if (!strUrl.startsWith("http")){
            strUrl = MiddlewareProxyInFramework.getHTTPServer() + strUrl;
        }
        Log.i("HttpRequest", "return dealHttpUrl, strUrl=" + strUrl);
        return strUrl;
    }

    private int getIndexForStr(String str,char ch){
        int temp=0;
        int index= -1;
        char[] cc=str.toCharArray();
        for(int i=0;i<cc.length;i++){
            index=i;
            if(cc[i]==ch){
                temp++;
            }
            if(temp==3){
                break;
            }
        }
        return index;
    }

    @Override
    public void startRequest(String requestId, IRequestModel requestModel, OnRequestFinishListener requestFinishListener) {
        this.requestId=requestId;
        // A model of another type is ignored, so a fresh instance keeps a null model and returns
        // without sending.
        if(requestModel!=null&&requestModel instanceof HttpRequestModel)this.httpRequestModel=(HttpRequestModel)requestModel;
        this.requestFinishListener=requestFinishListener;

        if(httpRequestModel==null||this.requestFinishListener==null){
            return;
        }

        HttpEntity entity=null;


        try {
            //HttpRequestModel构造的httpentity和realHttpEntity只能用一个
            if (httpRequestModel.getRealHttpEntity() != null) {
                entity = httpRequestModel.getRealHttpEntity();
            }
            else{
                String gsonStr=HexinUtils.getGson().toJson(httpRequestModel.getHttpEntity());
                entity=new StringEntity(gsonStr, "utf-8");
            }

            String httpUrl = dealHttpUrl(httpRequestModel.getUrlStr());
            httpIndex = EQHttpManager.requestAsync(httpUrl, httpRequestModel.getPostParams(), httpRequestModel.getEncodeType(), entity, httpRequestModel.getTimeout(), httpRequestModel.getCookie(), httpRequestModel.getOtherParams(), httpRequestModel.getContentType(),this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends with the fields stored by an earlier startRequest, needs a non-empty id, and always
     * sends the JSON-serialized entity, never the real entity.
     */
    public void startRequest(){
        if(TextUtils.isEmpty(requestId)||httpRequestModel==null||requestFinishListener==null){
            return;
        }

        try {
            String gsonStr=HexinUtils.getGson().toJson(httpRequestModel.getHttpEntity());
            StringEntity entity=new StringEntity(gsonStr, "utf-8");

            String httpUrl = dealHttpUrl(httpRequestModel.getUrlStr());
            httpIndex = EQHttpManager.requestAsync(httpUrl, httpRequestModel.getPostParams(), httpRequestModel.getEncodeType(), entity, httpRequestModel.getTimeout(), httpRequestModel.getCookie(), httpRequestModel.getOtherParams(), httpRequestModel.getContentType(),this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void NotifyHttpFinish(int index, Object obj, int statusCode) {
        // Drops notifications whose index is not the one this call received from requestAsync.
        if(httpIndex!=index)return;

        //处理HTTP返回参数
        boolean bContinue = filterHttpData(obj, statusCode);

        //结果回调
        if(bContinue&& requestFinishListener !=null)requestFinishListener.onRequestFinish(requestId, obj, statusCode);
    }

    /**
     * http处理网络结果层面的一些处理
     * @param obj
     * @param statusCode
     */
    private boolean filterHttpData(Object obj, int statusCode) {
        boolean bContinue = true;

        // Only a 200 reply carrying a String is inspected; other statuses or object types go to
        // the listener unchanged.
        if(statusCode == 200 && obj!=null && obj instanceof String) {//成功时
            String str=(String)obj;
            //处理断开处理
            try {
                JSONObject jsonObj = new JSONObject(str);

                // optString yields an empty string when the key is absent, so replies without an
                // error field continue; a body that is not JSON is caught below and also
                // continues.
                String errorId=jsonObj.optString("error");
                if(errorId.equals("-2")){//异地登录
                    bContinue = false;
                    MiddlewareProxy.outLogin();
                    MiddlewareProxy.showRemoteLoginDiog();
                }

                if(errorId.equals("-3")){//会话过期退出
                    bContinue = false;
                    MiddlewareProxy.outLogin();
                    MiddlewareProxy.showOutTimeDiog();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bContinue;
    }

    @Override
    public void stopRequest() {
        EQHttpManager.stopRequest(httpIndex);
    }

}
