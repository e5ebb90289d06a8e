/*
 * A ListView that grows to the full height of all its items instead of scrolling, so it can sit
 * inside another scrolling container.
 */
package com.alvovan.ih.ui.work.scheduling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoscrollListView  extends ListView {
    public NoscrollListView(Context context) {
        super(context);
    }

    public NoscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoscrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size is shifted right by two because a measure spec keeps its mode in the top two bits.
     * AT_MOST then lets the ListView report the summed height of its items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every item is laid out
        int expandspec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandspec);
    }
}
