// Stand-in for UIWidget's TitleBarView (com.aries.ui, not served): a title bar built in code with a
// status-bar strip, a left back arrow and text, a centred title, a right text and a bottom divider.
package com.aries.ui.view.title;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TitleBarView extends LinearLayout {

    private final View mStatusView;
    private final LinearLayout mLeftLayout;
    private final TextView mLeftArrow;
    private final TextView mLeftText;
    private final TextView mTitleText;
    private final TextView mRightText;
    private final View mDivider;
    private Drawable mRightDrawable;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        mStatusView = new View(context);
        addView(mStatusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        FrameLayout bar = new FrameLayout(context);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout.setPadding(dp(12), 0, dp(12), 0);
        mLeftArrow = text(context, 26);
        mLeftArrow.setText("\u2039");
        mLeftArrow.setTextColor(0xFF333333);
        mLeftText = text(context, 15);
        mLeftLayout.addView(mLeftArrow);
        mLeftLayout.addView(mLeftText);
        bar.addView(mLeftLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        mLeftLayout.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        });

        mTitleText = text(context, 17);
        mTitleText.setSingleLine(true);
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        bar.addView(mTitleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRightText = text(context, 15);
        mRightText.setPadding(dp(12), 0, dp(12), 0);
        mRightText.setCompoundDrawablePadding(dp(4));
        bar.addView(mRightText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        mDivider = new View(context);
        mDivider.setBackgroundColor(0xFFE5E5E5);
        addView(mDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
    }

    private TextView text(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(0xFF333333);
        return tv;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the strip takes the status bar's height only when the window draws under the status bar
        Activity activity = findActivity(getContext());
        int height = 0;
        if (activity != null && activity.getWindow() != null) {
            int flags = activity.getWindow().getAttributes().flags;
            int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
            if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                    || (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
                int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
                height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            }
        }
        ViewGroup.LayoutParams lp = mStatusView.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mStatusView.setLayoutParams(lp);
        }
    }

    public void setTitleMainText(CharSequence text) {
        mTitleText.setText(text);
    }

    public void setTitleMainText(int resId) {
        mTitleText.setText(resId);
    }

    public CharSequence getTitleMainText() {
        return mTitleText.getText();
    }

    public void setTitleMainTextMarquee(boolean marquee) {
        mTitleText.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        mTitleText.setMarqueeRepeatLimit(-1);
        mTitleText.setSelected(marquee);
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);
    }

    public CharSequence getRightText() {
        return mRightText.getText();
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public int getRightTextColor() {
        return mRightText.getCurrentTextColor();
    }

    /** Size in pixels (as from getDimensionPixelSize). */
    public void setRightTextSize(int px) {
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Size in sp. */
    public void setRightTextSize(float sp) {
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Size in pixels. */
    public int getRightTextSize() {
        return Math.round(mRightText.getTextSize());
    }

    public void setRightTextDrawable(int resId) {
        setRightTextDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    public void setRightTextDrawable(Drawable drawable) {
        mRightDrawable = drawable == null ? null : drawable.mutate();
        mRightText.setCompoundDrawablesWithIntrinsicBounds(mRightDrawable, null, null, null);
    }

    public void setRightTextDrawableTint(int color) {
        if (mRightDrawable != null) {
            mRightDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setTextColor(int color) {
        mLeftText.setTextColor(color);
        mTitleText.setTextColor(color);
        mRightText.setTextColor(color);
    }

    public void setLeftTextDrawableTint(int color) {
        mLeftArrow.setTextColor(color);
    }

    public void setLeftVisible(boolean visible) {
        mLeftLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnLeftTextClickListener(View.OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerBackgroundColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    /** Darkens the status-bar strip: 0 (clear) to 255 (black). */
    public void setStatusAlpha(int alpha) {
        mStatusView.setBackgroundColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
    }

    /**
     * 1 when the system can draw dark status-bar icons over a light bar (Android 6.0 and later),
     * 0 when it cannot, so a light bar needs a darkened strip.
     */
    public int getStatusBarModeType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1 : 0;
    }

    /** The left text for START/LEFT, the right text for END/RIGHT, else the title. */
    public TextView getTextView(int gravity) {
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            return mLeftText;
        } else if (horizontal == Gravity.RIGHT) {
            return mRightText;
        }
        return mTitleText;
    }
}
