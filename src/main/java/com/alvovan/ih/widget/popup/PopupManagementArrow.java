/*
 * Shows a popup that fades in and out and has two rows and an arrow image. Tapping a row calls the
 * matching listener method and then dismisses the popup. onViewCreated finds the views, turns the
 * arrow upside down and wires the rows to the listener stored by the constructor.
 */
package com.alvovan.ih.widget.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovan.ih.R;
import com.alvovan.ih.utils.ViewUtil;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

public class PopupManagementArrow extends BasePopupWindow {

    private ImageView mIvArrow;
    private LinearLayout llGroup, llTag;
    private OnSelectListener onSelectListener;

    public PopupManagementArrow(Context context, OnSelectListener onSelectListener) {
        super(context);
        this.onSelectListener = onSelectListener;
        ViewUtil.setViewPivotRatio(mIvArrow, 0.5f, 0.5f);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_management_arrow);
    }


    @Override
    public void onViewCreated(View contentView) {
        mIvArrow = contentView.findViewById(R.id.iv_arrow);
        // The arrow is rotated 180 degrees, so it points the opposite way from how it is drawn in
        // the layout.
        mIvArrow.setRotation(180f);
        llGroup = contentView.findViewById(R.id.ll_group);
        llTag = contentView.findViewById(R.id.ll_tag);
        // ll_group maps to onGroupSelect and ll_tag maps to onTagSelect. In each case the listener
        // runs before dismiss.
        llGroup.setOnClickListener(v -> {
            onSelectListener.onGroupSelect();
            dismiss();
        });
        llTag.setOnClickListener(v -> {
            onSelectListener.onTagSelect();
            dismiss();
        });
    }

    public interface OnSelectListener {
        void onGroupSelect();

        void onTagSelect();
    }

    @Override
    protected Animation onCreateShowAnimation(int w, int h) {
        // The popup fades in with an alpha animation. The size arguments are not used.
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int w, int h) {
        // The popup fades out with an alpha animation. The size arguments are not used.
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss();
    }

    @Override
    public void onPopupLayout(Rect viewRect, Rect popupRect) {

    }

}
