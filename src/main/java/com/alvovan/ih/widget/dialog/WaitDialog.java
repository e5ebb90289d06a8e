/*
 * Builds a loading dialog with a spinning image and an optional message, shown without background
 * dimming and set not cancelable, so the code that opens it must dismiss it when the work ends.
 * The rotation animation starts in the constructor, before the dialog is shown.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

public final class WaitDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;
        private final ImageView mTvLoading;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setCancelable(false);

            mMessageView = findViewById(R.id.tv_wait_message);
            mTvLoading = findViewById(R.id.tv_loading);
            mTvLoading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotaterepeat));
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // Only null hides the message; an empty string keeps the view visible with no text.
            mMessageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
