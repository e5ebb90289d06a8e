package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 手机号对应的账号及审核状态。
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
