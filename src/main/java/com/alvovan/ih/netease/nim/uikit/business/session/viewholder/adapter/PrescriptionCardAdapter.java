/*
 * Binds one medicine per row of a prescription card list. The drug name and specification are
 * joined in one TextView and the quantity goes in another.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.bean.Medicine;

/**
 * A drug row of the prescription card: name, specification, quantity.
 */
public class PrescriptionCardAdapter extends BaseQuickAdapter<Medicine, BaseViewHolder> {

    public PrescriptionCardAdapter() {
        super(R.layout.nim_item_prescription_card_medicine);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Medicine item) {
        String name = TextUtils.isEmpty(item.getDrugName()) ? "" : item.getDrugName();
        // The space is added only when there is a specification, so name "N" with spec "S" reads
        // "N S", and with no spec it reads just "N".
        String spec = TextUtils.isEmpty(item.getSpec()) ? "" : " " + item.getSpec();
        holder.setText(R.id.tv_medicine_name, name + spec);
        // A quantity of 2 shows as "x2".
        holder.setText(R.id.tv_medicine_num, "x" + item.getDrugNum());
    }
}
