package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.view.View;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

/**
 * Confirmation with a title, a description and cancel/confirm buttons.
 */
public final class SmallConfirmDialog {

    public static final class Builder
            extends SmallCommonDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The dialog closes (unless auto-dismiss is off) before the listener runs.
         */
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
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
         * Called when confirm is tapped.
         */
        void onConfirm(BaseDialog dialog);

        /**
         * Called when cancel is tapped.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
