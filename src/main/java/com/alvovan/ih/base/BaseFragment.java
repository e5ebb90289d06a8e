/*
 * A fragment base that keeps its host activity, inflates the subclass's layout, calls initView
 * once the view exists, and runs a single shared loading dialog. The dialog is closed when the
 * view is destroyed, so it does not outlive the screen.
 */
package com.alvovan.ih.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvovan.ih.R;
import com.alvovan.ih.widget.dialog.WaitDialog;

/**
 * Base of the app's fragments: inflates {@link #getContentLayout()} into mContentView, then calls
 * initView.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mContext;
    protected View mContentView;

    private BaseDialog mWaitDialog;

    @LayoutRes
    public abstract int getContentLayout();

    public abstract void initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity throws when the fragment has no host activity; the host is the context
        // for the loading dialog.
        mContext = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view to the container
        // itself.
        mContentView = inflater.inflate(getContentLayout(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after mContentView is set, so initView can look views up in it.
        initView();
    }

    /** Shows the loading dialog; one at a time, however many requests wait. */
    public void showLoadingDialog() {
        // Skipped while a dialog is already shown or when the host is gone or finishing.
        if (mWaitDialog == null && mContext != null && !mContext.isFinishing()) {
            mWaitDialog = new WaitDialog.Builder(mContext)
                    .setMessage(getString(R.string.common_loading))
                    .create();
            mWaitDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mWaitDialog != null) {
            if (mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            // Cleared so the next showLoadingDialog builds a fresh dialog.
            mWaitDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the dialog closes together with the view.
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
