/*
 * Lays out one view per adapter item and passes taps on them to a listener. Setting an adapter
 * registers rebuild as its change callback and rebuilds at once; each rebuild drops all child
 * views and asks the adapter again for every position.
 */
package com.alvovan.ih.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qiyukf.unicorn.ysfkit.unicorn.widget.flowlayout.FlowLayout;

/**
 * A flow layout of tags made by a {@link CusTagAdapter}; a tap on a tag goes to the listener.
 */
public class CusTagFlowLayout extends FlowLayout {

    private CusTagAdapter<?> mAdapter;
    private OnTagClickListener mListener;

    public CusTagFlowLayout(Context context) {
        super(context);
    }

    public CusTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CusTagAdapter<?> adapter) {
        mAdapter = adapter;
        // The adapter keeps one callback, so only the layout most recently given it is rebuilt by
        // notifyDataChanged.
        adapter.setOnDataChanged(this::rebuild);
        rebuild();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tag = bindView(mAdapter, i);
            final int position = i;
            // The position is captured per tag, and the listener is read at tap time, so a
            // listener set after setAdapter still gets taps.
            tag.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }

    /**
     * The generic helper lines up the wildcard adapter's item type with getView's parameter.
     */
    private <T> View bindView(CusTagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
