// Stand-in for UIWidget's SlidingTabLayout (com.aries.ui, not served): a scrollable row of tab
// texts bound to a ViewPager, with an indicator under the selected tab that follows the paging.
package com.aries.ui.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Delegate mDelegate = new Delegate();
    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mOffset;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentTab = position;
            mOffset = positionOffset;
            scrollToTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Delegate getDelegate() {
        return mDelegate;
    }

    /** Binds the pager; titles[i] labels page i, so both must have the same length. */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        // An empty titles array passes this check when the adapter has no pages, whereas the
        // library's setViewPager also throws IllegalStateException for empty titles.
        if (titles == null || titles.length != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageListener);
        mTabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            tab.setOnClickListener(v -> onTabClick(index));
            mTabs.addView(tab);
        }
        mCurrentTab = viewPager.getCurrentItem();
        mOffset = 0;
        applyDelegate();
    }

    public void setCurrentTab(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        mCurrentTab = position;
        mOffset = 0;
        updateTabStyles(position);
        scrollToTab();
        invalidate();
    }

    private int getCurrentTab() {
        return mViewPager != null ? mViewPager.getCurrentItem() : mCurrentTab;
    }

    private void onTabClick(int index) {
        if (getCurrentTab() != index) {
            setCurrentTab(index);
        }
    }

    private void applyDelegate() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            int padding = Math.round(mDelegate.tabPadding);
            tab.setPadding(padding, 0, padding, 0);
            tab.setLayoutParams(mDelegate.tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles(getCurrentTab());
        invalidate();
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setSelected(isSelected);
            tab.setTextColor(isSelected ? mDelegate.textSelectColor : mDelegate.textUnselectColor);
            boolean bold = mDelegate.textBold == 2 || mDelegate.textBold == 1 && isSelected;
            tab.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void scrollToTab() {
        View tab = mTabs.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (mOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabs.getChildAt(mCurrentTab + 1);
        if (next != null && mOffset > 0) {
            left += mOffset * (next.getLeft() - left);
            right += mOffset * (next.getRight() - right);
        }
        float width = mDelegate.indicatorWidth > 0 ? mDelegate.indicatorWidth : right - left;
        float center = (left + right) / 2f;
        float bottom = getHeight() - mDelegate.indicatorMarginBottom;
        mRect.set(center - width / 2f, bottom - mDelegate.indicatorHeight, center + width / 2f, bottom);
        mPaint.setColor(mDelegate.textSelectColor);
        canvas.drawRoundRect(mRect, mDelegate.indicatorCornerRadius, mDelegate.indicatorCornerRadius, mPaint);
    }

    /** Appearance settings of the tabs and the indicator; sizes in pixels. */
    public class Delegate {
        float indicatorWidth;
        float indicatorHeight = 3 * getResources().getDisplayMetrics().density;
        float indicatorCornerRadius;
        float indicatorMarginBottom;
        boolean tabSpaceEqual;
        float tabPadding = 10 * getResources().getDisplayMetrics().density;
        int textBold;
        int textSelectColor = 0xFF222222;
        int textUnselectColor = 0xFF888888;

        public void setIndicatorWidth(float px) {
            indicatorWidth = px;
            invalidate();
        }

        public void setIndicatorCornerRadius(float px) {
            indicatorCornerRadius = px;
            invalidate();
        }

        public void setIndicatorMarginBottom(int px) {
            indicatorMarginBottom = px;
            invalidate();
        }

        public void setTabSpaceEqual(boolean equal) {
            tabSpaceEqual = equal;
            applyDelegate();
        }

        public void setTabPadding(float px) {
            tabPadding = px;
            applyDelegate();
        }

        /** 0: normal text, 1: the selected tab in bold, 2: every tab in bold. */
        public void setTextBold(int bold) {
            textBold = bold;
            updateTabStyles(getCurrentTab());
        }

        public void setTextSelectColor(int color) {
            textSelectColor = color;
            updateTabStyles(getCurrentTab());
            invalidate();
        }
    }
}
