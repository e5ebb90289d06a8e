/*
 * Binds hospital first-level departments to rows of item_choose_department, one HospitalDeptBean
 * per row. An item with id 0 is shown as the "全部科室" entry instead of by its own name. Each row is
 * styled from the item's select flag, which the owning screen sets before refreshing.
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

public class FirstDepartmentAdapter extends BaseQuickAdapter<HospitalDeptBean, BaseViewHolder> implements LoadMoreModule {

    public FirstDepartmentAdapter() {
        super(R.layout.item_choose_department);
    }

    @Override
    protected void convert(BaseViewHolder holder, HospitalDeptBean item) {
        TextView tvDepartmentName = holder.getView(R.id.tv_department_name);
        // Id 0 marks the catch-all entry, so its name field is never read.
        if (item.getId() == 0) {
            tvDepartmentName.setText("全部科室");
        } else {
            tvDepartmentName.setText(StringUtils.checkEmpty(item.getName()));
        }

        // Both branches set the bar, the background and the text color, so a reused row never
        // keeps the previous item's highlight.
        if (item.isSelect()) {
            holder.getView(R.id.view_left).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_all).setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tvDepartmentName.setTextColor(getContext().getResources().getColor(R.color.FF00AE66));
        } else {
            holder.getView(R.id.view_left).setVisibility(View.GONE);
            holder.getView(R.id.rl_all).setBackgroundColor(getContext().getResources().getColor(R.color.FFF5F5F5));
            tvDepartmentName.setTextColor(getContext().getResources().getColor(R.color.FF666666));
        }
    }


}
