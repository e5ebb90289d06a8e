/*
 * Draws a vertical strip of letters and reports which one is under the finger as it drags.
 * onMeasure splits the content height into one slot per letter, and calPosition and onHit both use
 * that slot height: one to place each letter, the other to map a touch y back to a letter.
 * dispatchTouchEvent takes every touch event and marks the gesture active on ACTION_DOWN, which is
 * what lets onHit report letters. ACTION_UP or ACTION_CANCEL end it through onCancel. Each event
 * invalidates the view, so onDraw redraws the letters and, while a gesture is active, the hint
 * drawable at the last touch y.
 */
package com.alvovan.ih.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.common.ui.liv.LetterIndexView;

public class SideView extends View {

    private Paint mPaint;
    /**
     * Last touch y in view coordinates, written by onHit on every DOWN and MOVE. onDraw centres
     * the hint drawable vertically on it.
     */
    private float offset;
    /**
     * True from ACTION_DOWN until onCancel. Both the listener report in onHit and the hint drawing
     * in onDraw depend on it.
     */
    private boolean hit;
    private int normalColor, touchColor;
    private LetterIndexView.OnTouchingLetterChangedListener listener;
    private Drawable hintDrawable;
    private String[] letters = null;
    private int stringArrayId = R.array.letter_list4;
    int mWidth = 0;
    int mHeight = 0;
    /**
     * Height of one letter slot, set in onMeasure. It stays 0 until the view is measured with a
     * non-empty letters array.
     */
    int mItemHeight = 0;
    Resources resources;

    public SideView(Context context) {
        this(context, null);
    }

    public SideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resources = context.getResources();
        mPaint = new Paint();
        offset = 0.0f;
        hit = false;
        normalColor = context.getResources().getColor(R.color.FF666666);
        touchColor = Color.WHITE;
        hintDrawable = context.getResources().getDrawable(R.drawable.nim_contact_letter_view_hit_point);
        // Bounds are placed at the origin with the intrinsic size, so onDraw positions the hint by
        // translating the canvas instead of moving the bounds.
        hintDrawable.setBounds(0, 0, hintDrawable.getIntrinsicWidth(), hintDrawable.getIntrinsicHeight());
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(resources.getDimension(R.dimen.sp_14));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(normalColor);
        letters = context.getResources().getStringArray(stringArrayId);
    }

    public interface OnTouchingLetterChangedListener {
        void onHit(String letter);

        void onCancel();
    }

    /**
     * The stored listener is the one declared in LetterIndexView. onHit calls its onHit, and every
     * UP or CANCEL calls its onCancel.
     */
    public void setOnTouchingLetterChangedListener(LetterIndexView.OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }


    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        mPaint.setColor(normalColor);
    }

    /**
     * Returns true for every event so the view receives the whole gesture. A MOVE that arrives
     * without a preceding DOWN only updates offset, because onHit reports only while hit is set.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                onHit(event.getY());
                break;
            case MotionEvent.ACTION_UP: {
                onCancel();
            }
            break;
            case MotionEvent.ACTION_DOWN:
                hit = true;
                this.setBackgroundColor(getResources().getColor(R.color.contact_letter_idx_bg));
                mPaint.setColor(touchColor);
                onHit(event.getY());
                break;
            case MotionEvent.ACTION_CANCEL: {
                onCancel();
            }
            break;
        }
        // Redraws after every event so the hint follows the finger and the colours switch at once.
        invalidate();
        return true;
    }

    /**
     * Example: a measured height of 560 with top and bottom padding of 20 each and 26 letters
     * gives (560 - 40) / 26 = 20 per slot. Under AT_MOST or UNSPECIFIED width with side padding of
     * 8 each, the width becomes 20 + 8 + 8 = 36, so the strip is about one slot wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        if (letters != null && letters.length > 0) {
            mItemHeight = (mHeight - getPaddingTop() - getPaddingBottom()) / letters.length;
        }
        // This has to follow the slot computation above, because the non-exact width is derived
        // from mItemHeight.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                mWidth = mItemHeight + getPaddingLeft() + getPaddingRight();
                break;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters != null && letters.length > 0) {
            int len = letters.length;
            for (int index = 0; index < len; ++index) {
                CharSequence text = letters[index];
                Pair<Float, Float> position = calPosition(text, mPaint, index);
                canvas.drawText(text, 0, text.length(), position.first, position.second, mPaint);
            }
        }
        if (hit) {
            // Centres the hint horizontally using integer division. Example: view width 36 and
            // drawable width 24 give 18 - 12 = 6. Subtracting half the drawable height from offset
            // centres it vertically on the touch point.
            float x = getWidth() / 2 - hintDrawable.getIntrinsicWidth() / 2;
            float y = hintDrawable.getIntrinsicHeight() / 2;
            float top = offset - y;
            // save and restore keep the translation from affecting anything drawn afterwards on
            // this canvas.
            canvas.save();
            canvas.translate(x, top);
            hintDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Returns the x and baseline y passed to drawText. The baseline sits at the slot top plus half
     * of the slot height plus the text bounds height, which centres the glyph box in its slot.
     * Example: slot 20, index 2, bounds height 10, top padding 20 gives 40 + 15 + 20 = 75.
     */
    private Pair<Float, Float> calPosition(CharSequence text, Paint paint, int index) {
        // 横向居中
        float x = (mWidth - paint.measureText(String.valueOf(text))) / 2;
        // 文字高度
        Rect textBound = new Rect();
        paint.getTextBounds(String.valueOf(text), 0, text.length(), textBound);
        float y = mItemHeight * index + (mItemHeight + textBound.height()) / 2 + getPaddingTop();
        return new Pair<Float, Float>(x, y);
    }

    /**
     * offset is stored even when the listener is not called, so the hint still tracks the finger.
     */
    private void onHit(float y) {
        this.offset = y;
        if (hit && listener != null && letters != null && letters.length > 0) {
            // y minus the top padding maps onto the letter slots of mItemHeight each. For example,
            // y = 300, top padding 20 and item height 20 gives (int) (280 / 20) = 14. The clamp
            // covers a drag that leaves the view above or below.
            int index = (int) ((y - getPaddingTop()) / mItemHeight);
            index = Math.max(index, 0);
            index = Math.min(index, letters.length - 1);
            String letter = letters[index];
            listener.onHit(letter);
        }
    }

    /**
     * Restores the idle look and notifies the listener on every UP or CANCEL.
     */
    private void onCancel() {
        hit = false;
        this.setBackgroundColor(Color.TRANSPARENT);
        mPaint.setColor(normalColor);
        refreshDrawableState();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
