// Stand-in for iFlytek MSC's RecognizerDialog (com.iflytek.cloud.ui, vendor SDK): the microphone is
// a device this host lacks, so the dialog takes typed text in place of speech and hands it to the
// listener as the SDK's dictation result JSON ({"sn":1,"ls":true,...,"ws":[{"cw":[{"w":text}]}]}).
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

    private static final int ERROR_NO_INPUT = 10118;
    private static final int ERROR_NOT_INITIALIZED = 21001;
    private final EditText mInput;
    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, InitListener listener) {
        super(context);
        SpeechRecognizer.createRecognizer(context, listener);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("请输入要听写的内容");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF333333);
        layout.addView(title);
        mInput = new EditText(context);
        mInput.setMinLines(2);
        mInput.setGravity(Gravity.TOP | Gravity.START);
        layout.addView(mInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(context);
        ok.setText("完成");
        ok.setOnClickListener(v -> finishInput());
        layout.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        if (SpeechUtility.getUtility() == null) {
            // no engine set up: like the SDK, report instead of listening
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mListener != null) {
                    mListener.onError(new SpeechError(ERROR_NOT_INITIALIZED, "语音组件未初始化"));
                }
            });
            return;
        }
        mInput.setText("");
        super.show();
    }

    private void finishInput() {
        String text = mInput.getText().toString().trim();
        dismiss();
        if (mListener == null) {
            return;
        }
        if (text.isEmpty()) {
            mListener.onError(new SpeechError(ERROR_NO_INPUT, "您好像没有说话哦"));
            return;
        }
        // The whole text arrives as one result with isLast true. The SDK's dialog can deliver
        // partial results first and marks only the final one as last.
        mListener.onResult(new RecognizerResult(toIatJson(text)), true);
    }

    /** The dictation result form: one word group holding the whole text. */
    static String toIatJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject group = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(group)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
