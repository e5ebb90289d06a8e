package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A reminder about a drug.
 */
public class RemindDoctorAttachment extends CustomAttachment {

    private static final String KEY_DESC = "msg";
    private String msg;

    public RemindDoctorAttachment() {
        super(CustomAttachmentType.remindDoctor);
    }

    /**
     * Reads only "msg"; a missing key leaves msg null.
     */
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

    public String getMsg() {
        return msg;
    }
}
