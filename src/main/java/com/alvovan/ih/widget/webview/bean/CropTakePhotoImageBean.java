package com.alvovan.ih.widget.webview.bean;

/**
 * A photo just taken, as Base64, handed to the page's take-photo callback.
 */
public class CropTakePhotoImageBean {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
