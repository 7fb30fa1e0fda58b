package com.evtanix.framework.request.imp;

import com.evtanix.framework.model.NetWorkClinet;
import com.evtanix.framework.request.inter.IRequest;
import com.evtanix.framework.request.inter.IRequestModel;
import com.evtanix.framework.request.inter.OnRequestFinishListener;
import com.evtanix.framework.request.model.TCPRequestModel;

/**
 * TCP网络请求
 */
public class TCPRequest implements IRequest, NetWorkClinet{
    private TCPRequestModel tcpRequestModel;
    private OnRequestFinishListener requestFinishListener;
    private String requestId;

    @Override
    public void setRequestId(String requestId) {
        this.requestId=requestId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public OnRequestFinishListener getRequestFinishListener() {
        return requestFinishListener;
    }

    @Override
    public void startRequest(String requestId, IRequestModel requestModel, OnRequestFinishListener requestFinishListener) {
        this.requestId=requestId;
        if(requestModel!=null&&requestModel instanceof TCPRequestModel)this.tcpRequestModel=(TCPRequestModel)requestModel;
        this.requestFinishListener=requestFinishListener;

        if(tcpRequestModel==null||this.requestFinishListener==null){
            return;
        }
    }

    public void flushRequest(){
        if(tcpRequestModel==null||requestFinishListener==null){
            return;
        }
    }

    public final int getInstanceId() {
        return -1;
    }

    @Override
    public void request() {

    }

    /**
     * 返回值可以是任意类型obj
     * @param struct
     */
    @Override
    public void receive(Object struct) {
        if(requestFinishListener!=null)requestFinishListener.onRequestFinish(requestId, struct, 200);
    }

    @Override
    public void stopRequest() {

    }
}
