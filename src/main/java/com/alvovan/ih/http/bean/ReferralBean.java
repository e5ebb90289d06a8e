package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A referral: type is its direction, status its state.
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
