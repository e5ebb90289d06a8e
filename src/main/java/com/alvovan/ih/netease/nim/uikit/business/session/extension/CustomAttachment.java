/*
 * Base class for every custom attachment. Subclasses fix a type code through the constructor, fill
 * their fields in parseData and build their payload in packData. toJson then wraps that payload
 * with the type through CustomAttachParser.packData.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息Attachment
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        // A null object skips parseData and leaves the subclass fields at their defaults.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public int getType() {
        return type;
    }

}
