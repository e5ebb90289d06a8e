/*
 * Fills each row of the settings service list with a service name, a per-use price line and an
 * icon. The icon comes from the server URL when one is present. Otherwise it is picked by fixed
 * server IDs, then by keywords in the service name.
 */
package com.alvovan.ih.ui.mine.setting.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvovan.ih.R
import com.alvovan.ih.http.bean.DoctorServerBean
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.utils.StringUtils

/**
 * 功能描述:设置 - 服务项列表适配器
 */
class SettingServiceAdapter : BaseQuickAdapter<DoctorServerBean?, BaseViewHolder>(R.layout.item_setting),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: DoctorServerBean?) {
        val settingServiceIv = helper.getView<ImageView>(R.id.service_iv)
        val settingServiceNameTxt = helper.getView<TextView>(R.id.tv_img)
        val settingServicePriceTxt = helper.getView<TextView>(R.id.tv_img_price)
        // Force-unwrap: a null list entry throws instead of leaving the row blank.
        settingServiceNameTxt.text = item!!.serverName
        // The price is turned into a string and passed through strDecimalFormat, then wrapped in
        // the single-use prefix and per-use suffix.
        settingServicePriceTxt.text = "单次：¥${StringUtils.strDecimalFormat(item.price.toString())}/次"
        // A non-empty remote icon always takes precedence over the built-in drawables below.
        if (!TextUtils.isEmpty(item.icon)) {
            GlideManager.loadImg(item.icon, settingServiceIv)
        } else {
            if (item.serverId == 10) {
                GlideManager.loadImg(R.drawable.icon_tuwen, settingServiceIv)
            } else if (item.serverId == 9) {
                GlideManager.loadImg(R.drawable.icon_shipin, settingServiceIv)
            } else if (item.serverId == 11) {
                GlideManager.loadImg(R.drawable.icon_yuyin, settingServiceIv)
            } else if (item.serverName.contains("专家", false) || item.serverName.contains("远程", false)) {
                GlideManager.loadImg(R.drawable.experts_visits_set, settingServiceIv)
            } else {
                // Clearing the drawable stops a recycled row from still showing the previous
                // item's icon.
                settingServiceIv.setImageDrawable(null)
            }
        }
    }

}
