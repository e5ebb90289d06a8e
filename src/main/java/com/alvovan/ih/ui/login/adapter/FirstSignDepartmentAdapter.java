/*
 * Renders first-level departments as a side list, taking each row's selected state from the bean.
 * An id of 0 marks the catch-all entry, which shows a fixed "all departments" label instead of the
 * bean's name. Selected rows get a left marker, a white background and bold green text. Unselected
 * rows get a grey background and normal grey text.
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

public class FirstSignDepartmentAdapter extends BaseQuickAdapter<SearchByHospitalIdBean, BaseViewHolder> implements LoadMoreModule {
    public FirstSignDepartmentAdapter() {
        super(R.layout.item_choose_sign_department);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchByHospitalIdBean data) {
        TextView tvName = holder.getView(R.id.tv_department_name);
        // Id 0 is the catch-all row; any other id uses its name, passed through checkEmpty.
        if (data.getId()==0){
            String name = "全部科室";
            tvName.setText(name);
        }else {
            String name = StringUtils.checkEmpty(data.getName());
            tvName.setText(name);
        }

        //判断选中
        if (data.isSelect()){
            // Both branches set the marker, background, colour and typeface, because a recycled
            // row keeps whatever the previous binding left on it.
            holder.getView(R.id.view_left).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_all).setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tvName.setTextColor(getContext().getResources().getColor(R.color.FF00AE66));
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            holder.getView(R.id.view_left).setVisibility(View.GONE);
            holder.getView(R.id.rl_all).setBackgroundColor(getContext().getResources().getColor(R.color.FFF5F5F5));
            tvName.setTextColor(getContext().getResources().getColor(R.color.FF666666));
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
