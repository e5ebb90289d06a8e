/*
 * Holds product name, source and version for the app version status endpoint; getData sets all
 * three and returns this for chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

/**
 * 获取app版本状态
 */
public class AppVersionApi implements IRequestApi, Serializable {
    String productName;
    String source;
    String version;

    public AppVersionApi getData(String productName,String source,String version){
        this.productName = productName;
        this.source = source;
        this.version = version;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/app/version/status";
    }

}
