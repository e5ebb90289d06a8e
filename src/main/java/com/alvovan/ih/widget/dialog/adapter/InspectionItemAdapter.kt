/*
 * Binds each ReportTypeBean to one row of a selectable list, showing its type name and marking
 * whether it is chosen; the adapter also mixes in the library's load-more support.
 */
package com.alvovan.ih.widget.dialog.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvovan.ih.R
import com.alvovan.ih.http.bean.ReportTypeBean
import com.alvovan.ih.utils.StringUtils

class InspectionItemAdapter : BaseQuickAdapter<ReportTypeBean, BaseViewHolder>(R.layout.item_select_inspection), LoadMoreModule  {
    override fun convert(holder: BaseViewHolder, item: ReportTypeBean) {
       holder.getView<TextView>(R.id.tv_item_name).apply {
           text= StringUtils.checkEmpty(item.typeName)
           // A selected item gets FF00AE66 text and a visible icon; otherwise it gets FF242424
           // text and the icon is gone, so a recycled row never keeps a stale mark.
           if(item.select){
               setTextColor(ContextCompat.getColor(this@InspectionItemAdapter.context,R.color.FF00AE66))
               holder.setGone(R.id.iv_select_icon,false)
           }else{
               setTextColor(ContextCompat.getColor(this@InspectionItemAdapter.context,R.color.FF242424))
               holder.setGone(R.id.iv_select_icon,true)
           }
       }
    }

}
