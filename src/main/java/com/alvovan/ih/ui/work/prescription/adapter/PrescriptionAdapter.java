/*
 * Quick-adapter for PrescriptionBean rows that inflates item_prescription for every item.
 * Implementing LoadMoreModule gives PrescriptionFragment the load-more module it drives through
 * getLoadMoreModule.
 */
package com.alvovan.ih.ui.work.prescription.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.ui.work.prescription.bean.PrescriptionBean;

public class PrescriptionAdapter extends BaseQuickAdapter<PrescriptionBean, BaseViewHolder> implements LoadMoreModule {

    public PrescriptionAdapter() {
        super(R.layout.item_prescription);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrescriptionBean item) {

    }
}
