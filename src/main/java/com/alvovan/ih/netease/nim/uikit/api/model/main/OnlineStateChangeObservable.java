package com.alvovan.ih.netease.nim.uikit.api.model.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 在线状态变更的观察者
 */
public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        observers.remove(observer);
        if (register && observer != null) {
            observers.add(observer);
        }
    }

    public void notifyOnlineStateChange(Set<String> accounts) {
        List<OnlineStateChangeObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (OnlineStateChangeObserver observer : copy) {
            observer.onlineStateChange(accounts);
        }
    }
}
