/*
 * Keeps a list of live activities in creation order on one shared instance, adding each one in
 * onActivityCreated and removing it in onActivityDestroyed. getTopActivity reads the end of that
 * list, and finishAllActivities finishes every entry and empties the list. The other lifecycle
 * callbacks do nothing.
 */
package com.alvovan.ih.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities (registered once from the Application) so they can all be
 * closed when the user leaves the app.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /** Starts tracking the application's activities. */
    public void init(Application application) {
        // Unregistering first makes a second init harmless; without it the callbacks would run
        // twice and each activity would be added twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity started last that is still alive, or null. */
    @Nullable
    public Activity getTopActivity() {
        // The order is creation order, so this is the newest activity not yet destroyed, whether
        // or not it is in front.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivities() {
        // Loops over a copy, so a change to the list during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once; later destroy callbacks for these activities find nothing to remove.
        mActivities.clear();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
