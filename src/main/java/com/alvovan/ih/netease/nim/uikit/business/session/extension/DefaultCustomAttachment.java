/*
 * Fallback for types the parser does not list. It keeps the whole received object as a JSON
 * string, reports type 0, and parses the string back when packed.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认的Attachment
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        // If content is null or not a JSON object, t stays null and the packed output has no
        // "data" key.
        JSONObject t = null;
        try {
            t = JSONObject.parseObject(content);
        } catch (Exception e) {

        }

        return t;
    }

    public String getContent() {
        return content;
    }
}
