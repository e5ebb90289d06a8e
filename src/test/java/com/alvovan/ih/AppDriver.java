package com.alvovan.ih;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The phone's part, played on Robolectric's device: starts the backend stand-in and points the app
 * at it, launches the launcher activity the manifest declares, lets time pass while the app's own
 * flow runs (following the activities it starts and finishes), and taps, types and reads the screen
 * as a user does. Used by the tests and by the Run command.
 */
public class AppDriver {

    public final BackendServer backend;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public AppDriver() {
        backend = BackendServer.start(0);
        System.setProperty("ih.server.url", backend.url());
    }

    public void close() {
        backend.stop();
    }

    /** Starts the app as the launcher does, then lets it run for the given time. */
    public AppDriver launch(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(main);
        return settle(millis);
    }

    /**
     * Launches the app and logs in as a user does: the agreement (first launch only), the phone, the
     * ticked box, 登录, 密码登录, the password, 登录. Ends where the app went (MainActivity on success).
     */
    public AppDriver loginWithPassword(String mobile, String password) {
        launch(1500);
        if (texts().contains("同意并继续")) {
            tap("同意并继续");
        }
        type("login_et_phone", mobile);
        tap("rl_image");
        tap("登录");
        tap("密码登录");
        type("et_login_password", password);
        tap("password_bt_complete");
        return settle(3000);
    }

    /** Lets the clock run for the given time in small steps, with the network threads answering. */
    public AppDriver settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            follow();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        follow();
        return this;
    }

    /** Starts the activities the app asked for and drops the finished ones. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(the app asked another app for: " + next + ")");
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            }
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().start().resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** The activity on top, or null once the app has left the screen. */
    public Activity activity() {
        follow();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The top window's root view: a dialog or popup over the activity, else the activity's. */
    public View window() {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = wm.getRootView(names[i]);
            if (root != null && root.isShown() && root.getWidth() > 0) {
                return root;
            }
        }
        Activity a = activity();
        return a == null ? null : a.getWindow().getDecorView();
    }

    /** The texts the user sees on screen in the top window, in layout order (empty fields show their hint). */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        View root = window();
        if (root != null) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 || t.getHint() == null ? t.getText() : t.getHint();
            if (s.toString().trim().length() > 0) {
                out.add(s.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Taps the shown view whose text is the given one (or a view with that id name), then lets 1 s pass. */
    public AppDriver tap(String textOrId) {
        View v = find(window(), textOrId);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + textOrId + "\" on " + texts());
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        return settle(1000);
    }

    /** Types into the field with the given id name (as a user would, replacing its text). */
    public AppDriver type(String idName, String text) {
        View v = find(window(), idName);
        if (!(v instanceof EditText)) {
            throw new AssertionError("no field " + idName + " on " + texts());
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        return settle(200);
    }

    /** Long-presses the shown view whose text is the given one (or a view with that id name), then lets 1 s pass. */
    public AppDriver longPress(String textOrId) {
        View v = find(window(), textOrId);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + textOrId + "\" on " + texts());
        }
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        return settle(1000);
    }

    /** Presses the keyboard's action key (done, search...) for the field with the given id name. */
    public AppDriver imeAction(String idName) {
        View v = find(window(), idName);
        if (!(v instanceof EditText)) {
            throw new AssertionError("no field " + idName + " on " + texts());
        }
        ((EditText) v).onEditorAction(((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION);
        return settle(1000);
    }

    /** Draws the top activity as the phone does each frame: a ViewPager's page slides in on its draw passes. */
    public AppDriver frame() {
        Activity a = activity();
        if (a == null) {
            return this;
        }
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            root.draw(new Canvas(bitmap));
            settle(250);
        }
        return this;
    }

    /** Presses Back on the top activity. */
    public AppDriver back() {
        activity().onBackPressed();
        return settle(500);
    }

    private static View find(View v, String key) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(key)) {
            return v;
        }
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    return v;
                }
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast shown, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves a picture of the top activity with the windows over it. */
    public void png(File file) throws IOException {
        Activity a = activity();
        View base = a != null ? a.getWindow().getDecorView() : window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        View top = window();
        if (top != null && top != base) {
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
