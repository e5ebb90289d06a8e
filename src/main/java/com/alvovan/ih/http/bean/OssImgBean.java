package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The answer of the OSS upload callback: data.cdnUrl is the file's address.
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
