/*
 * Serializable holder of an int id and the yxAccid and yxToken Strings, each with a plain getter
 * and setter; an unset id reads 0 and unset strings read null.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The current doctor's id and IM account.
 */
public class DoctorIdBean implements Serializable {
    private int id;
    private String yxAccid;
    private String yxToken;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public String getYxToken() {
        return yxToken;
    }

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }
}
