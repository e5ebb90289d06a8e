/*
 * Binds selectable doctors: a selection icon from isSelect, then name, department and hospital
 * passed through checkEmpty, and an avatar from the icon URL or a default drawable. Selection
 * state lives on each bean and is read only in convert, so a change shows only after the caller
 * updates the bean and notifies the adapter.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.DeptDoctorListBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.StringUtils;

public class ChooseDoctorAdapter extends BaseQuickAdapter<DeptDoctorListBean, BaseViewHolder> implements LoadMoreModule {
    public ChooseDoctorAdapter() {
        super(R.layout.item_choose_doctor);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeptDoctorListBean deptDoctorListBean) {
        ImageView ivSelect = helper.getView(R.id.iv_select);
        // Chooses the selected or the normal icon from the bean's flag on every bind, so recycled
        // rows show the right state.
        if (deptDoctorListBean.isSelect()) {
            GlideManager.loadImg(R.drawable.icon_select_pre, ivSelect);
        } else {
            GlideManager.loadImg(R.drawable.icon_select_nor, ivSelect);
        }
        helper.setText(R.id.tv_doctor_name, StringUtils.checkEmpty(deptDoctorListBean.getName()));
        helper.setText(R.id.tv_doctor_department, StringUtils.checkEmpty(deptDoctorListBean.getSecondaryDeptName()));
        helper.setText(R.id.tv_doctor_hospital, StringUtils.checkEmpty(deptDoctorListBean.getHospitalName()));
        // Falls back to the default doctor drawable when the icon URL is null or empty.
        if (!TextUtils.isEmpty(deptDoctorListBean.getIconUrl())) {
            GlideManager.loadRoundImg(deptDoctorListBean.getIconUrl(), helper.getView(R.id.iv_doctor_avatar));
        } else {
            GlideManager.loadRoundImg(R.drawable.default_doctor_big, helper.getView(R.id.iv_doctor_avatar));

        }
    }
}
