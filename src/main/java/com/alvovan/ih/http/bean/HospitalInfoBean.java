/*
 * Serializable holder of an int id, which has a getter and setter, and a logoUrl with only a
 * getter, so no method here assigns logoUrl.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The current hospital.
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
