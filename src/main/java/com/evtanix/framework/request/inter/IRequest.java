/*
 * Transport contract: startRequest sends and reports to the listener, stopRequest cancels.
 */
package com.evtanix.framework.request.inter;

/**
 * 各种网络方式访问的接口
 */
public interface IRequest {
    void setRequestId(String requestId);
    String getRequestId();
    void startRequest(String requestId, IRequestModel requestModel, OnRequestFinishListener requestFinishListener);
    void stopRequest();
}
