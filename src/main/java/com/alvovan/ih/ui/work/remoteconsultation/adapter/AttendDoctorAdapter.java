/*
 * Shows participating doctors with a role tag, avatar, name, department and hospital. Role type 1
 * shows the main tag and role type 2 the secondary tag, and both hide the delete icon. Other roles
 * show no tag and show the delete icon only while type is 0. setType switches that mode and
 * rebinds every row.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.ParticipateDoctorBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.StringUtils;

public class AttendDoctorAdapter extends BaseQuickAdapter<ParticipateDoctorBean, BaseViewHolder> implements LoadMoreModule {
 /**
  * 0 by default, which shows the delete icon on doctors without role 1 or 2; any other value hides
  * it.
  */
 int type=0;
    public AttendDoctorAdapter() {
        super(R.layout.item_attend_doctor);
    }

    public void setType(int type){
        this.type=type;
        // Rebinds all rows so the delete icons follow the new type.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ParticipateDoctorBean doctorDetailsBean) {
        if (doctorDetailsBean.getCurrentDoctorRoleType() == 1) {
            //主治医生
            helper.getView(R.id.tv_main_doctor).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_second_doctor).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
            helper.getView(R.id.iv_delete).setVisibility(View.INVISIBLE);
        } else if (doctorDetailsBean.getCurrentDoctorRoleType() == 2) {
            //次治医生
            helper.getView(R.id.tv_main_doctor).setVisibility(View.GONE);
            helper.getView(R.id.tv_second_doctor).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_delete).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_main_doctor).setVisibility(View.GONE);
            helper.getView(R.id.tv_second_doctor).setVisibility(View.GONE);
            if (type==0) {
                helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.iv_delete).setVisibility(View.INVISIBLE);
            }
        }

        //医生头像
        ImageView headImg = helper.getView(R.id.iv_doctor_avatar);
        if (TextUtils.isEmpty(doctorDetailsBean.getIconUrl())) {
            // Without an icon URL the default drawable is shown instead; both cases use 2dp
            // rounded corners.
            GlideManager.loadRoundImg(R.drawable.default_doctor_big, headImg, SizeUtil.dp2px(2));
        } else {
            GlideManager.loadRoundImg(doctorDetailsBean.getIconUrl(), headImg, SizeUtil.dp2px(2));
        }

        String doctorName = StringUtils.checkEmpty(doctorDetailsBean.getName());
        String deptName = StringUtils.checkEmpty(doctorDetailsBean.getSecondaryDeptName());

        helper.setText(R.id.tv_doctor_name, doctorName);
        helper.setText(R.id.tv_doctor_department, deptName);
        helper.setText(R.id.tv_doctor_hospital, StringUtils.checkEmpty(doctorDetailsBean.getHospitalName()));


    }
}
