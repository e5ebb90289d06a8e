/*
 * Base builder for a small centred dialog with a title, a text field, a character counter, and
 * cancel and confirm buttons. A watcher on the field keeps the public tagName equal to the trimmed
 * input, updates the counter and recolours the confirm label, and a subclass such as
 * SmallEditConfirmDialog reads tagName when confirm is tapped. Shortly after construction a timer
 * asks the input method to show the keyboard for the field. Setters return the builder as the
 * subclass type B so calls chain.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public final class SmallEditDialog {

    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private EditText edDialog;
        /**
         * Trimmed text of the field, written only by the watcher below; it stays null until the
         * user first changes the text.
         */
        public String tagName;
        private TextView tvShowNum;

        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_small_edit_common);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            tvShowNum = findViewById(R.id.tv_show_num);
            edDialog = findViewById(R.id.ed_dialog);


            //打开软件盘
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) edDialog.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(edDialog, 0);
                }
            }, 200);

            edDialog.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimming makes the counter and the confirm colour ignore leading and
                    // trailing spaces, so "  ab " shows "2/12".
                    tagName = s.toString().trim();
                    tvShowNum.setText(tagName.length()+"/12");
                    // White marks confirm as usable and grey as not, matching the empty-text check
                    // the confirm subclass applies.
                    if (tagName.length() >0){
                        mConfirmView.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        mConfirmView.setTextColor(context.getResources().getColor(R.color.color_gray_d9d9d9));
                    }
                }
            });

            // Both buttons go to onClick, which this class leaves to a subclass.
            setOnClickListener(mCancelView, mConfirmView);
        }

        public B setCustomView(@LayoutRes int id) {
            return setCustomView(LayoutInflater.from(getContext())
                    .inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View v) {
            // Inserted as the container's second child; the container needs at least one child
            // already, or addView throws.
            mContainerLayout.addView(v, 1);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle((CharSequence) getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel((CharSequence) getString(id));
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm((CharSequence) getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        public B setEditTextHint(CharSequence text) {
            edDialog.setHint(text);
            return (B) this;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }
}
