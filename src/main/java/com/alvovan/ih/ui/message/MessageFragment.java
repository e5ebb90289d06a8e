/*
 * Hosts the message centre page, built from fragment_message, and sets up only its title bar. It
 * shows the title, hides the left action and may make the status area translucent.
 */
package com.alvovan.ih.ui.message;

import android.os.Bundle;

import com.aries.ui.view.title.TitleBarView;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;

public class MessageFragment extends BaseFragment {
    protected TitleBarView titleBar;
    protected int type = 0;
    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        initTitle();
    }

    protected void initTitle() {
        titleBar = mContentView.findViewById(R.id.titleBar);
        // A layout without a titleBar view skips all title setup, leaving titleBar null.
        if (titleBar == null) return;

        type = titleBar.getStatusBarModeType();
        // A mode type of zero or less gets status alpha 60; the mode is kept in type for
        // subclasses.
        if (type <= 0) {
            titleBar.setStatusAlpha(60);
        }
        titleBar.setTitleMainText(getActivity().getResources().getString(R.string.message_center));
        // The left click listener does nothing, and the left side is hidden on the next line
        // anyway.
        titleBar.setOnLeftTextClickListener(v -> {});
        titleBar.setLeftVisible(false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_message;
    }
}
