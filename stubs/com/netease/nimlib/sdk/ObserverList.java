// Part of the NetEase IM SDK stand-in (no counterpart in the SDK): the observers registered for one
// kind of event, called on the main thread as the SDK does.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ObserverList<T> {

    private static Handler mainHandler;
    private final List<Observer<T>> observers = new ArrayList<>();

    public synchronized void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notify(final T event) {
        runOnMain(() -> {
            List<Observer<T>> copy;
            synchronized (ObserverList.this) {
                copy = new ArrayList<>(observers);
            }
            for (Observer<T> observer : copy) {
                observer.onEvent(event);
            }
        });
    }

    /** Runs at once when already on the main thread, otherwise posts to it. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postDelayed(runnable, 0);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        synchronized (ObserverList.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
