/*
 * Shows a bottom-anchored list of text choices plus a cancel view and reports the pick to a
 * listener. setList copies the items and inflates one row per item, tagged with its index and
 * clicking into the builder; onClick dismisses first, then reports cancel or maps the tapped row
 * back to its index and item.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen, with a cancel button under it.
 */
public final class MenuDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        private final TextView mCancelView;
        /**
         * A copy of the list last passed to setList, so later changes to the caller's list don't
         * shift the positions reported.
         */
        private final List<Object> mData = new ArrayList<>();
        @SuppressWarnings("rawtypes")
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.core_dialog_menu);
            setAnimStyle(R.style.CoreBottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            mListLayout = findViewById(R.id.core_menu_list);
            mCancelView = findViewById(R.id.core_menu_cancel);
            setOnClickListener(mCancelView);
        }

        public Builder setList(List<?> data) {
            mData.clear();
            mData.addAll(data);
            // Old rows are removed, so calling setList again replaces the menu rather than adding
            // to it.
            mListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < mData.size(); i++) {
                TextView item = (TextView) inflater.inflate(R.layout.core_item_menu, mListLayout, false);
                // String.valueOf shows any object through its toString, and a null item as "null".
                item.setText(String.valueOf(mData.get(i)));
                item.setTag(i);
                item.setOnClickListener(this);
                mListLayout.addView(item);
            }
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener == null) {
                return;
            }
            if (v == mCancelView) {
                mListener.onCancel(getDialog());
            } else {
                // The tag set in setList is the row's index in mData: the third row gives 2 and
                // the third item.
                int position = (Integer) v.getTag();
                mListener.onSelected(getDialog(), position, mData.get(position));
            }
        }
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T t);

        void onCancel(BaseDialog dialog);
    }
}
