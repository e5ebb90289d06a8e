/*
 * Does the same row binding as MySchedulingAdapter, but for DoctorAppointmentListBean periods:
 * each item_scheduling row shows only the period's time range, with load-more support mixed in.
 */
package com.alvovan.ih.ui.work.scheduling.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.DoctorAppointmentListBean;

public class MySchedulingAdapter2 extends BaseQuickAdapter<DoctorAppointmentListBean.PeriodListDTO, BaseViewHolder> implements LoadMoreModule {

    public MySchedulingAdapter2() {
        super(R.layout.item_scheduling);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DoctorAppointmentListBean.PeriodListDTO item) {
        // Start and end are joined with a hyphen, for example 14:00 and 17:30 give 14:00-17:30.
        baseViewHolder.setText(R.id.tv_top_time, item.getStart() + "-" + item.getEnd());
    }
}
