/*
 * Puts a clear icon in the end compound-drawable slot while the field is focused and holds text,
 * re-checking after every edit and focus change; a release landing on the icon's area empties the
 * text.
 */
package com.alvovan.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text with a clear icon at its end, shown while it has focus and text; tapping the icon
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * A 16dp grey circle drawn in code, reused whenever the icon is shown.
     */
    private final Drawable mClearDrawable;
    private boolean mShowDrawable = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable clear = new GradientDrawable();
        clear.setShape(GradientDrawable.OVAL);
        clear.setColor(Color.parseColor("#C7C7CC"));
        // Converts 16dp to pixels: at density 2 this is 32.
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        clear.setSize(size, size);
        // Bounds are set by hand because setCompoundDrawablesRelative uses the drawable's own
        // bounds, and onTouchEvent reads their width for the hit test.
        clear.setBounds(0, 0, size, size);
        mClearDrawable = clear;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDrawable();
            }
        });
        // Starts hidden; the icon appears only once the field has focus and text.
        setDrawableVisible(false);
    }

    /** Whether the field has a clear icon at all. */
    public void isShowDrawable(boolean show) {
        // Turning this off hides the icon at once; turning it on shows it only if focus and text
        // are present.
        mShowDrawable = show;
        updateDrawable();
    }

    /** Shows or hides the clear icon now (never shown when the field has none). */
    public void setDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The start, top and bottom drawables are kept; only the end slot changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1],
                visible && mShowDrawable ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDrawable();
    }

    private void updateDrawable() {
        setDrawableVisible(hasFocus() && getText() != null && getText().length() > 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Only the release is checked; down and move events go to the normal handling.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            int edge = end.getBounds().width() + getPaddingEnd();
            // Example: width 300, icon 32 and end padding 16 make the icon zone x ≥ 252 left to
            // right, or x ≤ 48 right to left.
            boolean onIcon = rtl ? x <= edge : x >= getWidth() - edge;
            if (onIcon) {
                // Clearing fires the text watcher, which hides the icon; returning true keeps the
                // release from reaching the normal edit handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
