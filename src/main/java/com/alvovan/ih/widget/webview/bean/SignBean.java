/*
 * Holds a single signUrl string, read and written through accessors named getImage and setImage.
 */
package com.alvovan.ih.widget.webview.bean;

import java.io.Serializable;

public class SignBean implements Serializable {

    /**
     * signUrl : string
     */

    private String signUrl;

    public String getImage() {
        return signUrl;
    }

    public void setImage(String image) {
        this.signUrl = image;
    }
}
