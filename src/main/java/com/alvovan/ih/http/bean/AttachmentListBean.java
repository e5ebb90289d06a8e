/*
 * A serializable holder for one batch of additional materials. Of the outer fields only createTime
 * has a setter; the rest are only read here.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The additional materials of a remote consultation: note, uploader, time and attachments.
 */
public class AttachmentListBean implements Serializable {
    private String attachDes;
    private String createName;
    private String createTime;
    /**
     * Not initialized, so it stays null until filled.
     */
    private List<AttachmentVoListDTO> attachmentVoList;

    public String getAttachDes() {
        return attachDes;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<AttachmentVoListDTO> getAttachmentVoList() {
        return attachmentVoList;
    }

    /** One attachment */
    public static class AttachmentVoListDTO implements Serializable {
        /**
         * Each attachment carries only its URL.
         */
        private String attachUrl;

        public String getAttachUrl() {
            return attachUrl;
        }

        public void setAttachUrl(String attachUrl) {
            this.attachUrl = attachUrl;
        }
    }
}
