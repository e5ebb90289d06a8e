package com.alvovan.ih.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料变更的观察者
 */
public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        observers.remove(observer);
        if (register && observer != null) {
            observers.add(observer);
        }
    }
}
