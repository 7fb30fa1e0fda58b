/*
 * Contract for models that build the key under which their data is cached.
 */
package com.evtanix.framework.request.inter;

public interface ICacheModel {
    /**
     * 缓存库键值构造
     */
    String createCacheKey();
}
