/*
 * Carries the message for type CasesWrite (210) with an order number and a message text. parseData
 * fills both from the object given to fromJson, and packData writes them back under the same keys
 * for the base class to wrap with the type.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 *写病历的消息
 */

public class CasesWriteAttachment extends CustomAttachment {

    private String orderNo;

    /**
     * Null when the object given to fromJson has no "msg" key.
     */
    private String msg;//文未

    public CasesWriteAttachment() {
        super(CustomAttachmentType.CasesWrite);
    }

    @Override
    protected void parseData(JSONObject data) {
        orderNo = data.getString("orderNo");
        msg = data.getString("msg");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("orderNo", orderNo);
        data.put("msg", msg);
        return data;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
