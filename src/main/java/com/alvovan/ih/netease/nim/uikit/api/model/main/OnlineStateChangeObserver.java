package com.alvovan.ih.netease.nim.uikit.api.model.main;

import java.util.Set;

/**
 * 在线状态变更
 */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
