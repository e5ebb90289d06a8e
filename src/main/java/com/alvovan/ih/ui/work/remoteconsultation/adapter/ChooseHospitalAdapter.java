/*
 * Lists hospital names and marks the selected one with a check icon and a different text colour;
 * showLine controls whether the first row's divider is hidden.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.HospitalListBean;
import com.alvovan.ih.utils.StringUtils;

public class ChooseHospitalAdapter extends BaseQuickAdapter<HospitalListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * true leaves the divider as the layout sets it; false hides it on the first row only.
     */
    public boolean showLine = true;

    public ChooseHospitalAdapter() {
        super(R.layout.item_my_hospital);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalListBean hospitalListBean) {
        TextView tvhospitalName = helper.getView(R.id.tv_my_hospital_name);
        tvhospitalName.setText(StringUtils.checkEmpty(hospitalListBean.getHospitalName()));
        View viewLine = helper.getView(R.id.view_line);
        if (!showLine) {
            // Position of the row being bound: 0 hides the divider, any later row shows it.
            if (helper.getPosition() == 0) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }


        // The selected state is read from the bean on every bind, so the caller changes isSelec
        // and notifies to move the check mark.
        if (hospitalListBean.isSelec()) {
            helper.getView(R.id.iv_choose_ok).setVisibility(View.VISIBLE);
            tvhospitalName.setTextColor(getContext().getResources().getColor(R.color.FF00AE66));
        } else {
            // INVISIBLE keeps the check icon's space, so names line up whether or not a row is
            // selected.
            helper.getView(R.id.iv_choose_ok).setVisibility(View.INVISIBLE);
            tvhospitalName.setTextColor(getContext().getResources().getColor(R.color.FF242424));

        }
    }
}
