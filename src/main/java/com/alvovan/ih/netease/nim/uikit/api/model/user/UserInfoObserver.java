/*
 * Callback that receives the accounts whose user profiles changed.
 */
package com.alvovan.ih.netease.nim.uikit.api.model.user;

import java.util.List;

/**
 * User profile changes.
 */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
