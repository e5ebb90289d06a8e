package com.alvovan.ih.widget.webview.bean;

import java.util.List;

/**
 * The picked album images, as Base64, handed to the page's photo callback.
 */
public class CropPhotoImageBean {

    private List<String> images;

    public void setImages(List<String> images) {
        this.images = images;
    }
}
