/*
 * Holds profile-change observers, added or dropped through one synchronized method.
 */
package com.alvovan.ih.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * The observers of user profile changes.
 */
public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        // Removing first stops duplicates; register false, or a null observer, leaves it out.
        observers.remove(observer);
        if (register && observer != null) {
            observers.add(observer);
        }
    }
}
