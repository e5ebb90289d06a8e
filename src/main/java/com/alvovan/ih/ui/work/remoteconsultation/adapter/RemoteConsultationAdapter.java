/*
 * Renders remote consultation orders in item_remote_consultation, one CurrentListDTO per row.
 * Patient, doctor, hospital and order details are copied straight into text views. The two action
 * buttons are then worked out in two passes over the consultation status. The first pass picks
 * visibility and text from the status, the current doctor's role and the review status. The second
 * pass sets the status label and colors and overrides some of the first pass's texts. The public
 * showType must be set before rows are bound.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.RemoteConsultationListBean;
import com.alvovan.ih.utils.StringUtils;

public class RemoteConsultationAdapter extends BaseQuickAdapter<RemoteConsultationListBean.CurrentListDTO, BaseViewHolder> implements LoadMoreModule {
    /**
     * List variant chosen by the owning screen: 7 and 8 show an extra number row, and any other
     * value hides it.
     */
    public int showType = 1;

    public RemoteConsultationAdapter() {
        super(R.layout.item_remote_consultation);
    }

    @Override
    protected void convert(BaseViewHolder holder, RemoteConsultationListBean.CurrentListDTO item) {
        LinearLayout llImageOrder = holder.getView(R.id.ll_image_order);
        int consultationStatus = item.getConsultationStatus();
        // Both numbered variants show getMedicalCardNum in the same row, and variant 8 also
        // changes the row's caption to "心电编号".
        if (showType == 7) {
            llImageOrder.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_image_order, "" + item.getMedicalCardNum());
        } else if (showType == 8) {
            llImageOrder.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_remote_no, "心电编号");
            holder.setText(R.id.tv_image_order, "" + item.getMedicalCardNum());
        } else {
            llImageOrder.setVisibility(View.GONE);
        }

        // The age and its "岁" suffix are added only when the age is positive, so 35 gives "35岁",
        // while 0 or less leaves an empty tail after the spaces.
        holder.setText(R.id.tv_prescription_name, StringUtils.checkEmpty(item.getPatientMdlName()) + " " + StringUtils.checkEmpty(item.getPatientGenderName()) + " " + (item.getPatientAge() > 0 ? StringUtils.checkEmpty(item.getPatientAge() + "岁") : ""));
        holder.setText(R.id.tv_zhu_da_yi, StringUtils.checkEmpty(item.getConsDoctorName()) + " " + StringUtils.checkEmpty(item.getConsSecondaryDeptName()));
        holder.setText(R.id.tv_remote_hospital, StringUtils.checkEmpty(item.getConsHospitalName()));

        holder.setText(R.id.tv_type, StringUtils.checkEmpty(item.getBusinessType()));
        holder.setText(R.id.tv_type_time, StringUtils.checkEmpty(item.getCreateTime()));
        holder.setText(R.id.tv_orderNo, StringUtils.checkEmpty(item.getOrderNo()));

        int reviewStatus = item.getReviewStatus();

        Button btToRefund = holder.getView(R.id.bt_to_refund);
        Button btToP2p = holder.getView(R.id.bt_to_p2p);
        Button btToDissolve = holder.getView(R.id.bt_to_dissolve);

        // First pass: status 1 and 4 show order actions, status 2 hides both buttons, and status 3
        // depends on the role and on whether a conclusion has been written.
        if (consultationStatus == 1) {
            // Role type 1 gets the refund button, whose text follows reviewStatus: 3 gives a grey
            // "审核中", 0 or 1 gives "申请退单", and any other value hides the button but keeps its
            // space.
            if (item.getCurrentDoctorRoleType() == 1) {
                btToRefund.setVisibility(View.VISIBLE);
                if (reviewStatus == 3) {
                    btToRefund.setText("审核中");
                    btToRefund.setTextColor(getContext().getResources().getColor(R.color.FF999999));
                } else if (reviewStatus == 0 || reviewStatus == 1) {
                    btToRefund.setText("申请退单");
                    btToRefund.setTextColor(getContext().getResources().getColor(R.color.FF242424));
                } else {
                    btToRefund.setVisibility(View.INVISIBLE);
                }
                btToP2p.setVisibility(View.VISIBLE);
                btToP2p.setText("进入会诊");
            } else {
                btToRefund.setVisibility(View.GONE);
            }
        } else if (consultationStatus == 2) {
            btToP2p.setVisibility(View.GONE);
            btToRefund.setVisibility(View.GONE);
        } else if (consultationStatus == 3) {
            btToP2p.setVisibility(View.VISIBLE);
            btToP2p.setText("查看结论");
            if (item.getCurrentDoctorRoleType() == 1) {
                // With role 1 and no conclusion yet, the p2p button itself becomes an outlined
                // "申请退单" button and the separate refund button is hidden.
                if (TextUtils.isEmpty(item.getConclusionDes())) {
                    btToRefund.setVisibility(View.GONE);
                    btToP2p.setVisibility(View.VISIBLE);
                    btToP2p.setBackground(getContext().getResources().getDrawable(R.drawable.four_line_cccccc_shape));
                    btToP2p.setTextColor(getContext().getResources().getColor(R.color.FF242424));
                    btToP2p.setText("申请退单");
                } else {
                    btToRefund.setVisibility(View.VISIBLE);
                    btToP2p.setVisibility(View.VISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(item.getConclusionDes())) {
                    btToP2p.setVisibility(View.GONE);
                }
                btToRefund.setVisibility(View.GONE);
            }
        } else if (consultationStatus == 4) {
            btToP2p.setVisibility(View.VISIBLE);
            btToP2p.setText("立即支付");
            btToRefund.setVisibility(View.VISIBLE);
            btToRefund.setText("取消订单");
        }

        // Second pass: sets the status label and its color, and restyles btToP2p per status,
        // sometimes replacing text set above.
        consultationStatus = item.getConsultationStatus();
        String remoteStatus = "";

        TextView tvRemoteType = holder.getView(R.id.tv_remote_type);
        // Status 1 forces the "进入会诊" text and a green filled button, whatever the role.
        if (consultationStatus == 1) {
            remoteStatus = "会诊中";
            btToP2p.setText("进入会诊");
            btToP2p.setTextColor(getContext().getResources().getColor(R.color.white));
            btToP2p.setBackground(getContext().getResources().getDrawable(R.drawable.shape_green));
            tvRemoteType.setTextColor(getContext().getResources().getColor(R.color.FFFF944D));
        } else if (consultationStatus == 2) {
            remoteStatus = "已取消";
            tvRemoteType.setTextColor(getContext().getResources().getColor(R.color.FFFF944D));
        } else if (consultationStatus == 3) {//已完成
            remoteStatus = "已完成";
            btToP2p.setBackground(getContext().getResources().getDrawable(R.drawable.four_line_cccccc_shape));
            btToP2p.setTextColor(getContext().getResources().getColor(R.color.FF242424));
            tvRemoteType.setTextColor(getContext().getResources().getColor(R.color.FFFF944D));

            // A reviewStatus of 3 overrides the first pass: the refund button is hidden but keeps
            // its space, and btToP2p reads "审核中" in grey.
            if (reviewStatus == 3) {
                btToRefund.setVisibility(View.INVISIBLE);
                btToP2p.setText("审核中");
                btToP2p.setTextColor(getContext().getResources().getColor(R.color.FF999999));
            } else {
                btToP2p.setText("查看结论");
                // Repeats the first pass's role and conclusion checks, but here also sets the
                // refund button's text and color.
                if (item.getCurrentDoctorRoleType() == 1) {
                    if (TextUtils.isEmpty(item.getConclusionDes())) {
                        btToRefund.setVisibility(View.GONE);
                        btToP2p.setVisibility(View.VISIBLE);
                        btToP2p.setBackground(getContext().getResources().getDrawable(R.drawable.four_line_cccccc_shape));
                        btToP2p.setTextColor(getContext().getResources().getColor(R.color.FF242424));
                        btToP2p.setText("申请退单");
                    } else {
                        btToRefund.setVisibility(View.VISIBLE);
                        btToRefund.setText("申请退单");
                        btToRefund.setTextColor(getContext().getResources().getColor(R.color.FF242424));
                        btToP2p.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (TextUtils.isEmpty(item.getConclusionDes())) {
                        btToP2p.setVisibility(View.GONE);
                    }
                    btToRefund.setVisibility(View.GONE);
                }
                btToP2p.setTextColor(getContext().getResources().getColor(R.color.FF242424));
            }

        } else if (consultationStatus == 4) {
            // Status 4 keeps the "立即支付" and "取消订单" texts from the first pass and only restyles
            // btToP2p as a green filled button.
            remoteStatus = "待支付";
            btToP2p.setTextColor(getContext().getResources().getColor(R.color.white));
            btToP2p.setBackground(getContext().getResources().getDrawable(R.drawable.shape_green));
            tvRemoteType.setTextColor(getContext().getResources().getColor(R.color.FFFF944D));
        }
        // A status outside 1 to 4 matches no branch in either pass, so the label is set to an
        // empty string and the buttons keep the state the view already had.
        tvRemoteType.setText(remoteStatus);
    }
}
