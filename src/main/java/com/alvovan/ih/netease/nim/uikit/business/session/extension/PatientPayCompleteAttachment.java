/*
 * Holds one string for the PatientPay type, whose code is -1. The text is kept under the "msg"
 * key, which parseData reads and packData writes, and unlike several sibling classes it has a
 * setter.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 患者信息  完成问诊支付
 */

public class PatientPayCompleteAttachment extends CustomAttachment {

    // attachment可以自定义添加，只要在super(int type)中定义一个唯一值，在CustomAttachmentType类中定义，

    private static final String MSG = "msg";

    /**
     * Null when the parsed object has no "msg" key.
     */
    private String msg;

    public PatientPayCompleteAttachment() {
        super(CustomAttachmentType.PatientPay);
    }


    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString(MSG);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(MSG, msg);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
