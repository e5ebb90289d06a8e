/*
 * Holds contact-change observers, added or dropped through one synchronized method.
 */
package com.alvovan.ih.netease.nim.uikit.api.model.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The observers of friend and blacklist changes.
 */
public class ContactChangedObservable {

    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        // Removing first keeps at most one entry per observer; a null observer is never added.
        observers.remove(observer);
        if (register && observer != null) {
            observers.add(observer);
        }
    }
}
