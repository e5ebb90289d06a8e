package com.alvovan.ih.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Forward filter: messages it returns true for cannot be forwarded.
 */
public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}
