/*
 * Binds each row of a patient list, loaded page by page, to one PatientListBean.ListDTO. It writes
 * name, gender and age, the status name, order time and order number as text, then picks the
 * action button and the status label colour from the numeric inquirystatus. Rows are recycled, so
 * each status branch sets what it shows again rather than relying on the view's previous state.
 */
package com.alvovan.ih.ui.patient.list.fragment.adapter

import android.view.View
import android.content.res.ColorStateList
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvovan.ih.R
import com.alvovan.ih.http.bean.PatientListBean
import com.alvovan.ih.utils.StringUtils

class PatientListAdapter :
    BaseQuickAdapter<PatientListBean.ListDTO, BaseViewHolder>(R.layout.item_patient_list2),
    LoadMoreModule {

    /**
     * Called for every bind of a row. The text fields go through StringUtils.checkEmpty, and the
     * name line joins three values with single spaces, so a missing gender or age still leaves its
     * separating spaces.
     */
    override fun convert(holder: BaseViewHolder, item: PatientListBean.ListDTO) {
        val status = item.inquirystatus
        // 患者
        holder.setText(
            R.id.tv_patient_name,
            StringUtils.checkEmpty(item.patientname) + " " + StringUtils.checkEmpty(item.gender) + " " + StringUtils.checkEmpty(
                item.age
            )
        )
        // 问诊状态
        holder.setText(R.id.tv_patient_type, StringUtils.checkEmpty(item.inquirystatusname))
        // 时间
        holder.setText(R.id.tv_time, StringUtils.checkEmpty(item.ordertime))
        // 订单
        holder.setText(R.id.tv_order, StringUtils.checkEmpty(item.orderno))
        // 进入问诊
        val bt_to_p2p = holder.getView<Button>(R.id.bt_to_p2p)
        // Statuses 1 and 2 show a filled green "进入问诊" button, 3 shows an outlined "问诊记录" button,
        // and 0 and 4 hide it. Any other value leaves the button exactly as the recycled view last
        // had it.
        when (status) {
            0 -> {
                bt_to_p2p.visibility = View.GONE
            }
            1, 2 -> {
                bt_to_p2p.visibility = View.VISIBLE
                bt_to_p2p.text = "进入问诊"
                bt_to_p2p.setTextColor(ContextCompat.getColor(context, R.color.white))
                bt_to_p2p.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_green
                )
            }
            // Branch 3 sets text colour, visibility, text and background, all four, so a view that
            // last showed status 1 or 2 does not keep its white text or green fill.
            3 -> {
                bt_to_p2p.setTextColor(ContextCompat.getColor(context, R.color.FF00AE66))
                bt_to_p2p.visibility = View.VISIBLE
                bt_to_p2p.text = "问诊记录"
                bt_to_p2p.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.four_line_00ae66_shape
                )
            }
            4 -> {
                bt_to_p2p.visibility = View.GONE
            }
        }

        // Label colour for the status name: 1, 2, and 3 or 4 each get their own colour; 0 gets
        // the layout's colour back.
        val tvType = holder.getView<TextView>(R.id.tv_patient_type)
        // The view's first colours are cached as a tag keyed by its own id. This happens on the
        // view's first bind only, before any status colour is applied, so the cache holds the
        // layout's colours and not a recycled status colour.
        if (tvType.getTag(R.id.tv_patient_type) == null) {
            tvType.setTag(R.id.tv_patient_type, tvType.textColors)
        }
        when (item.inquirystatus) {
            0 -> {
                // The tag holds the ColorStateList stored above, so the cast matches what was
                // saved.
                tvType.setTextColor(tvType.getTag(R.id.tv_patient_type) as ColorStateList)
            }
            1 -> {
                holder.setTextColor(
                    R.id.tv_patient_type,
                    ContextCompat.getColor(context, R.color.FFFF944D)
                )
            }
            2 -> {
                holder.setTextColor(
                  R.id.tv_patient_type,
                  ContextCompat.getColor(context, R.color.FF00AE66)
              )
            }
            3, 4 -> {
                holder.setTextColor(
                    R.id.tv_patient_type,
                    ContextCompat.getColor(context, R.color.FF999999)
                )
            }
        }
    }
}
