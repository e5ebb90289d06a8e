// Stand-in for the NetEase AVChat SDK's AVChatRecordState: how a call ended, as kept in its record.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success,
    Missed,
    Rejected,
    Canceled
}
