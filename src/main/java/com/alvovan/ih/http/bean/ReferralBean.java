package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 转诊单：type 转诊方向，status 状态。
 */
public class ReferralBean implements Serializable {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
