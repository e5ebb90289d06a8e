/*
 * Renders a check-order card from a PatientCheckAttachment, showing the patient name, the total
 * number of checks, at most three check names and the check time. bindContentView fills every view
 * again on each call, so a recycled holder shows only the current message. It also stores the
 * order number in a field that the card's click listener reads to open CheckInfoActivity with type
 * 1.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientCheckAttachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.ui.message.inspection.CheckInfoActivity;
import com.alvovan.ih.utils.StringUtils;

public class MsgViewHolderCheck extends MsgViewHolderBase {
    private TextView tv_check_type_number;
    private TextView tv_drugs1_name;
    private TextView tv_drugs2_name;
    private TextView tv_drugs3_name;
    private TextView tv_jiuzhenren;
    private TextView tv_chufang_date;

    private LinearLayout ll_to_check_info;

    /**
     * Set on each bind and read when ll_to_check_info is clicked, so the click always uses the
     * last bound message's order.
     */
    private String orderNo;

    public MsgViewHolderCheck(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        ll_to_check_info = findViewById(R.id.ll_to_check_info);
        tv_jiuzhenren = findViewById(R.id.tv_jiuzhenren);
        tv_check_type_number = findViewById(R.id.tv_check_type_number);
        tv_chufang_date = findViewById(R.id.tv_chufang_date);
        tv_drugs1_name = findViewById(R.id.tv_drugs1_name);
        tv_drugs2_name = findViewById(R.id.tv_drugs2_name);
        tv_drugs3_name = findViewById(R.id.tv_drugs3_name);
    }

    @Override
    public void bindContentView() {

        // The cast assumes only PatientCheckAttachment messages are routed to this holder; any
        // other type throws ClassCastException.
        PatientCheckAttachment attachment = (PatientCheckAttachment) message.getAttachment();

        String name = attachment.getName();
        orderNo = attachment.getOrderNo();
        tv_jiuzhenren.setText(name);

        // When checks is null, the count text is cleared and the three name rows are hidden, so a
        // recycled holder does not keep the previous message's values.
        if (attachment.getChecks() != null) {
            // The count uses the full list size even though at most three names are shown. For
            // example, 5 checks show a count of 5 and list only the first three names.
            tv_check_type_number.setText("共" + attachment.getChecks().size() + "项检查");

            // Each branch sets the visibility of all three name rows, because a recycled holder
            // may still have rows shown from an earlier message.
            if (attachment.getChecks().size() == 0) {
                tv_drugs1_name.setVisibility(View.GONE);
                tv_drugs2_name.setVisibility(View.GONE);
                tv_drugs3_name.setVisibility(View.GONE);
            } else if (attachment.getChecks().size() == 1) {
                // Each entry is read by its "checkName" key. fastjson's getString returns null for
                // a missing key, which leaves that row's text empty.
                JSONObject jsonObject = attachment.getChecks().getJSONObject(0);

                tv_drugs1_name.setVisibility(View.VISIBLE);
                tv_drugs1_name.setText(jsonObject.getString("checkName"));
                tv_drugs2_name.setVisibility(View.GONE);
                tv_drugs3_name.setVisibility(View.GONE);
            } else if (attachment.getChecks().size() == 2) {
                JSONObject jsonObject1 = attachment.getChecks().getJSONObject(0);
                JSONObject jsonObject2 = attachment.getChecks().getJSONObject(1);

                tv_drugs1_name.setVisibility(View.VISIBLE);
                tv_drugs2_name.setVisibility(View.VISIBLE);
                tv_drugs1_name.setText(jsonObject1.getString("checkName"));
                tv_drugs2_name.setText(jsonObject2.getString("checkName"));
                tv_drugs3_name.setVisibility(View.GONE);
            } else if (attachment.getChecks().size() >= 3) {
                tv_drugs1_name.setVisibility(View.VISIBLE);
                tv_drugs2_name.setVisibility(View.VISIBLE);
                tv_drugs3_name.setVisibility(View.VISIBLE);

                JSONObject jsonObject1 = attachment.getChecks().getJSONObject(0);
                JSONObject jsonObject2 = attachment.getChecks().getJSONObject(1);
                JSONObject jsonObject3 = attachment.getChecks().getJSONObject(2);

                tv_drugs1_name.setText(jsonObject1.getString("checkName"));
                tv_drugs2_name.setText(jsonObject2.getString("checkName"));
                tv_drugs3_name.setText(jsonObject3.getString("checkName"));
            }
        } else {
            tv_check_type_number.setText("");
            tv_drugs1_name.setVisibility(View.GONE);
            tv_drugs2_name.setVisibility(View.GONE);
            tv_drugs3_name.setVisibility(View.GONE);
        }

        tv_chufang_date.setText(StringUtils.checkEmpty(attachment.getCheckTime()));

        // The listener is replaced on every bind. It reads the orderNo field when clicked, not a
        // value captured at bind time.
        ll_to_check_info.setOnClickListener(view -> {
            CheckInfoActivity.to(context, 1, orderNo);
        });
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
    }


    @Override
    public int getContentResId() {
        // This layout must hold every id looked up in inflateContentView, or the later setText
        // calls fail on null views.
        return R.layout.msg_check_item;
    }


}
