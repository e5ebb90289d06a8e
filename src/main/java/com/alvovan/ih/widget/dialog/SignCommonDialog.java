/*
 * Base builder for a centred dialog with a single sign button, which the constructor registers so
 * its taps reach onClick for a subclass to handle. autoDismiss works as in the other common
 * dialogs and dismisses only while setAutoDismiss has not set it false.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

public final class SignCommonDialog {

    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {
        private Button bt_sign;

        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_sign);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);

            bt_sign = findViewById(R.id.bt_sign);

            setOnClickListener(bt_sign);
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
