// Stand-in for the NetEase AVChat SDK's AVChatParameters: names of call settings.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatParameters {
    public static final String KEY_VIDEO_ROTATE_IN_RENDING = "video_rotate_in_rending";
}
