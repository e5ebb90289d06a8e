package com.alvovan.ih.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Revoke filter: messages it returns true for cannot be revoked.
 */
public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
