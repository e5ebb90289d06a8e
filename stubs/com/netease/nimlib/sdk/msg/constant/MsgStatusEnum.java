// Stand-in for the NetEase IM SDK's MsgStatusEnum: the sending state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft,
    sending,
    success,
    fail
}
