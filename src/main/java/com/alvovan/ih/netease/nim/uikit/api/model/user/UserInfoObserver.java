package com.alvovan.ih.netease.nim.uikit.api.model.user;

import java.util.List;

/**
 * 用户资料变更
 */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
