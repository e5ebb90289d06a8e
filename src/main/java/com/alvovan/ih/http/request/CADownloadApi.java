/*
 * Targets the certificate download path with no fields to set; getData returns this unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

/**
 * 下载 CA证书
 */
public class CADownloadApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/personal/ca/setting/download/cert";
    }

    public CADownloadApi getData(){
        return this;
    }
}
