/*
 * Binds each String in the list to the tv_check_name text of one item_check_info row, and
 * LoadMoreModule lets the base adapter append further pages of rows.
 */
package com.alvovan.ih.ui.message.inspection.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;

public class CheckInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {

    public CheckInfoAdapter() {
        super(R.layout.item_check_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_check_name, item);


    }
}
