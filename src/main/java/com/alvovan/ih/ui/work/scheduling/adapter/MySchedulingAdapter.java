/*
 * Binds each MySchedulingBean period into one item_scheduling row, showing only its time range,
 * and mixes in the list library's load-more support.
 */
package com.alvovan.ih.ui.work.scheduling.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.MySchedulingBean;

public class MySchedulingAdapter extends BaseQuickAdapter<MySchedulingBean.PeriodListDTO, BaseViewHolder> implements LoadMoreModule {

    public MySchedulingAdapter() {
        super(R.layout.item_scheduling);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MySchedulingBean.PeriodListDTO item) {
        // The label joins start and end with a hyphen, so a start of 08:00 and an end of 12:00
        // read 08:00-12:00.
        baseViewHolder.setText(R.id.tv_top_time, item.getStart() + "-" + item.getEnd());
    }
}
