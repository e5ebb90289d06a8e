/*
 * Serializable holder for a single integer message value, read and written through its getter and
 * setter.
 */
package com.alvovan.ih.ui.pay.bean;

import java.io.Serializable;

public class VipMsgBean implements Serializable {
    int msg;
    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
