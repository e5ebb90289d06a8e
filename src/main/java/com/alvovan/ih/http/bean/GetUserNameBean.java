/*
 * Serializable pair of a username and an int approveStatus with plain accessors. approveStatus
 * reads 0 until it is set, and nothing here maps its values to meanings.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The account of a phone number and its review state.
 */
public class GetUserNameBean implements Serializable {
    private String username;
    private int approveStatus;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }
}
