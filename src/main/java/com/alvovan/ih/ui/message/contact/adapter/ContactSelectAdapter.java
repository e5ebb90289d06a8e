/*
 * Renders doctors for a contact picker: avatar, name, secondary department and hospital, with
 * missing text passed through checkEmpty. A selection icon has three states. Doctors already in
 * the room get the disabled icon, and the rest show a selected or normal icon from their isSelect
 * flag.
 */
package com.alvovan.ih.ui.message.contact.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.ParticipateDoctorBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.StringUtils;

public class ContactSelectAdapter extends BaseQuickAdapter<ParticipateDoctorBean, BaseViewHolder> implements LoadMoreModule {

    public ContactSelectAdapter() {
        super(R.layout.item_contact_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParticipateDoctorBean data) {
        ImageView ivAvatar = helper.getView(R.id.iv_doctor_avatar);
        GlideManager.loadRoundImg(data.getIconUrl(), ivAvatar);
        String name = StringUtils.checkEmpty(data.getName());
        String department = StringUtils.checkEmpty(data.getSecondaryDeptName());

        helper.setText(R.id.tv_doctor_name, name);
        helper.setText(R.id.tv_doctor_department, department);
        helper.setText(R.id.tv_doctor_hospital, StringUtils.checkEmpty(data.getHospitalName()));

        ImageView ivSelect = helper.getView(R.id.iv_select);
        // isInRoom outranks isSelect: a doctor already in the room shows the disabled icon
        // whatever the select flag holds.
        if (data.isInRoom()) {
            GlideManager.loadImg(R.drawable.icon_select_dis, ivSelect);
        } else {
            if (data.isSelect()) {
                GlideManager.loadImg(R.drawable.icon_select_pre, ivSelect);
            } else {
                GlideManager.loadImg(R.drawable.icon_select_nor, ivSelect);
            }
        }

    }
}
