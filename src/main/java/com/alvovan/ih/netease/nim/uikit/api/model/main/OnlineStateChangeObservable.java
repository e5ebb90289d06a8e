/*
 * Holds online-state observers, added or dropped through one synchronized method.
 */
package com.alvovan.ih.netease.nim.uikit.api.model.main;

import java.util.ArrayList;
import java.util.List;

/**
 * The observers of online state changes.
 */
public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        // Removing before adding keeps one entry per observer; a false flag or a null observer
        // only removes.
        observers.remove(observer);
        if (register && observer != null) {
            observers.add(observer);
        }
    }
}
