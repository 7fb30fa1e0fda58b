package com.evtanix.widget.browser;

/**
 * 这是通知cookie状态改变接口，
 *
 */

public interface OnCookieUpdatedListener {
    /**
     * cookie中USERINFO数据更新时的通知
     *
     * @param userinfo cookie 中值
     */
    void notityUserInfoCookieUpdate(String userinfo);
}
