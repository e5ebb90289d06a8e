// Stand-in for the NetEase AVChat SDK's AVChatAttachment: the record of a finished call, kept as a
// message of the session.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    private final AVChatType type;
    private final AVChatRecordState state;
    private final int duration;

    public AVChatAttachment(AVChatType type, AVChatRecordState state, int duration) {
        this.type = type;
        this.state = state;
        this.duration = duration;
    }

    public AVChatType getType() {
        return type;
    }

    public AVChatRecordState getState() {
        return state;
    }

    /** Talk time in seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"type\":" + type.getValue() + ",\"state\":\"" + state + "\",\"duration\":" + duration + "}";
    }
}
