package com.alvovan.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel that folds away: collapsed it takes no height, expanded it is as tall as its content;
 * {@link #toggleExpand()} animates between the two.
 */
public class UMExpandLayout extends FrameLayout {

    private static final long DURATION = 200;

    private boolean mExpanded = true;
    /** The height shown while animating, or -1. */
    private int mAnimatedHeight = -1;
    private int mContentHeight;
    private ValueAnimator mAnimator;

    public UMExpandLayout(Context context) {
        this(context, null);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the state at once, without animation. */
    public void initExpand(boolean expand) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimatedHeight = -1;
        mExpanded = expand;
        requestLayout();
    }

    /** Opens a collapsed panel or folds an open one. */
    public void toggleExpand() {
        int from = mAnimatedHeight >= 0 ? mAnimatedHeight : (mExpanded ? mContentHeight : 0);
        mExpanded = !mExpanded;
        int to = mExpanded ? mContentHeight : 0;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            mAnimatedHeight = (int) animation.getAnimatedValue();
            if (animation.getAnimatedFraction() >= 1f) {
                mAnimatedHeight = -1;
            }
            requestLayout();
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mContentHeight = getMeasuredHeight();
        int height = mAnimatedHeight >= 0 ? mAnimatedHeight : (mExpanded ? mContentHeight : 0);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
