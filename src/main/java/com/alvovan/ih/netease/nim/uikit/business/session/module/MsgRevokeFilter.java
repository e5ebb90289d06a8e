package com.alvovan.ih.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息撤回过滤器：返回 true 的消息不提供撤回
 */
public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
