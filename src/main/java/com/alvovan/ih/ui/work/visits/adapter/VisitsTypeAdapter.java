/*
 * Binds one consultation to each row. A tap on a row starts a NIM peer-to-peer chat using that
 * row's IM account, patient id, order number and business type code. LoadMoreModule lets the list
 * add further pages of results. Text fields go through StringUtils helpers before they are shown.
 */
package com.alvovan.ih.ui.work.visits.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.WorkInquiryBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.StringUtils;

/**
 * The online consultations: patient, consultation type, state, complaint and start time. A row
 * opens the chat with its patient.
 */
public class VisitsTypeAdapter extends BaseQuickAdapter<WorkInquiryBean.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public VisitsTypeAdapter() {
        super(R.layout.item_visits_type);
        setOnItemClickListener((adapter, view, position) -> {
            WorkInquiryBean.ListDTO item = getItem(position);
            // + "" turns the patient id into text whatever its type.
            NimUIKit.startP2PSession(getContext(), item.getYxAccId(), item.getPatientMdlId() + "", item.getOrderNo(), "",
                    item.getBusinessTypeCode());
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WorkInquiryBean.ListDTO item) {
        ImageView avatar = helper.getView(R.id.visits_iv_avatar);
        // A null or empty avatar URL falls back to the bundled default picture. Both paths round
        // the corners by 4dp.
        if (TextUtils.isEmpty(item.getPatientMdlAvatar())) {
            GlideManager.loadRoundImg(R.drawable.default_patient, avatar, SizeUtil.dp2px(4));
        } else {
            GlideManager.loadRoundImg(item.getPatientMdlAvatar(), avatar, SizeUtil.dp2px(4));
        }
        helper.setText(R.id.visits_tv_name, StringUtils.checkEmpty(item.getPatientMdlName()));
        // An empty age adds nothing. Otherwise two spaces, the age and 岁 are added, so gender 1
        // with age "35" shows "男  35岁".
        String age = TextUtils.isEmpty(item.getAge()) ? "" : "  " + item.getAge() + "岁";
        // Every gender value other than 1 shows 女, including 0 and unknown codes.
        helper.setText(R.id.visits_tv_info, (item.getGender() == 1 ? "男" : "女") + age);
        helper.setText(R.id.visits_tv_type, StringUtils.checkEmpty(item.getBusinessTypeName()));
        helper.setText(R.id.visits_tv_status, statusText(item.getInquiryStatus()));
        helper.setText(R.id.visits_tv_desc, StringUtils.checkEmptyToAdd2(item.getIllnessDescription()));
        helper.setText(R.id.visits_tv_time, StringUtils.checkEmpty(item.getStartTime()));
    }

    /** 0 waiting, 1 under way, 2 and 3 over. */
    private static String statusText(int status) {
        // Any status other than 0 or 1, including negative or unknown codes, shows as finished.
        switch (status) {
            case 0:
                return "等待接诊";
            case 1:
                return "问诊中";
            default:
                return "问诊结束";
        }
    }
}
