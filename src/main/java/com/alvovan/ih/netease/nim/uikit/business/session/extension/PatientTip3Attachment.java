/*
 * Holds one string for the prescribe type (5200) under the "msg" key. parseData reads it and
 * packData writes it, and the constructor fixes the type for the parser.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 拿到当前处方，需要提醒
 */

public class PatientTip3Attachment extends CustomAttachment {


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

    public PatientTip3Attachment() {
        super(CustomAttachmentType.prescribe);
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
