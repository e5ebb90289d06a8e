/*
 * Binds each referral record to one row of a recycled list, filling a patient summary line, a
 * status label with its colour, one styled action button, an in/out tag, and the doctor, hospital,
 * card-number and time fields. All the work happens in convert, which the BaseQuickAdapter calls
 * for every row it binds, so each call must set the views of a reused row again from the item
 * alone. For statuses 1, 2 and 6, checkStatus picks the label and the button style. For statuses 3
 * to 5, the status fixes the label and type picks the button style. Implementing LoadMoreModule
 * gives the adapter the library's load-more module for paged lists.
 */
package com.alvovan.ih.ui.work.transfer.fragment.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvovan.ih.R
import com.alvovan.ih.http.bean.ReferralPageBean
import com.alvovan.ih.utils.StringUtils

/**
 * The row layout is fixed by the argument to the base constructor, and the rows come from the data
 * list that BaseQuickAdapter holds.
 */
class TransferListAdapter() : BaseQuickAdapter<ReferralPageBean.ListDTO, BaseViewHolder>(R.layout.item_transfer_list),
    LoadMoreModule {


    /**
     * Reads only item and writes only to views found through holder, so a row's result depends on
     * nothing but its record.
     */
    override fun convert(holder: BaseViewHolder, item: ReferralPageBean.ListDTO) {
        val tvPrescriptionName: TextView = holder.getView(R.id.tv_prescription_name)
        val btToP2p: Button = holder.getView(R.id.bt_to_p2p)
        // The front button is hidden first because rows are recycled. Only status 5 with type 1
        // shows it again, so a reused row that had it visible loses it here unless the new record
        // also matches that case.
        val btToP2pFront: Button = holder.getView(R.id.bt_to_p2p_front)
        //前置按钮隐藏
        btToP2pFront.visibility = View.GONE
        // 上部信息
        val age = StringUtils.checkEmpty(item.patientAge)
        // Appends the age unit only to a non-empty value. For example, "45" becomes "45岁", while
        // an empty result from checkEmpty stays empty, so no bare unit is shown.
        val ageStr = if (!TextUtils.isEmpty(age)) "${age}岁" else age
        // The name and age go through checkEmpty, but patientGenderName is joined as it stands,
        // with single spaces between the three parts.
        tvPrescriptionName.text =
            StringUtils.checkEmpty(item.patientMdlName) + " " + item.patientGenderName + " " + ageStr
        val tvVisitsType: TextView = holder.getView(R.id.tv_visits_type)
        // 审核状态
        val buttonType = item.checkStatus
        // 转诊状态
        val status = item.status
        // Picks the label text as the value of this when, and sets the label colour and the
        // button's text, text colour and background as side effects. For example, status 6 with
        // checkStatus 3 gives the grey label "本院审核拒绝" and the green "重新提交" button. Any unmatched
        // pair yields "" and leaves the colour and button as the recycled view last had them.
        val status1 = when (status) {
            1 -> {
                when (buttonType) {
                    // checkStatus 1 is the only case offering "立即申请", and it appears only under
                    // status 1 and status 6.
                    1 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FFFF944D))
                        btToP2p.text = "立即申请"
                        btToP2p.setTextColor(context.resources.getColor(R.color.white))
                        btToP2p.background = context.resources.getDrawable(R.drawable.shape_green)
                        "待申请"
                    }
                    2 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF00AE66))
                        btToP2p.text = "查看详情"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                        "本院审核中"
                    }
                    3 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF999999))
                        btToP2p.text = "重新提交"
                        btToP2p.setTextColor(context.resources.getColor(R.color.white))
                        btToP2p.background = context.resources.getDrawable(R.drawable.shape_green)
                        "本院审核拒绝"
                    }
                    4 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF00AE66))
                        btToP2p.text = "查看详情"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                        "接受医院审核中"
                    }
                    // A rejection by the receiving hospital turns the button into an
                    // orange-outlined "删除订单" action instead of the green resubmit shown for
                    // checkStatus 3.
                    5 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF999999))
                        btToP2p.text = "删除订单"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FFFF540B))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_ff540b_shape)


                        "接受医院审核拒绝"
                    }
                    else -> ""
                }

            }
            // Status 2 maps checkStatus 2 to 5 exactly as status 1 does but has no checkStatus 1
            // case, so status 2 with checkStatus 1 falls to the empty label.
            2 -> {
                when (buttonType) {
                    2 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF00AE66))
                        btToP2p.text = "查看详情"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                        "本院审核中"
                    }
                    3 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF999999))
                        btToP2p.text = "重新提交"
                        btToP2p.setTextColor(context.resources.getColor(R.color.white))
                        btToP2p.background = context.resources.getDrawable(R.drawable.shape_green)
                        "本院审核拒绝"
                    }
                    4 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF00AE66))
                        btToP2p.text = "查看详情"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                        "接受医院审核中"
                    }
                    5 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF999999))
                        btToP2p.text = "删除订单"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FFFF540B))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_ff540b_shape)

                        "接受医院审核拒绝"
                    }
                    else -> ""
                }
            }
            // From status 3 on, checkStatus is ignored. The label colour depends only on status,
            // and type 1 gets a filled green action button while every other type gets the
            // grey-outlined "查看详情".
            3 -> {
                tvVisitsType.setTextColor(context.resources.getColor(R.color.FFFF944D))
                if (item.type == 1) {
                    btToP2p.text = "预约时间"
                    btToP2p.setTextColor(context.resources.getColor(R.color.white))
                    btToP2p.background = context.resources.getDrawable(R.drawable.shape_green)
                } else {
                    btToP2p.text = "查看详情"
                    btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                    btToP2p.background =
                        context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                }
                "待接诊"
            }
            // While the status label reads "接诊中", only a type 1 record is offered "填写结论"; other
            // types can only open details.
            4 -> {
                tvVisitsType.setTextColor(context.resources.getColor(R.color.FF00AE66))
                if (item.type == 1) {
                    btToP2p.text = "填写结论"
                    btToP2p.setTextColor(context.resources.getColor(R.color.white))
                    btToP2p.background = context.resources.getDrawable(R.drawable.shape_green)
                } else {
                    btToP2p.text = "查看详情"
                    btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                    btToP2p.background =
                        context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                }
                "接诊中"
            }
            // The only branch that makes the front button visible. A completed type 1 record shows
            // it beside a green-outlined "转诊" button.
            5 -> {
                tvVisitsType.setTextColor(context.resources.getColor(R.color.FF999999))
                if (item.type == 1) {
                    btToP2pFront.visibility = View.VISIBLE
                    btToP2p.text = "转诊"
                    btToP2p.setTextColor(context.resources.getColor(R.color.FF00AE66))
                    btToP2p.background =
                        context.resources.getDrawable(R.drawable.four_line_00ae66_shape)
                } else {
                    btToP2p.text = "查看详情"
                    btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                    btToP2p.background =
                        context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                }
                "已完成"
            }
            // Status 6 repeats status 1's checkStatus mapping case for case, so a change to one
            // branch must be copied to the other to keep them alike.
            6 -> {
                when (buttonType) {
                    1 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FFFF944D))
                        btToP2p.text = "立即申请"
                        btToP2p.setTextColor(context.resources.getColor(R.color.white))
                        btToP2p.background = context.resources.getDrawable(R.drawable.shape_green)
                        "待申请"
                    }
                    2 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF00AE66))
                        btToP2p.text = "查看详情"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                        "本院审核中"
                    }
                    3 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF999999))
                        btToP2p.text = "重新提交"
                        btToP2p.setTextColor(context.resources.getColor(R.color.white))
                        btToP2p.background = context.resources.getDrawable(R.drawable.shape_green)
                        "本院审核拒绝"
                    }
                    4 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF00AE66))
                        btToP2p.text = "查看详情"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FF242424))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_cccccc_shape)
                        "接受医院审核中"
                    }
                    5 -> {
                        tvVisitsType.setTextColor(context.resources.getColor(R.color.FF999999))
                        btToP2p.text = "删除订单"
                        btToP2p.setTextColor(context.resources.getColor(R.color.FFFF540B))
                        btToP2p.background =
                            context.resources.getDrawable(R.drawable.four_line_ff540b_shape)
                        "接受医院审核拒绝"
                    }
                    else -> ""

                }
            }
            else -> ""

        }
        // Assigned once after the when, so every branch's label, including the empty fallback,
        // reaches the view.
        tvVisitsType.text = status1
        // The card number is written here and again further down with the same value, so the
        // second write leaves the row unchanged.
        holder.setText(R.id.tv_patient_no, StringUtils.checkEmpty(item.medicalCardNum))
        // Type 1 is tagged as incoming in blue with the transfer-in shape. Every other type, null
        // included, falls to the outgoing green tag.
        val tvType: TextView = holder.getView(R.id.tv_type)
        // 1 转入，其他转出
        if (item.type == 1) {
            tvType.text = "转入"
            tvType.setTextColor(context.resources.getColor(R.color.boy_blue))
            tvType.background = context.resources.getDrawable(R.drawable.shape_transfer_in)
        } else {
            tvType.text = "转出"
            tvType.setTextColor(context.resources.getColor(R.color.FF00AE66))
            tvType.background = context.resources.getDrawable(R.drawable.shape_transfer_out)
        }

        // Referral-in doctor and hospital names pass through checkEmpty before display, like the
        // other optional text fields.
        holder.setText(R.id.tv_doctor, StringUtils.checkEmpty(item.refInDoctorName))
        holder.setText(R.id.tv_hospital, StringUtils.checkEmpty(item.refInHospitalName))
        holder.setText(R.id.tv_patient_no, StringUtils.checkEmpty(item.medicalCardNum))
        // A record without a creation time shows "待申请" instead, the same text as the
        // not-yet-applied status label.
        if (!TextUtils.isEmpty(item.createTime)) {
            holder.setText(R.id.tv_time, item.createTime)
        } else {
            holder.setText(R.id.tv_time, "待申请")
        }

        // An empty or null reserveTime shows "待预约"; otherwise the server's reservation time string
        // is shown unchanged.
        holder.setText(
            R.id.tv_appointment_time,
            if (TextUtils.isEmpty(item.reserveTime)) "待预约" else item.reserveTime
        )


    }
}
