/*
 * Adds an OnListener to the sign dialog and handles taps by view id, first dropping any tap that
 * NoDoubleClickUtils reports as a repeat.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.view.View;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.utils.NoDoubleClickUtils;

public final class SignConfirmDialog {

    public static final class Builder
            extends SignCommonDialog.Builder<Builder> {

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
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            int viewId = v.getId();
            // Confirming does not dismiss, leaving the listener to decide when the dialog closes.
            if (viewId == R.id.bt_sign) {        //确认授权
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.bt_cancel) {       //点击取消
               // Cancel closes the dialog itself before notifying, whatever setAutoDismiss was
               // given.
               dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Only onConfirm must be implemented; onCancel defaults to doing nothing.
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
