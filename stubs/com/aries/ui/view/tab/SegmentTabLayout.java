// Stand-in for UIWidget's SegmentTabLayout (com.aries.ui, not served): a segmented row of tab texts
// in a rounded frame; a tap selects a segment and tells the OnTabSelectListener.
package com.aries.ui.view.tab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.view.tab.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {

    private static final int COLOR = 0xFF00AE66;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(4 * density);
        frame.setStroke(Math.max(1, Math.round(density)), COLOR);
        setBackground(frame);
        int pad = Math.max(1, Math.round(density));
        setPadding(pad, pad, pad, pad);
    }

    /**
     * A null array throws NullPointerException at the loop, and an empty one just leaves no
     * segments, whereas the library's setTabData throws IllegalStateException for null or empty
     * titles.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (mCurrentTab != index) {
                    setCurrentTab(index);
                    if (mListener != null) {
                        mListener.onTabSelect(index);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(index);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(Math.min(mCurrentTab, Math.max(0, titles.length - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Selects the segment without calling the listener. */
    public void setCurrentTab(int position) {
        mCurrentTab = position;
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? 0xFFFFFFFF : COLOR);
            if (selected) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(COLOR);
                bg.setCornerRadius(radius);
                tab.setBackground(bg);
            } else {
                tab.setBackground(null);
            }
        }
    }
}
