package com.evtanix.widget.browser;

/**
 * cookie更新回调监听
 *
 */
public interface CookieUpdateListener {
    /**
     * cookie更新成功后的回调接口
     *
     * @param userInfoUpdated 是否更新成功
     */
    public void cookieUpdated(boolean userInfoUpdated, String htmlCode);
}
