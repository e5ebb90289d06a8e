package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * OSS 上传回调的应答：data.cdnUrl 为文件地址。
 */
public class OssImgBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO implements Serializable {
        private String cdnUrl;

        public String getCdnUrl() {
            return cdnUrl;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }
    }
}
