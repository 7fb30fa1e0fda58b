/*
 * Carries the settings of one HTTP request as a mutable bean: URL, form fields, body, timeout,
 * encoding, cookie, content and accept types, and flags. createCacheKey turns some of these
 * settings into an MD5 cache key. A caller either passes most settings to the full constructor or
 * builds an empty instance and fills it in with setters. urlKey, realHttpEntity, acceptType and
 * isDefToast can only be set through setters. No field is checked, so a null given to the
 * constructor or a setter comes back unchanged from the getter.
 */
package com.evtanix.framework.request.model;

import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.framework.request.inter.IRequestModel;
import com.wbtech.ums.util.MD5Util;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 网络层模型
 */
public class HttpRequestModel implements IRequestModel {


    /**
     * 请求的url地址
     */
    private String urlStr;
    /** post和get中携带的字段*/
    private Map<String, String> postParams;
    /**请求内容*/
    private LinkedTreeMap<String, String> httpEntity;
    /**请求内容*/
    private HttpEntity realHttpEntity;
    /**超时时间*/
    private String timeout;
    /** 编码 */
    private String encodeType;
    /** cookie */
    private String cookie;
    /** 其他参数 */
    private Map<String, Object> otherParams;

    /**
     * Neither contentType nor acceptType goes into createCacheKey, so two requests that differ
     * only in these types share one key.
     */
    private String contentType;
    private String acceptType;
    /** 是否需要截断 */
    private boolean notStop;

    /**
     * Neither constructor sets this flag, so it stays false until setDefToast is called.
     */
    private boolean isDefToast ;

    /**
     * Leaves every reference field null and every flag false, ready to be filled in through the
     * setters.
     */
    public HttpRequestModel() {
        super();
    }

    /**
     * 构造Model函数
     *
     * @param urlStr      地址
     * @param postParams  参数
     * @param encodeType  编码
     * @param httpEntity  内容
     * @param timeout     超时时间
     * @param cookie      cookie
     * @param contentType contentType
     * @param otherParams 其他Map类型参数
     * @param notStop    是否需要截断
     */
    public HttpRequestModel(String urlStr, Map<String, String> postParams, String encodeType,
                            LinkedTreeMap<String, String> httpEntity, String timeout, String cookie, String contentType, Map<String, Object> otherParams,boolean notStop) {
        super();
        // The maps are stored as given, not copied, so later changes the caller makes to them show
        // up in the getters and in createCacheKey.
        this.urlStr = urlStr;
        this.postParams = postParams;
        this.encodeType = encodeType;
        this.httpEntity = httpEntity;
        this.timeout = timeout;
        this.cookie = cookie;
        this.contentType = contentType;
        this.otherParams = otherParams;
        this.notStop = notStop;
    }

    /** urlkey */
    private String urlKey;




    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public Map<String, String> getPostParams() {
        return postParams;
    }

    public void setPostParams(Map<String, String> postParams) {
        this.postParams = postParams;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public Map<String, Object> getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(Map<String, Object> otherParams) {
        this.otherParams = otherParams;
    }

    /**
     * Builds a comma-separated string from the URL, each form field with a non-null value,
     * encodeType, timeout and cookie, in that order, and returns its MD5. A null field is skipped
     * with no placeholder. For example, url "u", fields {a=1, b=null} and timeout "30", with the
     * other fields null, give "u,a=1,30,". The body, the content and accept types, otherParams and
     * the flags are not part of the key.
     */
    @Override
    public String createCacheKey() {
        StringBuilder stringBuilder = new StringBuilder();
        if (urlStr != null) {
            stringBuilder.append(urlStr).append(",");
        }
        if (postParams != null) {
            // Entries appear in the map's own iteration order, so the same entries held in maps
            // that iterate differently give different keys.
            for (String key : postParams.keySet()) {
                String value = postParams.get(key);
                if (value != null) {
                    stringBuilder.append(key).append("=").append(value).append(",");
                }
            }
        }
        if (encodeType != null) {
            stringBuilder.append(encodeType).append(",");
        }
        if (timeout != null) {
            stringBuilder.append(timeout).append(",");
        }
        if (cookie != null) {
            stringBuilder.append(cookie).append(",");
        }
        // The key depends on every non-null value above, so changing any of those values after
        // caching changes the key.
        String md5Str = MD5Util.getMD5String(stringBuilder.toString());
        return md5Str;
    }

    /**
     * 获取请求数据内容
     *
     * @return 请求数据内容
     */
    public LinkedTreeMap<String, String> getHttpEntity() {
        return httpEntity;
    }

    /**
     * 设置请求数据内容
     *
     * @param httpEntity 请求数据内容
     */
    public void setHttpEntity(LinkedTreeMap<String, String> httpEntity) {
        this.httpEntity = httpEntity;
    }
    public HttpEntity getRealHttpEntity() {
        return realHttpEntity;
    }

    public void setRealHttpEntity(HttpEntity realHttpEntity) {
        this.realHttpEntity = realHttpEntity;
    }

    /**
     * 获取contentType
     *
     * @return contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * 设置contentType
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 获取notStop
     *
     * @return notStop
     */
    public boolean getNotStop() {
        // Returns the same field as isNotStop; both accessors exist side by side.
        return notStop;
    }

    /**
     * 设置notstop 是否需要被截断
     *
     * @param notStop 是否需要被截断
     */
    public void setNotStop(boolean notStop) {
        this.notStop = notStop;
    }

    public boolean isNotStop() {
        return notStop;
    }

    public boolean isDefToast() {
        return isDefToast;
    }

    public void setDefToast(boolean defToast) {
        isDefToast = defToast;
    }

    public String getAcceptType() {
        return acceptType;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }
}
