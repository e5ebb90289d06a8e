/*
 * Shows a popup that fades in and out and has two rows. Tapping a row calls the matching listener
 * method and then dismisses the popup. The rows are looked up in onViewCreated from the content
 * view it receives. onPopupLayout is overridden with an empty body.
 */
package com.alvovan.ih.widget.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.alvovan.ih.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

/**
 * 处理就诊会话中的箭头弹出弹窗
 */
public class PopupConsultationArrow extends BasePopupWindow {

    private LinearLayout ll_consultation_inquiry, ll_consultation_end;
    private OnSelectListener onSelectListener;

    public PopupConsultationArrow(Context context, OnSelectListener onSelectListener) {
        super(context);
        this.onSelectListener = onSelectListener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_consultation_arrow);
    }

    @Override
    public void onViewCreated(View contentView) {

        ll_consultation_inquiry = contentView.findViewById(R.id.ll_consultation_inquiry);
        ll_consultation_end = contentView.findViewById(R.id.ll_consultation_end);
        // The callback runs before dismiss, so the listener acts while the popup is still showing.
        ll_consultation_inquiry.setOnClickListener(v -> {
            onSelectListener.onInquirySelect();
            dismiss();
        });
        ll_consultation_end.setOnClickListener(v -> {
            onSelectListener.onEndSelect();
            dismiss();
        });
    }

    /**
     * Each method matches one row: onInquirySelect for ll_consultation_inquiry, and onEndSelect
     * for ll_consultation_end.
     */
    public interface OnSelectListener {
        void onInquirySelect();

        void onEndSelect();
    }

    @Override
    protected Animation onCreateShowAnimation(int w, int h) {
        // The popup fades in with an alpha animation. The width and height arguments are not used.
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
