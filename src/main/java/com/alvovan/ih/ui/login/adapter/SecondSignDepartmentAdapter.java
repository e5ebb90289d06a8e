/*
 * Renders the second-level departments of a chosen parent, one text row each, with a check icon on
 * the selected row. An id of 0 stands for the unrestricted choice and is labelled "no limit"
 * rather than with the bean's name. Selection also switches the text between bold green and normal
 * grey.
 */
package com.alvovan.ih.ui.login.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.SearchByHospitalIdBean;
import com.alvovan.ih.utils.StringUtils;

public class SecondSignDepartmentAdapter extends BaseQuickAdapter<SearchByHospitalIdBean.ChildrenDTO, BaseViewHolder> implements LoadMoreModule {
    public SecondSignDepartmentAdapter() {
        super(R.layout.item_second_sign_department);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchByHospitalIdBean.ChildrenDTO data) {
        TextView tvDepartment = holder.getView(R.id.tv_second_department);
        // Id 0 is the "no limit" entry; any other id shows its name, passed through checkEmpty.
        if (data.getId() == 0) {
            String name = "不限";
            tvDepartment.setText(name);
        } else {
            String name = StringUtils.checkEmpty(data.getName());
            tvDepartment.setText(name);
        }
        //判断选中
        if (data.isSelect()) {
            // Icon, colour and typeface are all reset in each branch, so a reused row never keeps
            // the selected style.
            holder.getView(R.id.iv_select_department).setVisibility(View.VISIBLE);
            tvDepartment.setTextColor(getContext().getResources().getColor(R.color.FF00AE66));
            tvDepartment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.getView(R.id.iv_select_department).setVisibility(View.GONE);
            tvDepartment.setTextColor(getContext().getResources().getColor(R.color.FF666666));
            tvDepartment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }
}
