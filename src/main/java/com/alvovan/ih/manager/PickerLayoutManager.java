/*
 * Made only through Builder, it lays rows out as a vertical LinearLayoutManager and adds wheel
 * behaviour around that. onMeasure finds one row's height and pads the RecyclerView so the middle
 * slot can hold any row. The snap helper, attached while the view is on a window, stops flings on
 * a row. Each layout or scroll pass restyles rows by their distance from the middle. When
 * scrolling settles, the snapped row becomes the pick and is reported to the listener.
 */
package com.alvovan.ih.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView a wheel picker: it shows an odd number of rows, the row in the middle is
 * the picked one (drawn full size, the others smaller and fainter), a fling snaps to a row, and the
 * listener hears the pick when scrolling stops.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final int mMaxItem;
    /**
     * Set only between attach and detach; while it is null, onMeasure leaves the padding alone and
     * no pick is reported.
     */
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;
    private int mPickedPosition;

    private PickerLayoutManager(Context context, int maxItem) {
        super(context, VERTICAL, false);
        mMaxItem = maxItem;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // Rows that scroll into the padding must still be drawn; with clipping on, the rows above
        // and below the middle would be cut off.
        view.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * Height: mMaxItem rows unless the layout fixes it; top and bottom padding let the first and
     * last rows reach the middle.
     */
    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (state.getItemCount() > 0 && mRecyclerView != null) {
            // Row 0's height stands for every row; rows of other heights will not line up with the
            // middle.
            View child = recycler.getViewForPosition(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, params.width),
                    ViewGroup.getChildMeasureSpec(unspecified, 0, params.height));
            int itemHeight = child.getMeasuredHeight();
            recycler.recycleView(child);
            if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
                // Example: a 40 px row with mMaxItem 3 gives a height of 120 px.
                height = itemHeight * mMaxItem;
            }
            // (120 − 40) / 2 = 40 px above and below puts the first row's centre at 60, the
            // middle; an exact height smaller than a row gives 0, not a negative value.
            int padding = Math.max(0, (height - itemHeight) / 2);
            // Set only on change, since setPadding with new values requests another layout.
            if (mRecyclerView.getPaddingTop() != padding || mRecyclerView.getPaddingBottom() != padding) {
                mRecyclerView.setPadding(0, padding, 0, padding);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    /** Rows shrink and fade with their distance from the middle. */
    private void scaleChildren() {
        float middle = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // With a height of 120, a row centred at 100 gives |60 − 100| / 60 ≈ 0.67, so scale
            // 0.8 and alpha 0.6. The cap keeps scale at least 0.7 and alpha at least 0.4. max(1,
            // middle) avoids dividing by 0 before the view has a height.
            float ratio = Math.min(1f, Math.abs(middle - childMiddle) / Math.max(1f, middle));
            float scale = 1f - 0.3f * ratio;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - 0.6f * ratio);
        }
    }

    /** Puts the row in the middle and picks it. */
    @Override
    public void scrollToPosition(int position) {
        // Updates the pick without calling the listener; offset 0 puts the row's top at the top
        // padding edge, which the padding from onMeasure makes the middle slot.
        mPickedPosition = position;
        super.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // The row whose centre is nearest the centre of the padded area; null when no rows are
        // laid out, and then the pick stays as it was.
        View picked = mSnapHelper.findSnapView(this);
        if (picked != null) {
            mPickedPosition = getPosition(picked);
            if (mListener != null && mRecyclerView != null) {
                mListener.onPicked(mRecyclerView, mPickedPosition);
            }
        }
    }

    public int getPickedPosition() {
        return mPickedPosition;
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    public interface OnPickerListener {
        void onPicked(RecyclerView recyclerView, int position);
    }

    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /** A picker showing three rows. */
        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext, 3);
        }
    }
}
