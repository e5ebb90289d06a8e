/*
 * Lists patients without a verified real name, each with the default avatar and a partly masked
 * phone number; LoadMoreModule lets the base adapter page in further items.
 */
package com.alvovan.ih.ui.patient.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.PatientNoRealNameBean;
import com.alvovan.ih.manager.GlideManager;

public class PatientNoNameAdapter extends BaseQuickAdapter<PatientNoRealNameBean, BaseViewHolder> implements LoadMoreModule {

    public PatientNoNameAdapter() {
        super(R.layout.item_patient_no_name);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PatientNoRealNameBean s) {
        ImageView ivPatientHead = baseViewHolder.getView(R.id.iv_patient_head);
        GlideManager.loadRoundImg(R.drawable.default_patient, ivPatientHead, 4.0F);
        String phone = s.getPhone();
        // Numbers of at least 11 characters keep characters 0-2 and 7-10, e.g. 13812345678 becomes
        // "138 **** 5678"; shorter or empty values are shown as they are.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            String masked = phone.substring(0, 3) + " **** ";
            phone = masked + phone.substring(7, 11);
        }
        baseViewHolder.setText(R.id.tv_phone, "手机号：" + phone);
    }
}
