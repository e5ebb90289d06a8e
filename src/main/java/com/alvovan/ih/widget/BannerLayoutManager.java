package com.alvovan.ih.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A carousel: one row at a time (unless the layout gives the list a fixed size), moving on by one
 * row every {@link #setTimeDelayed(int)} ms while the list is on screen. Meant for an adapter that
 * repeats its items endlessly.
 */
public class BannerLayoutManager extends LinearLayoutManager {

    private final RecyclerView mRecyclerView;
    private final int mRealCount;
    private int mTimeDelayed = 3000;
    /** Milliseconds a scroll takes per inch. */
    private float mTimeSmooth = 150f;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            int current = findFirstVisibleItemPosition();
            if (current != RecyclerView.NO_POSITION && current + 1 < getItemCount()) {
                mRecyclerView.smoothScrollToPosition(current + 1);
            }
            mRecyclerView.postDelayed(this, mTimeDelayed);
        }
    };

    /**
     * @param realCount   the number of distinct items; a single one does not move
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public BannerLayoutManager(Context context, RecyclerView recyclerView, int realCount, int orientation) {
        super(context, orientation, false);
        mRecyclerView = recyclerView;
        mRealCount = realCount;
    }

    public void setTimeDelayed(int timeDelayed) {
        mTimeDelayed = timeDelayed;
    }

    public void setTimeSmooth(float timeSmooth) {
        mTimeSmooth = timeSmooth;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeCallbacks(mAutoScroll);
        if (mRealCount > 1) {
            view.postDelayed(mAutoScroll, mTimeDelayed);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeCallbacks(mAutoScroll);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /** Without a fixed size the list is one row big (the endless adapter could never be measured). */
    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        boolean vertical = getOrientation() == VERTICAL;
        int freeSpec = vertical ? heightSpec : widthSpec;
        if (View.MeasureSpec.getMode(freeSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            View child = recycler.getViewForPosition(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unspecified, 0, params.width),
                    ViewGroup.getChildMeasureSpec(vertical ? unspecified : heightSpec, 0, params.height));
            if (vertical) {
                height = child.getMeasuredHeight();
            } else {
                width = child.getMeasuredWidth();
            }
            recycler.recycleView(child);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return mTimeSmooth / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
