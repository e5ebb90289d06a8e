/*
 * Quick-adapter for MyPharmacyBean rows that inflates item_my_pharmacy for every item.
 * Implementing LoadMoreModule lets the BaseQuickAdapter library attach its load-more footer and
 * listener to this list.
 */
package com.alvovan.ih.ui.work.pharmacy.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.ui.work.pharmacy.bean.MyPharmacyBean;

public class MyPharmacyAdapter extends BaseQuickAdapter<MyPharmacyBean, BaseViewHolder> implements LoadMoreModule {

    public MyPharmacyAdapter() {
        super(R.layout.item_my_pharmacy);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPharmacyBean item) {
    }
}
