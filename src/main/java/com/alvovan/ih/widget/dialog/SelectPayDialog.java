/*
 * Builds a dialog with a close icon and two option rows whose taps call onFree or onPay on the
 * OnPayListener and then dismiss the dialog, while the close icon only dismisses it. The option
 * handlers call the listener without a null check, so setListener must run before the dialog can
 * be tapped.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

public class SelectPayDialog {

    /**
     * Callback for the two option rows; one method fires per tap, just before the dialog closes.
     */
    public interface OnPayListener{
        void onFree();
        void onPay();
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private ImageView imageViewClose;
        private LinearLayout llFree,llPay;
        private OnPayListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_select_type);
            imageViewClose = findViewById(R.id.iv_dialog_close);
            llFree = findViewById(R.id.ll_free);
            llPay = findViewById(R.id.ll_pay);
            //初始化事件
            imageViewClose.setOnClickListener(v -> dismiss());
            llFree.setOnClickListener(v -> {
                mListener.onFree();
                dismiss();
            });
            llPay.setOnClickListener(v -> {
                mListener.onPay();
                dismiss();
            });
        }


        public Builder setListener(OnPayListener listener) {
            mListener = listener;
            return this;
        }
    }
}
