package com.alvovan.ih.netease.nim.uikit.api.model.contact;

import java.util.List;

/**
 * 好友关系和黑名单变更
 */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> accounts);

    void onRemoveUserFromBlackList(List<String> accounts);
}
