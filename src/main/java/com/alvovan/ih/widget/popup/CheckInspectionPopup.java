/*
 * Shows a three-option popup that slides down from the top, highlights the current choice and
 * reports which option was tapped. The constructor passes the current choice to setData, which
 * finds the three text views, sets their colours and backgrounds and attaches click handlers. Each
 * handler calls the listener with a zero-based position and then dismisses the popup. The choice
 * passed in and the reported position number the second and third options the same way, as 1 and
 * 2, so a reported position can be passed back as the next check.
 */
package com.alvovan.ih.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alvovan.ih.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class CheckInspectionPopup extends BasePopupWindow {
    private Context context;
    private OnSelectListener onSelectListener;
    private TextView tv_all_check1, tv_all_check2, tv_all_check3;

    public CheckInspectionPopup(Context context, OnSelectListener onSelectListener, int check) {
        super(context);
        this.context = context;
        this.onSelectListener = onSelectListener;
        // This runs right after super(context), so findViewById must already be able to find views
        // in the popup_check_inspection layout at this point.
        setData(check);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_check_inspection);
    }

    private void setData(int check) {

        tv_all_check1 = findViewById(R.id.tv_all_check1);
        tv_all_check2 = findViewById(R.id.tv_all_check2);
        tv_all_check3 = findViewById(R.id.tv_all_check3);
        // For example, check 1 gives the second view green text and the four_shape background, and
        // gives the other two white text on four_shape_white. Check 2 does the same for the third
        // view. Any other value, including 0, keeps the layout's own styling, so the first option
        // is never restyled here.
        if (check == 1) {
            tv_all_check1.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_all_check2.setTextColor(getContext().getResources().getColor(R.color.FF00AE66));
            tv_all_check3.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_all_check1.setBackground(getContext().getResources().getDrawable(R.drawable.four_shape_white));
            tv_all_check2.setBackground(getContext().getResources().getDrawable(R.drawable.four_shape));
            tv_all_check3.setBackground(getContext().getResources().getDrawable(R.drawable.four_shape_white));
        } else if (check == 2) {
            tv_all_check1.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_all_check2.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_all_check3.setTextColor(getContext().getResources().getColor(R.color.FF00AE66));
            tv_all_check1.setBackground(getContext().getResources().getDrawable(R.drawable.four_shape_white));
            tv_all_check2.setBackground(getContext().getResources().getDrawable(R.drawable.four_shape_white));
            tv_all_check3.setBackground(getContext().getResources().getDrawable(R.drawable.four_shape));
        }
        tv_all_check1.setOnClickListener(v -> {
            // The listener runs before dismiss, so it is called while the popup is still showing.
            onSelectListener.onSelected(0);
            dismiss();
        });

        tv_all_check2.setOnClickListener(v -> {
            onSelectListener.onSelected(1);
            dismiss();
        });

        tv_all_check3.setOnClickListener(v -> {
            onSelectListener.onSelected(2);
            dismiss();
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // The popup slides in from the top edge.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // This mirrors the show animation and slides the popup back out toward the top.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss();
    }

    @Override
    public void onViewCreated(View contentView) {
    }

    public interface OnSelectListener {
        void onSelected(int position);
    }

}
