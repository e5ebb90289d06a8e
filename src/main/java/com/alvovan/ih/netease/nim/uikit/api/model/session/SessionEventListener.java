package com.alvovan.ih.netease.nim.uikit.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Taps on avatars and receipts in the chat screen.
 */
public interface SessionEventListener {

    void onAvatarClicked(Context context, IMMessage message, String accid);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onAckMsgClicked(Context context, IMMessage message);
}
