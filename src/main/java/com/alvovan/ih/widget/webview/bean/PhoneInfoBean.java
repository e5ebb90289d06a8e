/*
 * Carries three strings (app version, phone category and system version) with getters and setters,
 * and is Serializable so it can be passed as one object.
 */
package com.alvovan.ih.widget.webview.bean;

import java.io.Serializable;

public class PhoneInfoBean implements Serializable {

    /**
     * appVersion : string
     * phoneCategory : string
     * phoneSysVersion : string
     */

    private String appVersion;
    /**
     * All three fields stay null until set, and nothing checks their format.
     */
    private String phoneCategory;
    private String phoneSysVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPhoneCategory() {
        return phoneCategory;
    }

    public void setPhoneCategory(String phoneCategory) {
        this.phoneCategory = phoneCategory;
    }

    public String getPhoneSysVersion() {
        return phoneSysVersion;
    }

    public void setPhoneSysVersion(String phoneSysVersion) {
        this.phoneSysVersion = phoneSysVersion;
    }
}
