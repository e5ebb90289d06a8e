// Stand-in for the BJCA certificate SDK (cn.org.bjca.sdk.core, vendor AAR and service): keeps on the
// device (SharedPreferences) the certificate that its calls create: certDown issues one for the
// phone, valid a year, protected by a PIN the user sets; certUpdate renews it, certResetPin changes
// the PIN, drawStamp stores a stamp the user draws with the finger as PNG base64. Each call answers
// its YWXListener with JSON {"status":"0"|"1","message":...} plus its data.
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import cn.org.bjca.sdk.core.values.EnvType;

public final class BJCASDK {

    private static final long VALIDITY = 365L * 24 * 60 * 60 * 1000;
    private static final String K_PHONE = "phone", K_SN = "sn", K_PIN = "pin", K_START = "start",
            K_END = "end", K_STAMP = "stamp";
    private static BJCASDK sInstance;
    private EnvType mEnv = EnvType.INTEGRATE;

    private BJCASDK() {
    }

    public static synchronized BJCASDK getInstance() {
        if (sInstance == null) {
            sInstance = new BJCASDK();
        }
        return sInstance;
    }

    public void setServerUrl(EnvType env) {
        mEnv = env;
    }

    private SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("bjca_cert_" + mEnv.name(), Context.MODE_PRIVATE);
    }

    public boolean existsCert(Context context) {
        return store(context).contains(K_SN);
    }

    /** The stamp as PNG base64, or null when none was drawn. */
    public String getStampPic(Context context) {
        return existsCert(context) ? store(context).getString(K_STAMP, null) : null;
    }

    public void getUserInfo(Context context, String clientId, YWXListener listener) {
        String answer;
        if (empty(clientId)) {
            answer = fail("clientId不能为空");
        } else if (!existsCert(context)) {
            answer = fail("证书不存在，请先下载证书");
        } else {
            SharedPreferences s = store(context);
            answer = ok("成功", "phone", s.getString(K_PHONE, ""), "certSn", s.getString(K_SN, ""),
                    "startTime", time(s.getLong(K_START, 0)), "endTime", time(s.getLong(K_END, 0)),
                    "existsStamp", s.contains(K_STAMP));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.callback(answer));
    }

    /** Issues the certificate for phone once the user has set a six-digit PIN. */
    public void certDown(Activity activity, String clientId, String phone, YWXListener listener) {
        if (empty(clientId)) {
            listener.callback(fail("clientId不能为空"));
            return;
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            listener.callback(fail("手机号格式不正确"));
            return;
        }
        pinDialog(activity, "设置证书PIN码", new String[]{"6位数字PIN码", "再次输入PIN码"}, listener, pins -> {
            if (!pins[0].matches("\\d{6}")) {
                return "PIN码须为6位数字";
            }
            if (!pins[0].equals(pins[1])) {
                return "两次输入的PIN码不一致";
            }
            String sn = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            long now = System.currentTimeMillis();
            store(activity).edit().clear().putString(K_PHONE, phone).putString(K_SN, sn)
                    .putString(K_PIN, hash(sn, pins[0])).putLong(K_START, now).putLong(K_END, now + VALIDITY).apply();
            listener.callback(ok("证书下载成功"));
            return null;
        });
    }

    /** Renews the certificate for another year after the PIN is checked. */
    public void certUpdate(Activity activity, String clientId, YWXListener listener) {
        if (!checkCert(activity, clientId, listener)) {
            return;
        }
        pinDialog(activity, "更新证书", new String[]{"证书PIN码"}, listener, pins -> {
            SharedPreferences s = store(activity);
            if (!hash(s.getString(K_SN, ""), pins[0]).equals(s.getString(K_PIN, ""))) {
                return "PIN码错误";
            }
            long now = System.currentTimeMillis();
            s.edit().putLong(K_START, now).putLong(K_END, Math.max(now, s.getLong(K_END, now)) + VALIDITY).apply();
            listener.callback(ok("证书更新成功"));
            return null;
        });
    }

    /** Shows the certificate's details. */
    public void showCertActivity(Activity activity, String clientId, YWXListener listener) {
        if (!checkCert(activity, clientId, listener)) {
            return;
        }
        SharedPreferences s = store(activity);
        String details = "持有人手机号：" + s.getString(K_PHONE, "") + "\n证书序列号：" + s.getString(K_SN, "")
                + "\n有效期：" + time(s.getLong(K_START, 0)) + " 至 " + time(s.getLong(K_END, 0))
                + "\n签章：" + (s.contains(K_STAMP) ? "已设置" : "未设置");
        new AlertDialog.Builder(activity).setTitle("证书信息").setMessage(details)
                .setPositiveButton("确定", null)
                .setOnDismissListener(d -> listener.callback(ok("成功")))
                .show();
    }

    /** Lets the user draw the stamp with the finger and keeps it as PNG base64. */
    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        if (!checkCert(activity, clientId, listener)) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        DrawPad pad = new DrawPad(activity, 4 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(200 * density)));
        Button clear = new Button(activity);
        clear.setText("清除");
        clear.setOnClickListener(v -> pad.clear());
        layout.addView(clear);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("请在框内手写签名").setView(layout)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create();
        boolean[] answered = {false};
        dialog.setOnDismissListener(d -> {
            if (!answered[0]) {
                listener.callback(fail("用户取消"));
            }
        });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (pad.isEmpty()) {
                dialog.setTitle("签名为空，请手写签名");
                return;
            }
            String base64 = Base64.encodeToString(pad.toPng(), Base64.NO_WRAP);
            store(activity).edit().putString(K_STAMP, base64).apply();
            answered[0] = true;
            dialog.dismiss();
            listener.callback(ok("成功", "stampPic", base64));
        });
    }

    /** Changes the PIN after the old one is checked. */
    public void certResetPin(Activity activity, String clientId, YWXListener listener) {
        if (!checkCert(activity, clientId, listener)) {
            return;
        }
        pinDialog(activity, "修改证书PIN码", new String[]{"原PIN码", "新的6位数字PIN码", "再次输入新PIN码"}, listener, pins -> {
            SharedPreferences s = store(activity);
            String sn = s.getString(K_SN, "");
            if (!hash(sn, pins[0]).equals(s.getString(K_PIN, ""))) {
                return "原PIN码错误";
            }
            if (!pins[1].matches("\\d{6}")) {
                return "PIN码须为6位数字";
            }
            if (!pins[1].equals(pins[2])) {
                return "两次输入的PIN码不一致";
            }
            s.edit().putString(K_PIN, hash(sn, pins[1])).apply();
            listener.callback(ok("PIN码修改成功"));
            return null;
        });
    }

    private boolean checkCert(Context context, String clientId, YWXListener listener) {
        if (empty(clientId)) {
            listener.callback(fail("clientId不能为空"));
            return false;
        }
        if (!existsCert(context)) {
            listener.callback(fail("证书不存在，请先下载证书"));
            return false;
        }
        return true;
    }

    private interface PinCheck {
        /** Returns the error to show, or null when done. */
        String onPins(String[] pins);
    }

    private static void pinDialog(Activity activity, String title, String[] hints, YWXListener listener, PinCheck check) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        EditText[] fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(activity);
            fields[i].setHint(hints[i]);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            layout.addView(fields[i]);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(layout)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create();
        boolean[] answered = {false};
        dialog.setOnDismissListener(d -> {
            if (!answered[0]) {
                listener.callback(fail("用户取消"));
            }
        });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String[] pins = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                pins[i] = fields[i].getText().toString().trim();
            }
            String error = check.onPins(pins);
            if (error != null) {
                fields[0].setError(error);
                return;
            }
            answered[0] = true;
            dialog.dismiss();
        });
    }

    private static String hash(String salt, String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + ":" + pin).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    private static String ok(String message, Object... data) {
        try {
            JSONObject json = new JSONObject().put("status", "0").put("message", message);
            for (int i = 0; i + 1 < data.length; i += 2) {
                json.put((String) data[i], data[i + 1]);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fail(String message) {
        try {
            return new JSONObject().put("status", "1").put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A white pad the user writes on with the finger. */
    private static final class DrawPad extends View {
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mEmpty = true;

        DrawPad(Context context, float stroke) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mPath.moveTo(event.getX(), event.getY());
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(event.getX(), event.getY());
                    mEmpty = false;
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        boolean isEmpty() {
            return mEmpty;
        }

        void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        /** The strokes on a transparent ground, as PNG. */
        byte[] toPng() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawPath(mPath, mPaint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bitmap.recycle();
            return out.toByteArray();
        }
    }
}
