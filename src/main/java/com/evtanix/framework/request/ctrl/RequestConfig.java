/*
 * Holds the cache mode a request is sent with, which is NONE_CACHE until a caller sets another.
 */
package com.evtanix.framework.request.ctrl;

/**
 * 请求控制配置类
 */
public class RequestConfig {
    public enum CacheMode {
        NONE_CACHE, PUBLIC_CACHE, USER_CACHE
    }

    private CacheMode cacheMode=CacheMode.NONE_CACHE;//默认不使用缓存

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }
}
