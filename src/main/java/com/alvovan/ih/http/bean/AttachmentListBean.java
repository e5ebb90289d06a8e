package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 远程会诊的补填资料：说明、上传人、时间和附件。
 */
public class AttachmentListBean implements Serializable {
    private String attachDes;
    private String createName;
    private String createTime;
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

    /** 一个附件 */
    public static class AttachmentVoListDTO implements Serializable {
        private String attachUrl;

        public String getAttachUrl() {
            return attachUrl;
        }

        public void setAttachUrl(String attachUrl) {
            this.attachUrl = attachUrl;
        }
    }
}
