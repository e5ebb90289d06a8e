/*
 * Renders an inspection-order card from a PatientInspectionAttachment, showing the patient name,
 * the number of items, at most three item names and the time. bindContentView resets the count
 * text and every name row on each call, so recycled holders do not show stale rows. It stores the
 * order number in setOrderNo, which the click listener on ll_to_check_info reads to open
 * CheckInfoActivity with type 2. This is how it differs from the check card, which passes 1.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientInspectionAttachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.ui.message.inspection.CheckInfoActivity;
import com.alvovan.ih.utils.StringUtils;

public class MsgViewHolderInspection extends MsgViewHolderBase {

    private TextView tv_check_type_number;
    private TextView tv_drugs1_name;
    private TextView tv_drugs2_name;
    private TextView tv_drugs3_name;
    private TextView tv_jiuzhenren;
    private TextView tv_chufang_date;

    private LinearLayout ll_to_check_info;

    private String patientAccId = "";
    /**
     * Set on each bind and read at click time by the listener, so the detail screen opens for the
     * most recently bound message.
     */
    private String setOrderNo;

    public MsgViewHolderInspection(BaseMultiItemFetchLoadAdapter adapter) {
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

        // The cast assumes only PatientInspectionAttachment messages are routed here; any other
        // type throws ClassCastException.
        PatientInspectionAttachment attachment = (PatientInspectionAttachment) message.getAttachment();
        String name = attachment.getName();
        setOrderNo = attachment.getOrderNo();

        tv_jiuzhenren.setText(name);

        // With a null list, the count text is cleared and the name rows are hidden so nothing is
        // left from the previous message bound to this holder.
        if (attachment.getChecks() != null) {
            // The count reflects the whole list. For example, 4 items show 4 while only three
            // names appear.
            tv_check_type_number.setText("共" + attachment.getChecks().size() + "项检查");

            // Every branch sets all three rows' visibility, so a row shown for an earlier message
            // is hidden when the new list is shorter.
            if (attachment.getChecks().size() == 0) {
                tv_drugs1_name.setVisibility(View.GONE);
                tv_drugs2_name.setVisibility(View.GONE);
                tv_drugs3_name.setVisibility(View.GONE);
            } else if (attachment.getChecks().size() == 1) {
                // Names come from each entry's "checkName" key. A missing key gives null from
                // fastjson, and the row shows empty text.
                JSONObject jsonObject = attachment.getChecks().getJSONObject(0);
                tv_drugs1_name.setVisibility(View.VISIBLE);
                tv_drugs1_name.setText(jsonObject.getString("checkName"));
                tv_drugs2_name.setVisibility(View.GONE);
                tv_drugs3_name.setVisibility(View.GONE);
            } else if (attachment.getChecks().size() == 2) {
                tv_drugs1_name.setVisibility(View.VISIBLE);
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

        // The time comes from the same attachment, so it is replaced on every bind, like the other
        // fields.
        tv_chufang_date.setText(StringUtils.checkEmpty(attachment.getCheckTime()));

        // The listener is reassigned on every bind and reads setOrderNo only when clicked.
        ll_to_check_info.setOnClickListener(view -> {
            CheckInfoActivity.to(context, 2, setOrderNo);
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
        // The layout must provide all seven ids looked up in inflateContentView.
        return R.layout.msg_inspection_item;
    }


}
