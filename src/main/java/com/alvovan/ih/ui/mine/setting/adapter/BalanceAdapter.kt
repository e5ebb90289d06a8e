/*
 * Binds one balance entry per row of the item_balance list: order number with a localized prefix,
 * order time, icon, a bold-font amount coloured by entry type, and the business type name. The
 * adapter also mixes in LoadMoreModule so the hosting screen can append further pages.
 */
package com.alvovan.ih.ui.mine.setting.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvovan.ih.R
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.ui.mine.setting.bean.QueryPriceDetailBean
import com.alvovan.ih.utils.StringUtils

/**
 * 功能描述:余额 - 适配器
 */
class BalanceAdapter : BaseQuickAdapter<QueryPriceDetailBean?, BaseViewHolder>(R.layout.item_balance),
    LoadMoreModule {

    /**
     * The item is force-unwrapped, so a null entry in the data list throws here even though the
     * adapter's type parameter allows nulls.
     */
    override fun convert(helper: BaseViewHolder, item: QueryPriceDetailBean?) {
        val orderId = recyclerView.resources.getString(R.string.order_id)
        helper.setText(R.id.balance_tv_order_id, orderId + item!!.orderno)
        helper.setText(R.id.balance_tv_order_time, item.ordertime)

        val balanceTxt = helper.getView<TextView>(R.id.balance_tv_order_money)
        val balanceIv = helper.getView<ImageView>(R.id.balance_iv)
        // A new Typeface is built from the bundled asset on every bind.
        val typeFace = Typeface.createFromAsset(context.assets, "DIN-Bold.ttf")
        balanceTxt.typeface = typeFace

        GlideManager.loadImg(item.icon, balanceIv, R.drawable.fast_shape_placeholder_common)

        // Only type 3 gets the green colour; every other type value, including unknown ones, falls
        // back to dark grey.
        if (item.type == 3) {
            balanceTxt.setTextColor(recyclerView.resources.getColor(R.color.FF00AE66))
        } else {
            balanceTxt.setTextColor(recyclerView.resources.getColor(R.color.FF333333))
        }
        // The display string showPayPrice is shown after checkEmpty; the integer payPrice field is
        // not read here.
        balanceTxt.text = StringUtils.checkEmpty(item.showPayPrice)
        helper.setText(R.id.balance_tv_order_type, StringUtils.checkEmpty(item.businesstypename))
    }

}
