/*
 * Builds a yes/no question dialog without a description and passes the tapped button, confirm or
 * cancel, to a listener together with the dialog.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.view.View;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

/**
 * A question with cancel/confirm buttons (no description).
 */
public final class ConfirmDialog {

    public static final class Builder
            extends SmallCommonDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // Passes null as the description in the constructor, before any caller setting can
            // run.
            setDec(null);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // autoDismiss runs before the listener is called; a click on any other view id
                // does nothing.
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

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
