/*
 * Base class for parse results, holding the identifiers of the request that produced the data and
 * flags about where the data came from. stuffBase copies the instance, frame and page ids from a
 * RequestHead, and marks the data as real-time when the request id is -1. Package id, update time,
 * and the local-data and parse-error flags are set separately through setters.
 */
package com.evtanix.socket;

/**
 * 解析结果的基类
 */
public abstract class StuffBaseStruct
{
    protected int packageId;

    protected int frameId;

    protected int pageId;

    protected int instanceId;

    /**
     * True only when stuffBase saw a request id of -1.
     */
    protected boolean isRealData;

    protected long updateTime;

    protected boolean isLocalData;

    // 解析包时候出现异常
    protected boolean isExceptionWhenParse = false;

    protected StuffBaseStruct()
    {

    }

    /**
     * Expects a non-null RequestHead. Package id and update time are left untouched.
     */
    protected void stuffBase(RequestHead requestHead)
    {
        this.instanceId = requestHead.getInstanceId();
        // 请求号为-1表示实时数据
        this.isRealData = requestHead.getId() == -1 ? true : false;
        this.frameId = requestHead.getFrameId();
        this.pageId = requestHead.getPageId();
    }

    /**
     * @return the packageId
     */
    public int getPackageId()
    {
        return packageId;
    }

    /**
     * @param packageId
     *            the packageId to set
     */
    public void setPackageId(int packageId)
    {
        this.packageId = packageId;
    }

    public int getFrameId()
    {
        return frameId;
    }

    public int getPageId()
    {
        return pageId;
    }

    public int getInstanceId()
    {
        return instanceId;
    }

    public void setInstanceId(int instanceid)
    {
        instanceId = instanceid;
    }

    /**
     * 是否为实时数据
     * 
     * @return true if real data
     */
    public boolean isRealData()
    {
        return isRealData;
    }

    /**
     * 本地缓存数据对应
     * 
     * @return the updateTime
     */
    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setLocalData(boolean isLocalData)
    {
        this.isLocalData = isLocalData;
    }

    public boolean isLocalData()
    {
        return isLocalData;
    }

    public boolean isExceptionWhenParse()
    {
        return isExceptionWhenParse;
    }

    public void setExceptionWhenParse(boolean isExceptionWhenParse)
    {
        this.isExceptionWhenParse = isExceptionWhenParse;
    }
}
