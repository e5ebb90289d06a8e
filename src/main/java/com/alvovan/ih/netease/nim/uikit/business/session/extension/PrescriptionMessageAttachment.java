package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * The prompt to open a prescription.
 */
public class PrescriptionMessageAttachment extends CustomAttachment {

    private static final String KEY_DESC = "msg";
    private String msg;

    public PrescriptionMessageAttachment() {
        super(CustomAttachmentType.showPrescriptionMessage);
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
