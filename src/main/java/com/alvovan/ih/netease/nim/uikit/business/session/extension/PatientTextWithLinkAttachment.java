/*
 * Holds one text for the p2pPlainColorTextInfo type (102). Unlike the sibling attachments, it
 * keeps the text under the "desc" key; parseData reads it, packData writes it, and getDesc and
 * setDesc expose it.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

public class PatientTextWithLinkAttachment extends CustomAttachment {
    // attachment可以自定义添加，只要在super(int type)中定义一个唯一值，在CustomAttachmentType类中定义，

    /**
     * 富文本信息属性区分
     */
    private static final String KEY_DESC = "desc";
    /**
     * Null when the parsed object has no "desc" key.
     */
    private String desc;

    public PatientTextWithLinkAttachment() {
        super(CustomAttachmentType.p2pPlainColorTextInfo);
    }


    @Override
    protected void parseData(JSONObject data) {
        desc = data.getString(KEY_DESC);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_DESC, desc);
        return data;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The parameter name differs, but the value still goes into desc and is sent under "desc".
     */
    public void setDesc(String title) {
        this.desc = title;
    }
}
