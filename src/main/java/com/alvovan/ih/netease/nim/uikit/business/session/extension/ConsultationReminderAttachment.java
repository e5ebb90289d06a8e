/*
 * Holds one string for the consultationReminder type (217). It is read from and written to the
 * "msg" key, and the no-argument constructor fixes the type so the parser can create it before
 * calling fromJson.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 会诊提醒
 */

public class ConsultationReminderAttachment extends CustomAttachment {


    // attachment可以自定义添加，只要在super(int type)中定义一个唯一值，在CustomAttachmentType类中定义，

    /**
     * 富文本信息属性区分
     */
    private static final String KEY_DESC = "msg";
    /**
     * Null when the key is absent.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public ConsultationReminderAttachment() {
        super(CustomAttachmentType.consultationReminder);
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
