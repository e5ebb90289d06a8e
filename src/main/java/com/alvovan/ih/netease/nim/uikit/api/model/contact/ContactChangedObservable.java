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
}
