/*
 * Binds each requisition row with a patient line, a type label with the "申请单" suffix, a creation
 * time and a requisition number, all passed through StringUtils helpers. The button opens
 * CheckInfoActivity with code 1 when the type is "检查" and code 2 when it is "检验", together with
 * the requisition number.
 */
package com.alvovan.ih.ui.work.checkinspection.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.InquiryListBean;
import com.alvovan.ih.ui.message.inspection.CheckInfoActivity;
import com.alvovan.ih.utils.StringUtils;

public class CheckInspectionAdapter extends BaseQuickAdapter<InquiryListBean, BaseViewHolder> implements LoadMoreModule {

    public CheckInspectionAdapter() {
        super(R.layout.item_check_inspection);
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryListBean item) {
        // "岁" is added only when age is present, so a missing age shows as an empty string.
        helper.setText(R.id.tv_prescription_name, StringUtils.checkEmpty(item.getPatientMdlName()) + " " + StringUtils.checkEmpty(item.getGenderName()) + " " + StringUtils.checkEmpty(item.getAge() == null ? "" : item.getAge() + "岁"));
        // Captured once so that the click handler compares exactly the text shown in the label;
        // any type other than "检查" or "检验" makes the button do nothing.
        final String typeName = StringUtils.checkEmpty(item.getCheckTypeDes());
        helper.setText(R.id.tv_businessTypeName, typeName + "申请单");
        // Both the creation time and the requisition number go through checkEmptyToAdd rather than
        // checkEmpty.
        helper.setText(R.id.tv_startTime, StringUtils.checkEmptyToAdd(item.getCreateTime()));
        helper.setText(R.id.tv_order_id, StringUtils.checkEmptyToAdd(item.getRequisitionNo()));
        helper.getView(R.id.bt_to_p2p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("检查".equals(typeName)) {
                    //检查
                    CheckInfoActivity.to(getContext(), 1, item.getRequisitionNo());
                } else if ("检验".equals(typeName)) {
                    // "检验" (inspection) rows use code 2, which tells CheckInfoActivity apart from
                    // the code 1 used for checks.
                    CheckInfoActivity.to(getContext(), 2, item.getRequisitionNo());
                }
            }
        });
    }
}
