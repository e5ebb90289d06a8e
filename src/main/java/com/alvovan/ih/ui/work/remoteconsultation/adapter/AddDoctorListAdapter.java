/*
 * Binds each department doctor to an item_add_doctors row, showing name, title and secondary
 * department text; LoadMoreModule adds the base adapter's load-more support.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.DeptDoctorListBean;

public class AddDoctorListAdapter extends BaseQuickAdapter<DeptDoctorListBean, BaseViewHolder> implements LoadMoreModule {
    public AddDoctorListAdapter() {
        super(R.layout.item_add_doctors);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeptDoctorListBean doctorDetailsBean) {
        helper.setText(R.id.tv_doctor_name, doctorDetailsBean.getName());
        helper.setText(R.id.tv_doctor_work, doctorDetailsBean.getTitlesDictName());
        helper.setText(R.id.tv_doctor_administrative, doctorDetailsBean.getSecondaryDeptName());


    }
}
