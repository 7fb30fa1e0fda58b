/*
 * Receives the request id, raw response object and a status flag.
 */
package com.evtanix.framework.request.inter;

/**
 * 请求响应结果回调
 */
public interface OnRequestFinishListener {
    public void onRequestFinish(String requestId, Object obj, int flag);
}
