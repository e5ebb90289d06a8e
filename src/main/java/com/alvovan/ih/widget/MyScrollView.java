/*
 * Scroll view with an optional maximum height read from a layout attribute. Measuring clamps the
 * height spec to that cap before the normal scroll view measurement runs.
 */
package com.alvovan.ih.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alvovan.ih.R;

public class MyScrollView extends ScrollView {
    private int mMaxHeight;

    /**
     * When the view is built in code this way the cap stays 0, so it measures like a plain scroll
     * view.
     */
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyScrollView);
        // Reads index 0 of the styleable. A missing attribute keeps 0, and match or wrap values
        // are negative, so none of these turn the cap on.
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;
        if (mMaxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > mMaxHeight)) {
            // AT_MOST replaces the parent's height spec only when the parent allows more than the
            // cap, so a smaller parent limit is kept.
            height = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
    }
}
