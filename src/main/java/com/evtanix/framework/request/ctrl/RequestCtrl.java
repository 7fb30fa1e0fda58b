/*
 * Wraps one request: it stores the id, model, listener and config, lets the config step prepare
 * the model, then picks an HTTP or TCP transport from the model's concrete type and starts it.
 * Because the fields are kept, RequestManager can build a controller now and send it later through
 * requestAll, which feeds the getter values back into request. The chosen transport stays
 * reachable through getRequest.
 */
package com.evtanix.framework.request.ctrl;

import com.evtanix.framework.request.imp.HttpRequest;
import com.evtanix.framework.request.imp.TCPRequest;
import com.evtanix.framework.request.inter.IRequest;
import com.evtanix.framework.request.inter.IRequestModel;
import com.evtanix.framework.request.inter.OnRequestFinishListener;
import com.evtanix.framework.request.model.HttpRequestModel;
import com.evtanix.framework.request.model.TCPRequestModel;

public class RequestCtrl {
    private String requestId;
    private IRequestModel requestModel;
    private OnRequestFinishListener requestListener;
    private IRequest request;
    private RequestConfig requestConfig;

    public RequestCtrl(){};

    public RequestCtrl(String requestId, IRequestModel requestModel, OnRequestFinishListener requestListener, RequestConfig requestConfig){
        this.requestId=requestId;
        this.requestModel=requestModel;
        this.requestListener=requestListener;
        this.requestConfig = requestConfig;
    }
    /**
     * 请求通信（整合了http和tcp）
     * @param requestId
     * @param requestModel
     * @param requestListener
     * @param requestConfig 请求控制配置
     */
    public void request(String requestId, IRequestModel requestModel, OnRequestFinishListener requestListener, RequestConfig requestConfig){
        // The fields are overwritten on each call, so a reused controller's getters report only
        // its latest request.
        this.requestId=requestId;
        this.requestModel=requestModel;
        this.requestListener=requestListener;
        this.requestConfig=requestConfig;
        dealRequestConfig(requestId, requestModel, requestListener, requestConfig);
        //请求类型判断（http或tcp）
        request=createRequest(requestModel);

        // Nothing starts when the model is neither HTTP nor TCP, or when there is no listener to
        // receive the result.
        if(request!=null&&requestListener!=null)request.startRequest(requestId, requestModel, requestListener);
    }

    /**
     * Returns null for a null model or any model type other than the two handled, and request then
     * skips the start.
     */
    public IRequest createRequest(IRequestModel requestModel){
        IRequest request=null;
        if(requestModel instanceof HttpRequestModel){
            request= new HttpRequest();
        }else if(requestModel instanceof TCPRequestModel){
            request= new TCPRequest();
        }
        return request;
    }

    /**
     * 请求控制
     */
    private void dealRequestConfig(String requestId, IRequestModel requestModel, OnRequestFinishListener requestListener, RequestConfig requestConfig){
        // The cache key is built only when all four arguments are present; a missing config skips
        // it without notice.
        if(requestId==null||requestModel==null||requestListener==null||requestConfig==null)return;

        requestModel.createCacheKey();

        RequestConfig.CacheMode cacheMode=requestConfig.getCacheMode();
        if(cacheMode.equals(RequestConfig.CacheMode.NONE_CACHE)){
            ;
        }else if(cacheMode.equals(RequestConfig.CacheMode.PUBLIC_CACHE)){
            ;
        }else if(cacheMode.equals(RequestConfig.CacheMode.USER_CACHE)){
            ;
        }
    }

    public IRequest getRequest() {
        return request;
    }

    public String getRequestId() {
        return requestId;
    }

    public IRequestModel getRequestModel() {
        return requestModel;
    }

    public OnRequestFinishListener getRequestListener() {
        return requestListener;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }


}
