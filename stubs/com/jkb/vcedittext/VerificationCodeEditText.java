// Stand-in for VerCodeEditText's VerificationCodeEditText (com.jkb.vcedittext, not served): an
// EditText of six digits drawn one per cell; its listener hears each change and the completed code.
package com.jkb.vcedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerificationCodeEditText extends EditText implements VerificationAction {

    /**
     * The digit count is fixed at six, and attrs reach only EditText. The library reads its cell
     * count, spacing and line colours from its own XML attributes.
     */
    private static final int FIGURES = 6;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnVerificationCodeChangedListener mListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onVerCodeChanged(s, start, before, count);
                    if (s.length() == FIGURES) {
                        mListener.onInputCompleted(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // one cell per digit with a line under it; the next cell to fill is underlined darker
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cell = width / (float) FIGURES;
        float gap = cell / 8f;
        float baseline = getHeight() - getPaddingBottom() - mLinePaint.getStrokeWidth();
        Paint textPaint = mTextPaint;
        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textY = (getPaddingTop() + baseline) / 2f - (fm.ascent + fm.descent) / 2f;
        CharSequence text = getText();
        for (int i = 0; i < FIGURES; i++) {
            float left = getPaddingLeft() + i * cell;
            mLinePaint.setColor(i == text.length() && isFocused() ? getCurrentTextColor() : Color.LTGRAY);
            canvas.drawLine(left + gap, baseline, left + cell - gap, baseline, mLinePaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, left + cell / 2f, textY, textPaint);
            }
        }
    }
}
