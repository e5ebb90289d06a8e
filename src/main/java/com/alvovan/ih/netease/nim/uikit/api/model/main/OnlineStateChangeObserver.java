/*
 * Callback that receives the set of accounts whose online state changed.
 */
package com.alvovan.ih.netease.nim.uikit.api.model.main;

import java.util.Set;

/**
 * Online state changes.
 */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
