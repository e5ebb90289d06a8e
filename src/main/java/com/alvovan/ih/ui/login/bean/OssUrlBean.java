package com.alvovan.ih.ui.login.bean;

import java.io.Serializable;

/**
 * One uploaded image of the audit data; the backend keeps the lists as JSON [{"url": ...}].
 */
public class OssUrlBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
