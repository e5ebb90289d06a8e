package com.alvovan.ih.widget.event;

import java.io.Serializable;

/**
 * Serializable holder for a single message count set at construction.
 */
public class UnReadMsgBean implements Serializable {
    public int msgNum;


    public UnReadMsgBean(int msgNum) {
        this.msgNum = msgNum;
    }
}
