/*
 * Holds four strings with plain getters and setters and no checks. Nothing here limits type or
 * accept to the values the class comment lists, so the code that reads them has to handle any
 * other value.
 */
package com.evtanix.framework.model;

/**
 * 本地数据请求：type "0"文件(热更新)，"1"assets；accept "tree"时按json解析
 */
public class HQLocalNet {
    private String id;
    private String type;
    private String accept;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
