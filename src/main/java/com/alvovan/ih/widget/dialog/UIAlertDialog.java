/*
 * Builds a centred alert from an inflated layout with a title, a message and one positive button.
 * The builder fills the views as its setters are called, and create wraps that same content view
 * in a dialog with the app's dialog theme, four fifths of the screen wide, and wires the button to
 * call the listener and then dismiss. Title and message are made visible when they are set.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.alvovan.ih.R;

/**
 * An iOS-style alert: a title, a message and one button under a divider.
 */
public class UIAlertDialog extends AppCompatDialog {

    /**
     * Private, so instances come only from the builder's create.
     */
    private UIAlertDialog(Context context) {
        super(context, R.style.CoreDialogTheme);
    }

    /** Sets how dark the screen behind the alert turns (0 to 1). */
    public UIAlertDialog setDimAmount(float amount) {
        // Changes only the window's dim level and returns the dialog, so the call can be chained
        // after create.
        getWindow().setDimAmount(amount);
        return this;
    }

    public static class DividerIOSBuilder {

        private final Context mContext;
        private final View mContentView;
        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mPositiveView;
        private DialogInterface.OnClickListener mPositiveListener;

        public DividerIOSBuilder(Context context) {
            mContext = context;
            // Inflated without a parent, so the root's size comes from the params setContentView
            // is given in create.
            mContentView = LayoutInflater.from(context).inflate(R.layout.core_dialog_alert, null, false);
            mTitleView = mContentView.findViewById(R.id.core_alert_title);
            mMessageView = mContentView.findViewById(R.id.core_alert_message);
            mPositiveView = mContentView.findViewById(R.id.core_alert_positive);
        }

        public DividerIOSBuilder setTitle(CharSequence title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
            return this;
        }

        public DividerIOSBuilder setTitleTextColorResource(@ColorRes int id) {
            mTitleView.setTextColor(ContextCompat.getColor(mContext, id));
            return this;
        }

        public DividerIOSBuilder setMessage(CharSequence message) {
            mMessageView.setText(message);
            mMessageView.setVisibility(View.VISIBLE);
            return this;
        }

        public DividerIOSBuilder setMessageTextGravity(int gravity) {
            mMessageView.setGravity(gravity);
            return this;
        }

        public DividerIOSBuilder setMessageTextColorResource(@ColorRes int id) {
            mMessageView.setTextColor(ContextCompat.getColor(mContext, id));
            return this;
        }

        public DividerIOSBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveView.setText(text);
            // The listener is only stored here; create attaches it to the view, once there is a
            // dialog to pass to it.
            mPositiveListener = listener;
            return this;
        }

        public DividerIOSBuilder setPositiveButtonTextColorResource(@ColorRes int id) {
            mPositiveView.setTextColor(ContextCompat.getColor(mContext, id));
            return this;
        }

        /** The alert's least height in pixels. */
        public DividerIOSBuilder setMinHeight(int height) {
            // Set on the root content view, so it holds for the whole alert.
            mContentView.setMinimumHeight(height);
            return this;
        }

        /** The alert; the button closes it after calling its listener. */
        public UIAlertDialog create() {
            UIAlertDialog dialog = new UIAlertDialog(mContext);
            // The width is 4/5 of the screen in pixels: 1080 gives 864; the height wraps the
            // content.
            dialog.setContentView(mContentView, new ViewGroup.LayoutParams(
                    mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mPositiveView.setOnClickListener(v -> {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                // The dialog is dismissed after the listener returns, whether or not a listener
                // was set.
                dialog.dismiss();
            });
            return dialog;
        }
    }
}
