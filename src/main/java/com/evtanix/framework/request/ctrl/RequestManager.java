/*
 * Process-wide entry point that either sends a request at once or queues controllers to send
 * together later. request builds a RequestCtrl that is not kept, while addRequestCtrl stores one
 * in the list that requestAll drains.
 */
package com.evtanix.framework.request.ctrl;

import com.evtanix.framework.request.inter.IRequestModel;
import com.evtanix.framework.request.inter.OnRequestFinishListener;

import java.util.ArrayList;

public class RequestManager {

    private static RequestManager requestManager=null;
    private ArrayList<RequestCtrl> requestCtrls=null;

    private RequestManager(){
        requestCtrls=new ArrayList<RequestCtrl>();
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static RequestManager getInstance(){
        if(requestManager==null){
            synchronized(RequestManager.class){
                if(requestManager==null){
                    requestManager=new RequestManager();
                }
            }
        }
        return requestManager;
    }

    public void request(String requestId, IRequestModel requestModel, OnRequestFinishListener requestListener, RequestConfig requestConfig) {
        RequestCtrl requestCtrl=new RequestCtrl();
        requestCtrl.request(requestId, requestModel, requestListener, requestConfig);
    }

    /**
     * 添加请求到管理中缓存
     */
    public void addRequestCtrl(String requestId, IRequestModel requestModel, OnRequestFinishListener requestListener, RequestConfig requestConfig){
        RequestCtrl requestCtrl=new RequestCtrl(requestId, requestModel, requestListener, requestConfig);
        requestCtrls.add(requestCtrl);
    }

    /**
     * 统一发送所缓存的所有请求
     */
    public void requestAll(){
        if(requestCtrls==null||requestCtrls.size()<=0)return;

        int size=requestCtrls.size();
        RequestCtrl requestCtrl=null;
        // Walks from the end, so removing index i never shifts entries still to visit; the last
        // added goes first, e.g. adds A, B, C are sent as C, B, A, and the list ends empty.
        for(int i=size-1;i>=0;i--){
            requestCtrl=requestCtrls.get(i);
            requestCtrl.request(requestCtrl.getRequestId(), requestCtrl.getRequestModel(), requestCtrl.getRequestListener(), requestCtrl.getRequestConfig());
            requestCtrls.remove(i);
        }
    }
}
