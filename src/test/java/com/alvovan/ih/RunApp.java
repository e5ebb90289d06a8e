package com.alvovan.ih;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The Run command (README): starts the backend stand-in, launches the app from its launcher entry on
 * Robolectric's device, lets its own flow run, then prints the screen it reached and saves a PNG of
 * it in target/run/. The user's taps and typing, if any, come in the system property run.steps,
 * separated by ';': tap:TEXT_OR_ID, scroll:TEXT (scrolls the list to a row showing it), longpress:TEXT_OR_ID, type:ID=TEXT, ime:ID (the keyboard's action
 * key), key:LABEL (a key of the key pad on screen), sms:ID=PHONE (types the SMS code the backend last
 * sent to PHONE, as the user reads it off the phone), item:N (taps item N of the list or grid shown),
 * image:NAME (puts a picture NAME.png in the app's storage, as a photo on the phone), back,
 * wait:SECONDS, launch (start it again); and the servers' part: publish:VERSION/MINVERSION (the back
 * office publishes an app version), endsessions (it signs everybody out), kickout (the IM server ends
 * the session: the account logged in elsewhere), push:ACCOUNT=TEXT (a patient's IM message),
 * card:ACCOUNT=JSON (a card the server sends in the patient's chat, as its JSON), notice
 * (a system notification), call:ACCOUNT=AUDIO|VIDEO (a patient calls), hangup (the patient hangs up).
 * Not a test: surefire runs it only when asked with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppDriver phone = new AppDriver();
        try {
            phone.launch(3000);
            show(phone, "launch");
            String steps = System.getProperty("run.steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
                if (step.startsWith("tap:")) {
                    phone.tap(arg);
                } else if (step.startsWith("longpress:")) {
                    phone.longPress(arg);
                } else if (step.startsWith("ime:")) {
                    phone.imeAction(arg);
                } else if (step.startsWith("type:")) {
                    phone.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else if (step.startsWith("scroll:")) {
                    phone.scrollTo(arg);
                } else if (step.startsWith("sms:")) {
                    phone.type(arg.substring(0, arg.indexOf('=')), phone.backend.sentCode(arg.substring(arg.indexOf('=') + 1)));
                } else if (step.startsWith("item:")) {
                    phone.tapItem(Integer.parseInt(arg));
                } else if (step.startsWith("image:")) {
                    phone.putImage(arg + ".png", 0xFF3F7FBF);
                } else if (step.startsWith("publish:")) {
                    phone.backend.publishVersion(arg.substring(0, arg.indexOf('/')), arg.substring(arg.indexOf('/') + 1));
                } else if (step.equals("endsessions")) {
                    phone.backend.endSessions();
                } else if (step.equals("kickout")) {
                    AuthServiceImpl.getInstance().setStatus(StatusCode.KICKOUT);
                    phone.settle(1000);
                } else if (step.startsWith("push:")) {
                    phone.push(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)).settle(500);
                } else if (step.startsWith("card:")) {
                    phone.pushCard(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)).settle(500);
                } else if (step.equals("notice")) {
                    CustomNotification notice = new CustomNotification();
                    notice.setContent("{\"type\":\"999\"}");
                    MsgServiceImpl.getInstance().receiveCustomNotification(notice);
                    phone.settle(1000);
                } else if (step.startsWith("call:")) {
                    AVChatManager.getInstance().receiveIncomingCall(arg.substring(0, arg.indexOf('=')),
                            AVChatType.valueOf(arg.substring(arg.indexOf('=') + 1)));
                    phone.settle(1000);
                } else if (step.equals("hangup")) {
                    AVChatManager.getInstance().receiveHangUp(AVChatManager.getInstance().getCurrentChat().getChatId());
                    phone.settle(1000);
                } else if (step.startsWith("key:")) {
                    key(phone, arg);
                } else if (step.equals("back")) {
                    phone.back();
                } else if (step.startsWith("wait:")) {
                    phone.settle(Long.parseLong(arg) * 1000);
                } else if (step.equals("launch")) {
                    phone.launch(3000);
                } else {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                show(phone, step);
            }
            File png = new File("target/run/screen.png");
            phone.png(png);
            System.out.println("(picture: " + png.getAbsolutePath() + ")");
        } finally {
            phone.close();
        }
    }

    /** Presses the key with the label on the key pad (KeyboardView) on screen, as a finger does. */
    static void key(AppDriver phone, String label) {
        KeyboardView pad = phone.view(KeyboardView.class);
        for (Keyboard.Key k : pad.getKeyboard().getKeys()) {
            if (k.label != null && k.label.toString().equals(label)) {
                float x = pad.getPaddingLeft() + k.x + k.width / 2f;
                float y = pad.getPaddingTop() + k.y + k.height / 2f;
                long now = SystemClock.uptimeMillis();
                pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                phone.settle(300);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private static void show(AppDriver phone, String after) {
        Activity a = phone.activity();
        System.out.println("== after " + after + ": " + (a == null ? "(no screen)" : a.getClass().getSimpleName()) + " ==");
        for (String text : phone.texts()) {
            System.out.println("  " + text);
        }
        if (phone.toast() != null) {
            System.out.println("  (last toast: " + phone.toast() + ")");
        }
    }
}
