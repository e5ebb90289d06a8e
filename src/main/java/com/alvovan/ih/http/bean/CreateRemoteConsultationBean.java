/*
 * Serializable result holder of six String fields. orderNo, teamId and payOrderNo have getters and
 * setters, while tid, payAmount and expireTime have only getters, so no method in this class
 * assigns those three.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The result of starting a remote consultation: the order, the group chat and what is to be paid.
 */
public class CreateRemoteConsultationBean implements Serializable {
    private String orderNo;
    private String teamId;
    private String tid;
    private String payOrderNo;
    /**
     * payAmount is text, not a number, so a caller that adds or compares amounts must parse it
     * first, and a null or non-numeric value would fail that parse.
     */
    private String payAmount;
    private String expireTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTid() {
        return tid;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
