/*
 * Holds one string for the Endnquiry type (211) under the "msg" key. parseData and packData move
 * it between the object and the JSON, and the constructor supplies the type code.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 完成问诊
 */

public class PatientInquiryEndAttachment extends CustomAttachment {


    // attachment可以自定义添加，只要在super(int type)中定义一个唯一值，在CustomAttachmentType类中定义，

    /**
     * 富文本信息属性区分
     */
    private static final String KEY_DESC = "msg";
    /**
     * Null when the parsed object lacks "msg".
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public PatientInquiryEndAttachment() {
        super(CustomAttachmentType.Endnquiry);
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString(KEY_DESC);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_DESC, msg);
        return data;
    }
}
