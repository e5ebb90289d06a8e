/*
 * Holds one system message with its type text, int status, title, body, linked order number and
 * team id, plus the time it was pushed. type is a String here, unlike the int type codes of
 * QueryRefTypeBean and ReferralBean, so codes cannot be compared across these classes without a
 * conversion.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A system message: type is its type code; pushDatetime is also the paging cursor.
 */
public class SystemMsgBean implements Serializable {
    private String type;
    private int status;
    private String title;
    private String content;
    private String orderNo;
    private String teamId;
    /**
     * pushDatetime has only a getter and is kept as text, so a caller uses it as the paging cursor
     * exactly as received.
     */
    private String pushDatetime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String getPushDatetime() {
        return pushDatetime;
    }
}
