/*
 * Builds a bottom tab in code: a vertical box holding an animated icon and a label fills the
 * frame, and a rounded count badge lies over it. The constructor reads the label and animation
 * from layout attributes and starts unselected. selected and unSelected switch the icon's
 * animation, alpha and label colour, and showMsg drives the badge.
 */
package com.alvovan.ih.widget.lottie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvovan.ih.R;
import com.alvovan.ih.utils.SizeUtil;

/**
 * A bottom tab: an animated icon over a label, with a count badge. Set it up in the layout with
 * app:ltv_name (the label) and app:ltv_lottie (a raw Lottie animation; a default one otherwise).
 */
public class LottieTabView extends FrameLayout {

    /**
     * Label colours for the selected and unselected states.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#00AE66");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final LottieAnimationView mIconView;
    private final TextView mNameView;
    private final TextView mBadgeView;

    public LottieTabView(Context context) {
        this(context, null);
    }

    public LottieTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LottieTabView);
        String name = array.getString(R.styleable.LottieTabView_ltv_name);
        // Without ltv_lottie the tab uses the bundled default animation; the typed array is
        // recycled once both values are read.
        int lottie = array.getResourceId(R.styleable.LottieTabView_ltv_lottie, R.raw.core_tab_icon);
        array.recycle();

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        mIconView = new LottieAnimationView(context);
        mIconView.setAnimation(lottie);
        // The icon is a 26dp square above the 11sp label.
        int iconSize = SizeUtil.dp2px(26);
        box.addView(mIconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mNameView = new TextView(context);
        mNameView.setText(name);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mNameView.setGravity(Gravity.CENTER);
        box.addView(mNameView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBadgeView = new TextView(context);
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBadgeView.setGravity(Gravity.CENTER);
        // Height 16dp, minimum width 16dp and corner radius 8dp make a one-digit badge a circle;
        // longer text such as "99+" widens it into a pill through the 4dp side padding.
        mBadgeView.setMinWidth(SizeUtil.dp2px(16));
        mBadgeView.setPadding(SizeUtil.dp2px(4), 0, SizeUtil.dp2px(4), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#F5222D"));
        badge.setCornerRadius(SizeUtil.dp2px(8));
        mBadgeView.setBackground(badge);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtil.dp2px(16),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The badge is centred across the top, then moved 22dp right and 2dp down; added after the
        // box, it is drawn above the icon.
        badgeParams.leftMargin = SizeUtil.dp2px(22);
        badgeParams.topMargin = SizeUtil.dp2px(2);
        addView(mBadgeView, badgeParams);
        mBadgeView.setVisibility(GONE);

        // Clickable so the tab takes taps itself; unSelected sets the starting look.
        setClickable(true);
        unSelected();
    }

    /** Plays the icon and colours the label. */
    public void selected() {
        mIconView.setAlpha(1f);
        mIconView.playAnimation();
        mNameView.setTextColor(COLOR_SELECTED);
    }

    public void unSelected() {
        mIconView.cancelAnimation();
        // Cancelling and rewinding to progress 0 means the next selected() plays the animation
        // from its first frame.
        mIconView.setProgress(0f);
        mIconView.setAlpha(0.4f);
        mNameView.setTextColor(COLOR_NORMAL);
    }

    /** Shows the count on the badge ("99+" above 99); none for 0. */
    public void showMsg(int count) {
        // Negative counts hide the badge too; exactly 99 still shows "99".
        if (count <= 0) {
            mBadgeView.setVisibility(GONE);
        } else {
            mBadgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadgeView.setVisibility(VISIBLE);
        }
    }
}
