package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The app version: versionStatus 1 offers an update, 2 forces it, anything else says nothing.
 */
public class AppVersionBean implements Serializable {
    private String version;
    private int versionStatus;
    private String updateDesc;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
