/*
 * Network configuration for one JSON-described element: request ids, handler class name, request
 * type, an immediate-request flag, an id, a TCP or HTTP request model, and lists of request and
 * response filter names. Frame id, page id and request string are not fields here; they are read
 * from and written to the TCP request model. The frame and page accessors need that model set
 * first, while the request-string accessors tolerate its absence.
 */
package com.evtanix.framework.model;

import com.evtanix.framework.request.model.HttpRequestModel;
import com.evtanix.framework.request.model.TCPRequestModel;

import java.util.ArrayList;
import java.util.List;

public class HQJsonNet {
    private int[] reqids;
    private String handlerClass;
    private TCPRequestModel requestModel;
    private HttpRequestModel requestModelHttp;
    private String requestType;
    /**
     * The class has a no-argument constructor, so Gson keeps this initializer and a missing key
     * leaves the flag true.
     */
    private boolean reqImmediately = true;
    private String id;
    /**
     * Start as empty lists so the add methods work without a setter; replacing a list with null
     * turns its add method into a no-op.
     */
    private List<String> requestFilters= new ArrayList<>();;
    private List<String> responseFilters = new ArrayList<>();;

    public int getFrameId() {
        // Requires requestModel to be set; a null model throws NullPointerException.
        return requestModel.getFrameId();
    }

    public void setFrameId(int frameId) {
        requestModel.setFrameId(frameId);
    }

    public int getPageId() {
        return requestModel.getPageId();
    }

    public void setPageId(int pageId) {
        requestModel.setPageId(pageId);
    }

    public String getReqStr() {
        // Null when no TCP model is set.
        String reqStr = null;
        if (requestModel!=null){
            reqStr = requestModel.getReqStr();
        }
        return reqStr;
    }

    public void setReqStr(String reqStr) {
        // Ignored when no TCP model is set.
        if (requestModel!=null)
            requestModel.setReqStr(reqStr);
    }

    public int[] getReqids() {
        return reqids;
    }

    public void setReqids(int[] reqids) {
        this.reqids = reqids;
    }

    public String getHandlerClass() {
        return handlerClass;
    }

    public void setHandlerClass(String handlerClass) {
        this.handlerClass = handlerClass;
    }

    public TCPRequestModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(TCPRequestModel requestModel) {
        this.requestModel = requestModel;
    }

    public HttpRequestModel getRequestModelHttp() {
        return requestModelHttp;
    }

    public void setRequestModelHttp(HttpRequestModel requestModelHttp) {
        this.requestModelHttp = requestModelHttp;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public boolean isReqImmediately() {
        return reqImmediately;
    }

    public void setReqImmediately(boolean reqImmediately) {
        this.reqImmediately = reqImmediately;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getRequestFilters() {
        return requestFilters;
    }

    public void setRequestFilters(List<String> requestFilters) {
        this.requestFilters = requestFilters;
    }

    public List<String> getResponseFilters() {
        return responseFilters;
    }

    public void setResponseFilters(List<String> responseFilters) {
        this.responseFilters = responseFilters;
    }
    public void addRequestFilters(String requestFilter) {
        if (requestFilters!=null)
            requestFilters.add(requestFilter);
    }

    public void addResponseFilters(String responseFilter) {
        if (responseFilters!=null)
            responseFilters.add(responseFilter);
    }
}
