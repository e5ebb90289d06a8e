/*
 * Holds one string for the PatientInfo_tip type (203) under the "msg" key. It is filled by
 * parseData through fromJson and emitted by packData.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 提示信息类
 */

public class PatientTipAttachment extends CustomAttachment {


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

    public PatientTipAttachment() {
        super(CustomAttachmentType.PatientInfo_tip);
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
