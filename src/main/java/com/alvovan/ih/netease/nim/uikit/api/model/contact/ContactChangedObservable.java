package com.alvovan.ih.netease.nim.uikit.api.model.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友关系和黑名单变更的观察者
 */
public class ContactChangedObservable {

    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        observers.remove(observer);
        if (register && observer != null) {
            observers.add(observer);
        }
    }

    private synchronized List<ContactChangedObserver> copy() {
        return new ArrayList<>(observers);
    }

    public void notifyAddedOrUpdated(List<String> accounts) {
        for (ContactChangedObserver observer : copy()) {
            observer.onAddedOrUpdatedFriends(accounts);
        }
    }

    public void notifyDelete(List<String> accounts) {
        for (ContactChangedObserver observer : copy()) {
            observer.onDeletedFriends(accounts);
        }
    }

    public void notifyAddToBlackList(List<String> accounts) {
        for (ContactChangedObserver observer : copy()) {
            observer.onAddUserToBlackList(accounts);
        }
    }

    public void notifyRemoveFromBlackList(List<String> accounts) {
        for (ContactChangedObserver observer : copy()) {
            observer.onRemoveUserFromBlackList(accounts);
        }
    }
}
