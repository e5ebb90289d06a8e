/*
 * Base builder for a centred update prompt with a title, content text, an update button and a
 * cancel button that can be hidden. The title, the content and both buttons all route taps to
 * onClick, where UpdateConfirmDialog acts only on the two buttons. autoDismiss closes the dialog
 * only while setAutoDismiss has not turned it off.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

public final class UpdateCommonDialog {

    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {
        private TextView tv_ui_title,tv_content;
        private Button bt_update,bt_cancel;

        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);

            tv_ui_title = findViewById(R.id.tv_ui_title);
            tv_content = findViewById(R.id.tv_content);

            bt_update = findViewById(R.id.bt_update);
            bt_cancel = findViewById(R.id.bt_cancel);

            setOnClickListener(tv_ui_title, tv_content, bt_update,bt_cancel);
        }

        public B setTitle(CharSequence text) {
            tv_ui_title.setText(text);
            return (B)this;
        }

        public B setContent(CharSequence text) {
            tv_content.setText(text);
            return (B)this;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B)this;
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden cancel button takes no layout space;
         * passing true shows it again.
         */
        public B setCancelButtonShow(boolean show){
            if (!show){
                bt_cancel.setVisibility(View.GONE);
            }else{
                bt_cancel.setVisibility(View.VISIBLE);
            }
            return (B)this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

    }
}
