/*
 * Serializable credential bundle. accessKeyId, accessKeySecret, stsToken, host and callBackUrl
 * have only getters, so no method here assigns them, while dir and bucket also have setters and
 * can be replaced after the bean is built. Every value is a String stored as given.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * OSS STS credentials with the upload folder, bucket and callback address.
 */
public class OssStsBean implements Serializable {
    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;
    private String host;
    private String dir;
    private String bucket;
    private String callBackUrl;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public String getHost() {
        return host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }
}
