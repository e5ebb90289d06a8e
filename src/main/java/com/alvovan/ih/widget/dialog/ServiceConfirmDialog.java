/*
 * Completes the consent dialog by mapping button taps to an OnListener. Confirm and cancel each
 * run autoDismiss and then call onConfirm or onCancel with the dialog; a missing listener just
 * means no callback.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.view.View;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

public final class ServiceConfirmDialog {

    public static final class Builder
            extends ServiceCommonDialog.Builder<Builder> {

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
            // Dismissal runs before the callback, so the listener receives an already closed
            // dialog unless auto-dismiss was turned off.
            if (viewId == R.id.tv_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.tv_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * onCancel has an empty default, so callers need only implement onConfirm.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
