package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * App 版本：versionStatus 1 可选更新，2 强制更新，其他不提示。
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
