package com.alvovan.ih.ui.work.scheduling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that drags a partner view along: the schedule header and its table
 * scroll together.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View mPartner;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View partner) {
        mPartner = partner;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The partner scrolling back to the same place stops the echo.
        if (mPartner != null && mPartner.getScrollX() != l) {
            mPartner.scrollTo(l, mPartner.getScrollY());
        }
    }
}
