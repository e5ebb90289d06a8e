/*
 * Holds one string for the startPrescription type (5100) under the "msg" key. parseData fills it
 * from the object given to fromJson, and packData returns it for the base class to wrap.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 7   医生： 开始处方
 */

public class PatientTip2Attachment extends CustomAttachment {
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

    public PatientTip2Attachment() {
        super(CustomAttachmentType.startPrescription);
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
