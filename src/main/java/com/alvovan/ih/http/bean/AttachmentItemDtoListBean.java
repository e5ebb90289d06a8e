package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * One attachment of the additional materials (an element of the request body): attachType 1 is an
 * image.
 */
public class AttachmentItemDtoListBean implements Serializable {
    private int attachType;
    private String attachUrl;

    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
