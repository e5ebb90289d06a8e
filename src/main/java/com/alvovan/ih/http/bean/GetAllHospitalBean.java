/*
 * Serializable pair of an int id and a String name with plain getters and setters; an unset id
 * reads 0 and an unset name reads null.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A hospital.
 */
public class GetAllHospitalBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
