/*
 * A dialog that relays its dismissal to any number of listeners, plus a generic builder that holds
 * the window settings until create makes the dialog. Each builder setter stores its value and,
 * once a dialog exists, also applies it to that dialog, so setters work both before and after
 * create. create needs setContentView first. show creates the dialog on its first call and reuses
 * it after that. Dismiss listeners added to the builder are copied onto every dialog it creates.
 */
package com.alvovan.ih.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.alvovan.ih.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialog. Dialogs are made with a {@link Builder} subclass that sets the content view
 * and handles the clicks of its views.
 */
public class BaseDialog extends AppCompatDialog {

    /**
     * Run in the order added, each time the dialog is dismissed.
     */
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context, R.style.CoreDialogTheme);
        // The platform holds a single dismiss listener, and this one passes the dismissal to every
        // added listener; a later setOnDismissListener call on the dialog would replace it, so
        // extra listeners go through addOnDismissListener.
        super.setOnDismissListener(d -> {
            for (OnDismissListener listener : mDismissListeners) {
                // Listeners receive this BaseDialog rather than the plain DialogInterface the
                // platform passes.
                listener.onDismiss(this);
            }
        });
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * Builds a {@link BaseDialog}. B is the concrete builder, so the setters chain in its type.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        /**
         * Null until create, then the most recently created dialog; the setters, show and dismiss
         * act on it.
         */
        private BaseDialog mDialog;
        /**
         * Null until setContentView; create throws and findViewById fails while it is null.
         */
        private View mContentView;

        /**
         * 0 keeps the theme's window animation, because create only applies a non-zero style.
         */
        private int mAnimStyle = 0;
        private int mGravity = Gravity.CENTER;
        private boolean mBackgroundDimEnabled = true;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        /**
         * The builder's own list, so listeners added before create still reach the dialog it
         * makes.
         */
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflated against a parent so the root keeps its layout params (the window's size).
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            // The unchecked cast holds when a subclass passes its own type as B.
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null) {
                // Once a dialog exists the new style goes straight to its window as well as being
                // stored for any later create.
                mDialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            if (mDialog != null) {
                mDialog.getWindow().setGravity(gravity);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            if (mDialog != null) {
                applyDim(mDialog.getWindow());
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * Added after create, the listener reaches the current dialog and also every dialog a
         * later create makes.
         */
        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnDismissListener(listener);
            }
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // Looks only inside the content view, so setContentView must come first.
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        /** Routes the clicks of the given views to {@link #onClick(View)}. */
        public void setOnClickListener(View... views) {
            // The builder itself becomes each view's listener; subclasses override onClick to
            // handle the clicks.
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
        }

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView was not called");
            }
            // Each call builds a new dialog, and mDialog then points to the newest one.
            BaseDialog dialog = new BaseDialog(mContext);
            // These are the FrameLayout params set by setContentView's inflate, carrying the
            // root's layout_width and layout_height.
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            // With its own layout params the content keeps the margins its layout gives it.
            dialog.setContentView(mContentView, params);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            for (OnDismissListener listener : mDismissListeners) {
                dialog.addOnDismissListener(listener);
            }
            Window window = dialog.getWindow();
            // The window takes the root's size, so a root with match_parent width and wrap_content
            // height gives a full-width window as tall as its content.
            window.setLayout(params.width, params.height);
            window.setGravity(mGravity);
            if (mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle);
            }
            applyDim(window);
            // Kept so the setters, show and dismiss reach this dialog.
            mDialog = dialog;
            return dialog;
        }

        private void applyDim(Window window) {
            if (mBackgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        /** Shows the dialog, creating it on the first call. */
        public BaseDialog show() {
            // Only the first call creates; later calls show the same dialog again.
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            // Does nothing before create.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }
    }
}
