/*
 * Custom message payload for a completed medical record: parseData reads orderNo, msg and to from
 * JSON, and packData writes the same three keys back, so a round trip keeps them.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * The message that a medical record is complete.
 */
public class CasesCompleteAttachment extends CustomAttachment {

    private String orderNo;
    private String msg;
    private String to;// the patient's IM account

    public CasesCompleteAttachment() {
        super(CustomAttachmentType.CasesComplete);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson returns null for a missing key, so absent fields become null instead of
        // failing.
        orderNo = data.getString("orderNo");
        msg = data.getString("msg");
        to = data.getString("to");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("orderNo", orderNo);
        data.put("msg", msg);
        data.put("to", to);
        return data;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getMsg() {
        return msg;
    }

    public String getTo() {
        return to;
    }
}
