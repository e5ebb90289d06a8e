package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 当前医院。
 */
public class HospitalInfoBean implements Serializable {
    private int id;
    private String logoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
