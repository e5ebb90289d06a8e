/*
 * Scroll view whose height is capped at three rows of its inner list, and which keeps its parents
 * from taking its touch events. The cap is worked out from the first row only, so it assumes all
 * rows have the same height.
 */
package com.alvovan.ih.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class HuanZheScrollView extends ScrollView {

    public HuanZheScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Requires a first child that is a ViewGroup, and that child's first child must use margin
        // layout params or the cast below throws.
        ViewGroup supContain = (ViewGroup) getChildAt(0);
        if (supContain.getChildCount() > 0){
            int childHeight = supContain.getChildAt(0).getMeasuredHeight();
            int topMargin = ((MarginLayoutParams) supContain.getChildAt(0).getLayoutParams()).topMargin;
            // Each row counts its top margin twice, so a row of height 100 with margin 10 counts
            // as 120, and three rows cap the height at 350.
            childHeight = 2 * topMargin + childHeight;
            int contentHeight = supContain.getMeasuredHeight();
            //限制最多3个条目显示
            int max3HeightPlus = 3 * childHeight - topMargin;
            if (contentHeight > max3HeightPlus) {
                setMeasuredDimension(getMeasuredWidth(),max3HeightPlus);
            }
        }
    }

    //阻止父控件拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
