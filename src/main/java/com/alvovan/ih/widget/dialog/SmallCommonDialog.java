/*
 * Base builder for a small centred dialog with a title, an optional description, cancel and
 * confirm buttons, and a container that can take an extra view. Setters fill these views and
 * return the builder typed as the subclass B so calls chain, and the int overloads load a string
 * resource and forward to the CharSequence versions. Both buttons send taps to onClick for a
 * subclass to handle, and autoDismiss closes the dialog only while mAutoDismiss is true.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

public final class SmallCommonDialog {

    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {
        private final TextView tvUiDec;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_small_common);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            tvUiDec = findViewById(R.id.tv_ui_dec);

            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * Inflating against mContainerLayout with attachToRoot false gives the view that parent's
         * layout params without adding it, so the other overload can insert it at a chosen index.
         */
        public B setCustomView(@LayoutRes int id) {
            return setCustomView(LayoutInflater.from(getContext())
                    .inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View v) {
            // Index 1 places the view as the container's second child; the container must already
            // hold at least one child, or addView throws.
            mContainerLayout.addView(v, 1);
            return (B)this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle((CharSequence)getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B)this;
        }

        /**
         * Null or empty text hides the description entirely instead of leaving a blank line; any
         * other text shows it.
         */
        public B setDec(CharSequence text){
            if (TextUtils.isEmpty(text)){
                tvUiDec.setVisibility(View.GONE);
            }else{
                tvUiDec.setVisibility(View.VISIBLE);
                tvUiDec.setText(text);
            }
            return (B)this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel((CharSequence)getString(id));
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            return (B)this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm((CharSequence)getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B)this;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B)this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }
}
