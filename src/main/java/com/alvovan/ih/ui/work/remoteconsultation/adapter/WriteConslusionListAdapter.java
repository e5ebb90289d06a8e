/*
 * Lists the doctors asked to give an opinion on a remote consultation, one
 * NeedWriteProposalDoctorListDTO per item_write_conslusion row. Each row shows one of two layouts,
 * depending on whether that doctor's proposal text is empty.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.RemoteConsultationDetailBean;
import com.alvovan.ih.utils.StringUtils;

public class WriteConslusionListAdapter extends BaseQuickAdapter<RemoteConsultationDetailBean.NeedWriteProposalDoctorListDTO, BaseViewHolder> implements LoadMoreModule {
    public WriteConslusionListAdapter() {
        super(R.layout.item_write_conslusion);
    }

    @Override
    protected void convert(BaseViewHolder holder, RemoteConsultationDetailBean.NeedWriteProposalDoctorListDTO item) {
        View llWrite = holder.getView(R.id.ll_write);
        View llNoWrite = holder.getView(R.id.ll_no_write);

        // A non-empty proposal shows the written layout with the opinion text, and a null or empty
        // one shows the placeholder layout instead. Both labels are the doctor's name followed by
        // "会诊意见", but they go into different text views of the two layouts.
        if (!TextUtils.isEmpty(item.getProposalDes())) {
            llWrite.setVisibility(View.VISIBLE);
            llNoWrite.setVisibility(View.GONE);
            holder.setText(R.id.tv_consultation_opinion, StringUtils.checkEmpty(item.getProposalDes()));
            holder.setText(R.id.tv_name1, item.getDoctorName() + " 会诊意见");
        } else {
            llWrite.setVisibility(View.GONE);
            llNoWrite.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_no_write, item.getDoctorName() + " 会诊意见");
        }

    }
}
