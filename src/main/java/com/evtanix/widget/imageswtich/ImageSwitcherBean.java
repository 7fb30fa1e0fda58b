/*
 * Plain mutable bean for one carousel entry. All five fields are strings that start null and are
 * set one by one through setters. No value is checked or converted here.
 */
package com.evtanix.widget.imageswtich;

/**
 * 轮播图的一项：图片地址及点击跳转(jumpType "1"网页，"2"页面)
 */
public class ImageSwitcherBean {
    private String imageUrl;
    private String jumpType;
    private String pageId;
    private String title;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
