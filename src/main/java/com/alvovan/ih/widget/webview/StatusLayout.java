/*
 * Stacks a spinner over a hint text on a white, clickable cover that starts hidden. showLoading,
 * showHint and hide switch between the spinner, a message and nothing. Only showHint leaves a
 * retry listener in place, so a tap can retry only while a message is shown.
 */
package com.alvovan.ih.widget.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A hint layer over a page: a spinner while it loads, a message (tap to retry) when it fails,
 * nothing once it is shown.
 */
public final class StatusLayout extends FrameLayout {

    private final ProgressBar mProgressView;
    private final TextView mHintView;
    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        mProgressView = new ProgressBar(context);
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.parseColor("#666666"));
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setGravity(Gravity.CENTER);
        // The 24 gap above the text is in pixels, not dp.
        mHintView.setPadding(0, 24, 0, 0);
        box.addView(mProgressView);
        box.addView(mHintView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        // Clickable with a solid background, the layer keeps taps from reaching the page under it
        // while visible.
        setClickable(true);
        setOnClickListener(v -> {
            // The spinner is hidden only after showHint, so taps while loading do nothing. The
            // listener is copied first because showLoading clears the field; the retry thus runs
            // once per tap, with the layer already showing the spinner.
            if (mListener != null && mProgressView.getVisibility() != VISIBLE) {
                OnRetryListener listener = mListener;
                showLoading();
                listener.onRetry(this);
            }
        });
        setVisibility(GONE);
    }

    public void showLoading() {
        // Clearing the listener here and in hide keeps a stale retry from firing on a later tap.
        mListener = null;
        mProgressView.setVisibility(VISIBLE);
        mHintView.setText("加载中...");
        setVisibility(VISIBLE);
    }

    /** Shows a message; a tap then calls the listener, if there is one. */
    public void showHint(CharSequence text, @Nullable OnRetryListener listener) {
        mListener = listener;
        mProgressView.setVisibility(GONE);
        mHintView.setText(text);
        setVisibility(VISIBLE);
    }

    public void hide() {
        mListener = null;
        setVisibility(GONE);
    }

    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }
}
