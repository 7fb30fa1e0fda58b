/*
 * Holds one TCP request: the service and page numbers, the request string, and flags for
 * background sending, automatic sending, waiting for an acknowledgement, buffering and flushing.
 * createCacheKey turns the first six of these values into an MD5 key. The flags marked transient
 * are skipped by Java serialization, which leaves only frameId, pageId, reqStr and
 * isAddRequestToBuffer in serialized form.
 */
package com.evtanix.framework.request.model;

import com.evtanix.framework.request.inter.IRequestModel;
import com.wbtech.ums.util.MD5Util;

public class TCPRequestModel implements IRequestModel {

    /**
     * 请求对应的服务号
     */
    private int frameId;
    /**
     * 请求对应的页号
     */
    private int pageId;
    /**
     * 请求串
     */
    private String reqStr;
    /**
     * 前后台标志
     */
    private transient boolean requestInBackground;
    /**
     * 是否自动发包标志
     */
    private transient boolean isAutoRequest;
    /**
     * 是否需要等待应答标志
     */
    private transient boolean isNeedWaitAck = true;
    /**
     * 标志是否需要加入corebuffer中
     */
    private boolean isAddRequestToBuffer;
    /**
     * 标志是否需要通知corebuf立即flush
     */
    private transient boolean isShouldFlush = false;

    /**
     * Leaves isNeedWaitAck at its initial true and every other flag false, with reqStr null, so
     * createCacheKey returns null until setReqStr is called.
     */
    public TCPRequestModel() {
        super();
    }

    public TCPRequestModel(int frameid, int pageid, String requestText, boolean requestInBackground,
                           boolean isAutoRequest, boolean isNeedWaitAck) {
        super();
        this.frameId = frameid;
        this.pageId = pageid;
        this.reqStr = requestText;
        this.requestInBackground = requestInBackground;
        this.isAutoRequest = isAutoRequest;
        this.isNeedWaitAck = isNeedWaitAck;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getReqStr() {
        return reqStr;
    }

    public void setReqStr(String reqStr) {
        this.reqStr = reqStr;
    }

    public boolean isRequestInBackground() {
        return requestInBackground;
    }

    public void setRequestInBackground(boolean requestInBackground) {
        this.requestInBackground = requestInBackground;
    }

    public boolean isAutoRequest() {
        return isAutoRequest;
    }

    public void setAutoRequest(boolean isAutoRequest) {
        this.isAutoRequest = isAutoRequest;
    }

    public boolean isNeedWaitAck() {
        return isNeedWaitAck;
    }

    public void setNeedWaitAck(boolean isNeedWaitAck) {
        this.isNeedWaitAck = isNeedWaitAck;
    }

    public boolean isAddRequestToBuffer() {
        return isAddRequestToBuffer;
    }

    public void setAddRequestToBuffer(boolean isAddRequestToBuffer) {
        this.isAddRequestToBuffer = isAddRequestToBuffer;
    }

    public boolean isShouldFlush() {
        return isShouldFlush;
    }

    public void setShouldFlush(boolean isShouldFlush) {
        this.isShouldFlush = isShouldFlush;
    }

    /**
     * Concatenates frameId, pageId, reqStr and the background, auto and wait-ack flags with no
     * separators. For example, 1, 23, "x", false, false, true gives "123xfalsefalsetrue". Without
     * a request string there is no key, and null is returned. isAddRequestToBuffer and
     * isShouldFlush do not affect the key.
     */
    @Override
    public String createCacheKey() {
        if (reqStr == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(frameId)).append(String.valueOf(pageId)).append(String.valueOf(reqStr))
                .append(String.valueOf(requestInBackground)).append(String.valueOf(isAutoRequest))
                .append(String.valueOf(isNeedWaitAck));

        // getBytes uses the platform default charset, so a non-ASCII reqStr is hashed from bytes
        // that depend on that charset.
        return MD5Util.getMD5String(sb.toString().getBytes());
    }

}
