/*
 * Shows a popup that fades in and out and has a move-group row and an arrow image. Tapping the row
 * calls onMoveGroupSelect and then dismisses the popup. The constructor stores the listener and a
 * patient id. onViewCreated finds the views and attaches the click handler, and unlike the similar
 * popups it leaves the arrow's rotation unchanged.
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

public class PopupPatientArrow extends BasePopupWindow {

    private ImageView mIvArrow;
    private LinearLayout llMoveGroup;
    private OnSelectListener onSelectListener;
    private String patientId;

    public PopupPatientArrow(Context context, OnSelectListener onSelectListener, String patientId) {
        super(context);
        this.onSelectListener = onSelectListener;
        this.patientId = patientId;
        ViewUtil.setViewPivotRatio(mIvArrow, 0.5f, 0.5f);
    }

    @Override
    public View onCreateContentView() {
        // The content comes from the popup_patient_arrow2 layout.
        return createPopupById(R.layout.popup_patient_arrow2);
    }


    @Override
    public void onViewCreated(View contentView) {
        mIvArrow = contentView.findViewById(R.id.iv_arrow);
        llMoveGroup = contentView.findViewById(R.id.ll_move_group);
        llMoveGroup.setOnClickListener(v -> {
            // The listener runs before dismiss, so it is called while the popup is still showing.
            onSelectListener.onMoveGroupSelect();
            dismiss();
        });
    }

    public interface OnSelectListener {
        void onMoveGroupSelect();

        void onPatientInfoSelect();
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
