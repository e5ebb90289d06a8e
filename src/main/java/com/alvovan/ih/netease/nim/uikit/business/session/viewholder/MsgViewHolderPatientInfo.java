/*
 * Shows a patient-info chat message as a bubble card with the patient's name, gender, age, illness
 * description and an image row, and opens the visit page when the card is tapped. All view
 * lookups, the click listener and the text binding happen in bindContentView, which reads the
 * message's PatientInfoAttachment; inflateContentView does nothing. The attachment is kept in a
 * field, so the click listener reads the attachment of whichever message was bound last.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientInfoAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.adapter.PatientMsgAdapter;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.message.visits.VisitsInfoActivity;

/**
 * 患者信息
 */
public class MsgViewHolderPatientInfo extends MsgViewHolderBase {

    private PatientInfoAttachment mPatientInfoAttachment;

    private LinearLayout ll_main;

    private TextView
            tv_msg_name,
            tv_msg_sex,
            tv_msg_age,
            tv_msg_dec;

    private LinearLayout
            ll_msg_img;

    private String orderId;

    private PatientMsgAdapter adapter;

    public MsgViewHolderPatientInfo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isShowBubble() {
        return true;
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
    }

    @Override
    public void inflateContentView() {

    }

    @Override
    public int getContentResId() {
        return R.layout.layout_msg_patient;
    }

    @Override
    public void bindContentView() {
        tv_msg_name = findViewById(R.id.tv_msg_name);
        tv_msg_sex = findViewById(R.id.tv_msg_sex);
        tv_msg_age = findViewById(R.id.tv_msg_age);
        tv_msg_dec = findViewById(R.id.tv_msg_dec);
        ll_msg_img = findViewById(R.id.ll_msg_img);
        ll_main = findViewById(R.id.ll_main);
        // The visit page uses this message's order number.
        ll_main.setOnClickListener(view -> {
            //查看患者基本信息
            VisitsInfoActivity.to(context, mPatientInfoAttachment.getOrderNo(), "1");
        });
        // The listener above is registered before this assignment but reads the field only when
        // tapped, so a recycled holder opens the order of the message it currently shows.
        PatientInfoAttachment attachment = (PatientInfoAttachment) message.getAttachment();
        mPatientInfoAttachment = attachment;
        // The image row is shown only when the attachment lists at least one picture; a null or
        // empty list sets it to GONE so it takes no space in the card.
        if (attachment.getPictures() != null && attachment.getPictures().size() > 0) {
            ll_msg_img.setVisibility(View.VISIBLE);
        } else {
            ll_msg_img.setVisibility(View.GONE);
        }
        if (attachment != null) {
            String patientName = attachment.getPatientName();
            // Each of the four text fields falls back to an empty string when null or empty before
            // it is shown.
            patientName = TextUtils.isEmpty(patientName) ? "" : patientName;
            tv_msg_name.setText(patientName);
            String gender = attachment.getGender();
            gender = TextUtils.isEmpty(gender) ? "" : gender;
            String illness = attachment.getIllness();
            illness = TextUtils.isEmpty(illness) ? "" : illness;
            tv_msg_dec.setText(illness);
            String age = attachment.getAge();
            age = TextUtils.isEmpty(age) ? "" : age;
            orderId = attachment.getOrderId();
            tv_msg_age.setText(age);
            tv_msg_sex.setText(gender);
        }

    }
}
