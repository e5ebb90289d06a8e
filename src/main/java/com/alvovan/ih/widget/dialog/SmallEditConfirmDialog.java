/*
 * Adds an OnListener to the edit dialog and acts on its two buttons: confirm hands the trimmed
 * input to onConfirm, cancel calls onCancel, and both run autoDismiss first.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

public final class SmallEditConfirmDialog {

    public static final class Builder
            extends SmallEditDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // tagName is null until the first edit, and input of only spaces trims to empty,
                // so confirm is ignored and the dialog stays open until real text is entered; for
                // example, typing "  ab " passes "ab".
                if (TextUtils.isEmpty(tagName)) {
                    return;
                }
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), tagName);
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog, String tagName);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
