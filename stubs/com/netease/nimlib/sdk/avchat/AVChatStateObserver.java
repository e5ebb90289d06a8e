// Stand-in for the NetEase AVChat SDK's AVChatStateObserver: a call connected; members of a room
// came or went.
package com.netease.nimlib.sdk.avchat;

public interface AVChatStateObserver {
    void onCallEstablished();

    void onUserJoined(String account);

    void onUserLeave(String account, int event);
}
