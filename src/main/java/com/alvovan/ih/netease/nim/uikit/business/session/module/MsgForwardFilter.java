package com.alvovan.ih.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息转发过滤器：返回 true 的消息不提供转发
 */
public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}
