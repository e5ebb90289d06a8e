/*
 * Adapter for the load-more-capable patient list; its convert binds nothing, so rows show only
 * what the inflated layout itself contains.
 */
package com.alvovan.ih.ui.patient.tag.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.ui.patient.tag.bean.TagPatientBean;

public class PatientListAdapter extends BaseQuickAdapter<TagPatientBean, BaseViewHolder> implements LoadMoreModule {
    public PatientListAdapter() {
        super(R.layout.item_tianjia);
    }

    @Override
    protected void convert(BaseViewHolder holder, TagPatientBean item) {

    }
}
