package com.alvovan.ih.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of a multi-step flow, closed together when the flow completes.
 */
public class CacheActivity {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    /** Finishes every cached screen and empties the cache. */
    public static void finishActivity() {
        for (Activity activity : sActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
