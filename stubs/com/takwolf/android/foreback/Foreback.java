// Stand-in for Foreback (com.takwolf.android.foreback, not served): counts the started activities
// through ActivityLifecycleCallbacks; the app is in the foreground while one is started.
package com.takwolf.android.foreback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class Foreback {

    private static final Callbacks CALLBACKS = new Callbacks();
    private static Application sApplication;
    private static int sStarted;

    private Foreback() {
    }

    public static void init(Application application) {
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sApplication = application;
        sStarted = 0;
        application.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static boolean isApplicationInTheForeground() {
        return sStarted > 0;
    }

    public static boolean isApplicationInTheBackground() {
        return sStarted <= 0;
    }

    private static final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            sStarted++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sStarted = Math.max(0, sStarted - 1);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
