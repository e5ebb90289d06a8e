package com.alvovan.ih;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.mphttp.MPHttp;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    /** What the app asked other apps for (the installer, the dialer, the browser...). */
    public final List<Intent> otherApps = new ArrayList<>();

    public AppDriver() {
        freshProcess();
        backend = BackendServer.start(0);
        System.setProperty("ih.server.url", backend.url());
    }

    /**
     * Each test is a new process on the phone, but Robolectric keeps the app's classes between tests:
     * the tap guard's last-tap time (a clock reading of the test before) starts clear again, and the
     * event bus has none of the earlier tests' screens subscribed.
     */
    private static void freshProcess() {
        try {
            for (String name : new String[]{"sLastClickTime", "sLastExitTime"}) {
                Field field = NoDoubleClickUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setLong(null, 0);
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone is put away: its screens are destroyed, the backend stops. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (i == stack.size() - 1) {
                c.pause().stop();
            }
            c.destroy();
        }
        stack.clear();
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
        return settleUntil(() -> activity() instanceof MainActivity, 15000).settle(1000);
    }

    /** Lets the clock run for the given time in small steps, with the network threads answering. */
    public AppDriver settle(long millis) {
        for (long t = 0; follow() || busy() ? t < millis + 10000 : t < millis; t += 50) {
            try {
                Thread.sleep(busy() ? 20 : 5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!stack.isEmpty()) {
                frame(stack.get(stack.size() - 1).get().getWindow().getDecorView());
            }
        }
        return this;
    }

    /** The app's requests still on the way (the network takes real time). */
    private static boolean busy() {
        Dispatcher calls = MPHttp.getClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() > 0;
    }

    /** The display's frame: scrolling views (a pager turning to a tab) move on as drawing makes them. */
    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                frame(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Lets the clock run until the condition holds (network work takes real time), at most the given time. */
    public AppDriver settleUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 200) {
            settle(200);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    /** Starts the activities the app asked for and drops the finished ones, handing their results back. */
    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult asked;
        while ((asked = nextStarted()) != null) {
            Intent next = asked.intent;
            if (next.getComponent() == null) {
                System.out.println("(the app asked another app for: " + next + ")");
                otherApps.add(next);
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            }
            start(next);
            requestCodes.put(stack.get(stack.size() - 1), asked.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                changed = true;
                stack.remove(i);
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                Integer requestCode = requestCodes.remove(c);
                if (i == stack.size() && i > 0) {
                    Activity caller = stack.get(i - 1).get();
                    if (requestCode != null && requestCode >= 0) {
                        shadowOf(caller).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    stack.get(i - 1).restart().resume();
                }
            }
        }
        return changed;
    }

    /** The next activity start the app asked for, with its request code (-1 without one), or null. */
    private static ShadowActivity.IntentForResult nextStarted() {
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        try {
            Method next = instrumentation.getClass().getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            ShadowActivity.IntentForResult asked = (ShadowActivity.IntentForResult) next.invoke(instrumentation);
            if (asked != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return asked;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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

    /** The top window's root view: a dialog or popup of the top activity, else the activity's own. */
    public View window() {
        Activity a = activity();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = wm.getRootView(names[i]);
            if (root != null && root.isShown() && root.getWidth() > 0
                    && (a == null || owner(root.getContext()) == a && root != a.getWindow().getDecorView())) {
                return root;
            }
        }
        return a == null ? null : a.getWindow().getDecorView();
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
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

    /** Taps the shown view whose text is the given one (or a view with that id name, or "outer/inner"), then lets 1 s pass. */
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

    /** Scrolls the shown list until a row shows the text, as a finger would (rows below the screen are not made). */
    public AppDriver scrollTo(String text) {
        RecyclerView list = null;
        for (RecyclerView v : views(window(), RecyclerView.class)) {
            if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                list = v;
            }
        }
        if (list == null) {
            throw new AssertionError("no list on " + texts());
        }
        list.scrollToPosition(0);
        settle(200);
        for (int i = 0; i < 30 && !texts().contains(text); i++) {
            list.scrollBy(0, list.getHeight() / 3);
            settle(200);
        }
        if (!texts().contains(text)) {
            throw new AssertionError(text + " not on " + texts());
        }
        return this;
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

    /** Taps the item at the position of the first list or grid shown in the top window, then lets 1 s pass. */
    public AppDriver tapItem(int position) {
        AdapterView<?> list = firstList(window());
        if (list == null) {
            throw new AssertionError("no list on " + texts());
        }
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        return settle(1000);
    }

    private static AdapterView<?> firstList(View v) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A patient's text message as the IM server delivers it. */
    public AppDriver push(String account, String text) {
        MsgServiceImpl.getInstance().receiveMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
        return settle(500);
    }

    /** A card the server posts into the patient's chat: the custom message's JSON. */
    public AppDriver pushCard(String account, String json) {
        IMMessage card = new IMMessage(account, SessionTypeEnum.P2P, MsgTypeEnum.custom, account);
        card.setAttachment(MsgServiceImpl.getInstance().parseAttachment(json));
        MsgServiceImpl.getInstance().receiveMessage(card);
        return settle(500);
    }

    /** Puts a small picture in the app's storage, where the image picker finds it (a photo on the phone). */
    public File putImage(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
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

    /** Presses Back on the top activity. */
    public AppDriver back() {
        activity().onBackPressed();
        return settle(500);
    }

    /** The shown view with the text or id name; "outer/inner" looks for inner within outer. */
    private static View find(View v, String key) {
        View found = findOne(v, key);
        int slash = key.indexOf('/');
        return found != null || slash < 0 ? found : find(find(v, key.substring(0, slash)), key.substring(slash + 1));
    }

    private static View findOne(View v, String key) {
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
                View found = findOne(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the top window (the dictation dialog's field, say), or null. */
    public <T extends View> T view(Class<T> type) {
        List<T> found = views(window(), type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views of the type under the root (itself included), in layout order, shown or not. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The web view of the top screen (BrowserActivity). */
    public WebView web() {
        return activity().findViewById(R.id.wv_browser_view);
    }

    /** The address the web view was last told to load. */
    public String loadedUrl() {
        return shadowOf(web()).getLastLoadedUrl();
    }

    /** Calls a method of the page's JS bridge "Native" with its JSON argument, as the page does, then lets 1 s pass. */
    public AppDriver bridge(String method, String json) throws ReflectiveOperationException {
        Object bridge = shadowOf(web()).getJavascriptInterface("Native");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
        return settle(1000);
    }

    /** The code the app ends its process with during the action (System.exit, caught here), or -1 if it does not. */
    public int exitCode(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
        } catch (SecurityException exited) {
            // the process ended here
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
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
