/*
 * Holds the doctor's name, photo URL, title and second-level department for the workbench, plus a
 * service count and a rating; serviceNum and praiseRate have getters only.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The doctor on the workbench; praiseRate is the rating without %.
 */
public class WorkBenchBean implements Serializable {
    private String name;
    private String iconUrl;
    private String titlesDictName;
    private String secondaryDeptName;
    private int serviceNum;
    /**
     * praiseRate is text such as "98", so showing 98% means the caller appends the sign;
     * serviceNum reads 0 when absent.
     */
    private String praiseRate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitlesDictName() {
        return titlesDictName;
    }

    public void setTitlesDictName(String titlesDictName) {
        this.titlesDictName = titlesDictName;
    }

    public String getSecondaryDeptName() {
        return secondaryDeptName;
    }

    public void setSecondaryDeptName(String secondaryDeptName) {
        this.secondaryDeptName = secondaryDeptName;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public String getPraiseRate() {
        return praiseRate;
    }
}
