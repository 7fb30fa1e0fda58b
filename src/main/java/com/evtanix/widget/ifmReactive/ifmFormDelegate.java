/*
 * Receives the key-to-value map that a form reads on submit.
 */
package com.evtanix.widget.ifmReactive;

import java.util.HashMap;

/**
 * 反向传递
 */
public interface ifmFormDelegate {
    void submitCallBack(HashMap<String,Object> params);
}
