/*
 * Holds one string for the CloseInquiry type (213), read from and written to the "msg" key. The
 * constructor fixes the type so that CustomAttachParser can create it before fromJson fills msg.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 无人接单，提醒医生结束
 */

public class PatientInquiryCloseAttachment extends CustomAttachment {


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

    public PatientInquiryCloseAttachment() {
        super(CustomAttachmentType.CloseInquiry);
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
