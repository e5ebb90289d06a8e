/*
 * Builds a dialog listing DictTypeListBean entries in a vertical RecyclerView with a
 * DictTypeItemAdapter and reports the tapped row. Construction wires the close icon and the row
 * handler, then setListener and setData are chained, each returning the builder. A row tap passes
 * its position to the listener and dismisses the dialog, while the close icon only dismisses.
 */
package com.alvovan.ih.widget.dialog

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseDialog
import com.alvovan.ih.http.bean.DictTypeListBean
import com.alvovan.ih.ui.login.adapter.DictTypeItemAdapter

class SelectDoctorTitleItemDialog {

    interface OnListener {
        fun onSelectItem(item: Int)
    }

    class Builder constructor(context: Context?) : BaseDialog.Builder<Builder>(context) {
        private var mListener: OnListener? = null
        private var selectIndex = 0
        /**
         * Backing list handed to the adapter; setData only appends to it, so entries from earlier
         * setData calls stay in place.
         */
        private var mData: MutableList<DictTypeListBean> = mutableListOf()
        private var iv_dialog_close: ImageView? = null
        private var rv_list: RecyclerView? = null
        private var mAdapter: DictTypeItemAdapter? = null

        init {
            setContentView(R.layout.dialog_select_doctor_title_item)
            iv_dialog_close = findViewById(R.id.iv_dialog_close)
            iv_dialog_close?.setOnClickListener {
                dismiss()
            }
            rv_list = findViewById(R.id.rv_list)
            (rv_list?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            rv_list?.layoutManager = LinearLayoutManager(context)
            mAdapter = DictTypeItemAdapter()
            // Only taps on the rl_main child view of a row reach the click handler below.
            mAdapter?.addChildClickViewIds(R.id.rl_main)
            mAdapter?.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.rl_main -> {
                        // Positions at or past mData.size are ignored, so the listener only ever
                        // receives a valid index into mData.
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
        fun setData(data: List<DictTypeListBean>, index: Int): Builder {
            this.selectIndex = index
            if (selectIndex < data.size && selectIndex >= 0) {
                for (i in data.indices) {
                    data[i].isSelect = i == selectIndex
                }
            }
            // The select flags are written onto the caller's own beans before they are appended
            // here, and the whole adapter is then redrawn.
            mData.addAll(data)
            mAdapter?.setList(mData)
            mAdapter?.notifyDataSetChanged()
            return this
        }

    }
}
