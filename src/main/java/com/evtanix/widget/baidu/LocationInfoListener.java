/*
 * Single-method callback that receives a location result as a raw, untyped map.
 */
package com.evtanix.widget.baidu;

import java.util.HashMap;

/**
 * 定位结果回调
 */
public interface LocationInfoListener {
    void locationInfoCallback(HashMap locationHashMap);
}
