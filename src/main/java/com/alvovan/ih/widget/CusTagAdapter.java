package com.alvovan.ih.widget;

import android.view.View;

import com.qiyukf.unicorn.ysfkit.unicorn.widget.flowlayout.FlowLayout;

import java.util.List;

/**
 * Supplies the tag views of a {@link CusTagFlowLayout} from a list. The list is the caller's own:
 * after changing it, call {@link #notifyDataChanged()}.
 */
public abstract class CusTagAdapter<T> {

    private final List<T> mData;
    private Runnable mOnDataChanged;

    public CusTagAdapter(List<T> data) {
        mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        mOnDataChanged = onDataChanged;
    }
}
