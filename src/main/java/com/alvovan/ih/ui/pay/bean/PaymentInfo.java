/*
 * Holds the six values of a WeChat app payment request as plain strings, under WeChat's lower-case
 * names. Each field is null until its setter is called.
 */
package com.alvovan.ih.ui.pay.bean;

/**
 * The fields of a WeChat app payment request, as the server signed them.
 */
public class PaymentInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as text, as WeChat's payment request takes it.
     */
    private String timestamp;
    /**
     * The signature covers the other five fields, so changing any of them after the server signed
     * makes the request invalid.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** Logged before paying; the signature is left out. */
    @Override
    public String toString() {
        // Fields that were never set print as the word null.
        return "PaymentInfo{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
                + ", noncestr=" + noncestr + ", timestamp=" + timestamp + "}";
    }
}
