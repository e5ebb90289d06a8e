/*
 * Binds each attachment of a patient record to an item_visits_img row by loading its URL as an
 * image with rounded corners. Implementing LoadMoreModule opts the adapter into the base library's
 * load-more support.
 */
package com.alvovan.ih.ui.message.visits.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.PatientRecordsBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.SizeUtil;

public class VisitsInfoAdapter extends BaseQuickAdapter<PatientRecordsBean.InquiryAnnexListDTO, BaseViewHolder> implements LoadMoreModule {

    public VisitsInfoAdapter() {
        super(R.layout.item_visits_img);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PatientRecordsBean.InquiryAnnexListDTO inquiryAnnexListDTO) {
        // The 2dp corner radius is converted to pixels for the current screen density.
        GlideManager.loadRoundImg(inquiryAnnexListDTO.getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_visits), SizeUtil.dp2px(2));
    }
}
