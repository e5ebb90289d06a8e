package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 补填资料的一个附件（请求体元素）：attachType 1 图片。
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
