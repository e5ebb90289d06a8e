/*
 * Callbacks for friend and blacklist changes; each one receives the list of affected accounts,
 * with one method per kind of change.
 */
package com.alvovan.ih.netease.nim.uikit.api.model.contact;

import java.util.List;

/**
 * Friend and blacklist changes.
 */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> accounts);

    void onRemoveUserFromBlackList(List<String> accounts);
}
