/*
 * Renders each withdrawal record row: status text, handling time, an icon with a round
 * placeholder, and the amount. The amount is coloured by whether its text carries a plus sign.
 * Every text value goes through checkEmpty before display, and the adapter supports paged loading
 * through LoadMoreModule.
 */
package com.alvovan.ih.ui.mine.setting.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvovan.ih.R
import com.alvovan.ih.http.bean.WithdrawalsRecordBean
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.utils.StringUtils

class WithdrawalsRecordAdapter :
    BaseQuickAdapter<WithdrawalsRecordBean, BaseViewHolder>(R.layout.item_withdrawals_record),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: WithdrawalsRecordBean) {
        helper.setText(R.id.tv_withdrawal_type, StringUtils.checkEmpty(item.status))
        helper.setText(R.id.tv_withdrawal_time, StringUtils.checkEmpty(item.handleTime))
        val withdrawalsIv = helper.getView<ImageView>(R.id.iv_withdrawals)
        // The round placeholder shows while the image loads or when the icon value is empty.
        GlideManager.loadImg(
            StringUtils.checkEmpty(item.icon),
            withdrawalsIv,
            R.drawable.fast_shape_placeholder_round
        )

        val withdrawalMoneyTv = helper.getView<TextView>(R.id.tv_withdrawal_money)
        // Colour is chosen only for a non-empty amount; the !! below is reached only after this
        // emptiness check.
        if (!TextUtils.isEmpty(item.withdrawMoney)) {
            // The sign is read from the text itself: "+100.00" turns green, while "-50.00" or
            // "100.00" stay dark grey.
            if (item.withdrawMoney!!.contains("+", false)) {
                withdrawalMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.FF00AE66))
            } else {
                withdrawalMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.FF333333))
            }
        }
        withdrawalMoneyTv.text = StringUtils.checkEmpty(item.withdrawMoney)
    }

}
