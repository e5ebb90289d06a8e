/*
 * Shows a popup that fades in and out and has one row and an arrow image. Tapping the row calls
 * onDeleteSelect and then dismisses the popup. The arrow and the row are looked up in
 * onViewCreated, where the arrow is also turned upside down.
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

public class PopupDeleteTag extends BasePopupWindow {

    private ImageView mIvArrow;
    private LinearLayout llPopupDeleteTag;
    private OnSelectListener onSelectListener;

    public PopupDeleteTag(Context context, OnSelectListener onSelectListener) {
        super(context);
        this.onSelectListener = onSelectListener;
        ViewUtil.setViewPivotRatio(mIvArrow, 0.5f, 0.5f);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_delete_tag);
    }


    @Override
    public void onViewCreated(View contentView) {
        mIvArrow = contentView.findViewById(R.id.iv_arrow);
        // The arrow is rotated 180 degrees, so it points the opposite way from how it is drawn in
        // the layout.
        mIvArrow.setRotation(180f);
        llPopupDeleteTag = contentView.findViewById(R.id.ll_popup_delete_tag);
        llPopupDeleteTag.setOnClickListener(v -> {
            // The listener runs before dismiss, so it is called while the popup is still showing.
            onSelectListener.onDeleteSelect();
            dismiss();
        });
    }

    public interface OnSelectListener {
        void onDeleteSelect();
    }

    @Override
    protected Animation onCreateShowAnimation(int w, int h) {
        // The popup fades in with an alpha animation, and at 473 it fades back out. The size
        // arguments are not used.
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int w, int h) {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss();
    }

    @Override
    public void onPopupLayout(Rect viewRect, Rect popupRect) {

    }

}
