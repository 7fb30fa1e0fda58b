/*
 * Mutable holder for one picked image's file path, which is null until setImagePath is called.
 */
package com.evtanix.widget.photo.bean;

/**
 * 选中待上传的图片
 */
public class PhotoUpImageItem {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
