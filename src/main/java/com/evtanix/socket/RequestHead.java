/*
 * Packet header with four integer identifiers. They are fixed at construction and can only be read
 * through getters afterwards.
 */
package com.evtanix.socket;

/**
 * 数据包的请求头：请求号(-1为实时推送)、实例号、帧号、页面号
 */
public class RequestHead {

    private int id;

    private int instanceId;

    private int frameId;

    private int pageId;

    public RequestHead(int id, int instanceId, int frameId, int pageId) {
        this.id = id;
        this.instanceId = instanceId;
        this.frameId = frameId;
        this.pageId = pageId;
    }

    public int getId() {
        return id;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public int getFrameId() {
        return frameId;
    }

    public int getPageId() {
        return pageId;
    }
}
