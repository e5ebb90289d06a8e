/*
 * Binds the second-level departments (ChildrenDTO) of a chosen first-level department to
 * item_second_department rows. An item with id 0 shows "不限" instead of a name, and the select flag
 * toggles a check icon and green text.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.HospitalDeptBean;
import com.alvovan.ih.utils.StringUtils;

public class SecondDepartmentAdapter extends BaseQuickAdapter<HospitalDeptBean.ChildrenDTO, BaseViewHolder> implements LoadMoreModule {

    public SecondDepartmentAdapter() {
        super(R.layout.item_second_department);
    }

    @Override
    protected void convert(BaseViewHolder holder, HospitalDeptBean.ChildrenDTO item) {
        TextView tvSecondDepartment = holder.getView(R.id.tv_second_department);
        // Id 0 is the catch-all entry, so its name field is never read.
        if (item.getId() == 0) {
            tvSecondDepartment.setText("不限");
        } else {
            tvSecondDepartment.setText(StringUtils.checkEmpty(item.getName()));
        }

        // Both branches set the icon and the text color, so a reused row never keeps a previous
        // item's selection.
        if (item.isSelect()) {
            holder.getView(R.id.iv_select_department).setVisibility(View.VISIBLE);
            tvSecondDepartment.setTextColor(getContext().getResources().getColor(R.color.FF00AE66));
        } else {
            holder.getView(R.id.iv_select_department).setVisibility(View.GONE);
            tvSecondDepartment.setTextColor(getContext().getResources().getColor(R.color.FF666666));
        }
    }

}
