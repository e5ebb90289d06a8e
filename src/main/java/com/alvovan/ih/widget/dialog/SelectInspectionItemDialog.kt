/*
 * Builds a dialog that shows ReportTypeBean entries in a vertical RecyclerView backed by an
 * InspectionItemAdapter and reports the tapped row. Construction wires the close icon and the row
 * handler, then setListener and setData are chained, each returning the builder. Tapping a row
 * hands its position to the listener and dismisses the dialog, and the close icon dismisses
 * without a callback.
 */
package com.alvovan.ih.widget.dialog

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseDialog
import com.alvovan.ih.http.bean.ReportTypeBean
import com.alvovan.ih.widget.dialog.adapter.InspectionItemAdapter

class SelectInspectionItemDialog {

    interface OnListener {
        fun onSelectItem(item: Int)
    }

    class Builder constructor(context: Context?) : BaseDialog.Builder<Builder>(context) {
        private var mListener: OnListener? = null
        private var selectIndex = 0
        /**
         * Accumulates every list passed to setData, since it is only appended to; the adapter is
         * given this same list.
         */
        private var mData: MutableList<ReportTypeBean> = mutableListOf()
        private var iv_dialog_close: ImageView? = null
        private var rv_list: RecyclerView? = null
        private var mAdapter: InspectionItemAdapter? = null

        init {
            setContentView(R.layout.dialog_select_information_item)
            iv_dialog_close = findViewById(R.id.iv_dialog_close)
            iv_dialog_close?.setOnClickListener {
                dismiss()
            }
            rv_list = findViewById(R.id.rv_list)
            (rv_list?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            rv_list?.layoutManager = LinearLayoutManager(context)
            mAdapter = InspectionItemAdapter()
            // Registers rl_main as the child view whose taps are delivered to the handler below.
            mAdapter?.addChildClickViewIds(R.id.rl_main)
            mAdapter?.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.rl_main -> {
                        // Positions beyond mData are dropped, so the index passed on always refers
                        // to an entry of mData.
                        if (position < mData.size) {
                            mListener?.onSelectItem(position)
                            dismiss()
                        }
                    }
                }
            }
            mAdapter?.animationEnable = true
            rv_list?.adapter = mAdapter
        }

        fun setListener(listener: OnListener?): Builder {
            this.mListener = listener

            return this
        }

        /**
         * index 是需要默认选中的序号
         */
        fun setData(data: List<ReportTypeBean>, index: Int): Builder {
            this.selectIndex = index
            // An index below 0 or at least data.size leaves all select flags untouched. Example:
            // index 1 with 3 items sets only item 1 to selected.
            if (selectIndex < data.size && selectIndex >= 0) {
                for (i in data.indices) {
                    data[i].select = i == selectIndex
                }
            }
            // The select flags set above live on the caller's own beans; they are appended here
            // after the flags change, and then the adapter is redrawn in full.
            mData.addAll(data)
            mAdapter?.setList(mData)
            mAdapter?.notifyDataSetChanged()
            return this
        }

    }
}
