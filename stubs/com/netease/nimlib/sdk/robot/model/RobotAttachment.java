// Stand-in for the NetEase IM SDK's RobotAttachment: the payload of a robot message (none reach
// this app, but the kit filters them).
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RobotAttachment implements MsgAttachment {
    private final boolean robotSend;
    private final String content;

    public RobotAttachment(boolean robotSend, String content) {
        this.robotSend = robotSend;
        this.content = content;
    }

    /** True when the robot sent the message, false when a user asked the robot. */
    public boolean isRobotSend() {
        return robotSend;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"robotSend\":" + robotSend + ",\"content\":" + org.json.JSONObject.quote(content) + "}";
    }
}
