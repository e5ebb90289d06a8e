/*
 * Binds each dictionary type to a list row whose name, text colour, weight and check icon follow
 * the item's isSelect flag, with load-more support added through LoadMoreModule.
 */
package com.alvovan.ih.ui.login.adapter

import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvovan.ih.R
import com.alvovan.ih.http.bean.DictTypeListBean
import com.alvovan.ih.utils.StringUtils

class DictTypeItemAdapter : BaseQuickAdapter<DictTypeListBean, BaseViewHolder>(R.layout.item_select_dict_type),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: DictTypeListBean) {
        holder.apply {
            getView<TextView>(R.id.tv_item_name).apply {
                text = StringUtils.checkEmpty(item.name)
                // Both branches set the colour, typeface and icon visibility, so a recycled row
                // never keeps the look of the item it showed before; setGone with false shows the
                // icon and true hides it.
                if (item.isSelect) {
                    setTextColor(ContextCompat.getColor(this@DictTypeItemAdapter.context,
                        R.color.FF00AE66))
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setGone(R.id.iv_select_icon, false)
                } else {
                    setTextColor(ContextCompat.getColor(this@DictTypeItemAdapter.context,
                        R.color.FF242424))
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    setGone(R.id.iv_select_icon, true)
                }
            }
        }

    }
}
