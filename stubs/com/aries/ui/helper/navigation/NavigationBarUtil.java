// Stand-in for UIWidget's NavigationBarUtil (com.aries.ui, not served).
package com.aries.ui.helper.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    /** Whether the screen shows a navigation bar: the real display is larger than the usable one. */
    public static boolean hasNavBar(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        WindowManager wm = c instanceof Activity ? ((Activity) c).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0;
    }
}
