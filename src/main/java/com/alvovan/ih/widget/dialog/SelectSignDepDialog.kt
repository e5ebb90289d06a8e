/*
 * Builds a two-column department picker. The left list holds first-level departments and the right
 * list holds the children of whichever one is selected. setData seeds both lists and the initial
 * selection. A tap on the left list moves the select flag and refills the right list. A tap on the
 * right list reports both levels through OnListener and closes the dialog. depData and depData2
 * back the two adapters, their select flags drive the highlighted rows, and selectId and
 * selectName carry the first-level choice into the second-level callback.
 */
package com.alvovan.ih.widget.dialog

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseDialog
import com.alvovan.ih.http.bean.SearchByHospitalIdBean
import com.alvovan.ih.ui.login.adapter.FirstSignDepartmentAdapter
import com.alvovan.ih.ui.login.adapter.SecondSignDepartmentAdapter

/**
 *Description:选择科室
 */
object SelectSignDepDialog {
    interface OnListener {

        /**
         * Receives the first-level id and name, followed by the chosen second-level id and name.
         */
        fun onSelect(id: Int, name: String, id2: Int, name2: String)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val imageViewClose: ImageView
        private var mAdapter: FirstSignDepartmentAdapter? = null
        private var mainRecyclerView: RecyclerView? = null
        private var moreRecyclerView: RecyclerView? = null
        private var mAdapter2: SecondSignDepartmentAdapter? = null

        private var mListener: OnListener? = null

        /**
         * Holds the id of the current first-level department, set by setData or a left-list tap
         * and passed as the first argument of onSelect.
         */
        private var selectId = 0

        private var selectId2 = 0

        /**
         * Backing list for the left adapter; the select flags of its items decide which row is
         * highlighted.
         */
        private val depData: ArrayList<SearchByHospitalIdBean> = arrayListOf()
        /**
         * Holds the children of the selected first-level department, replaced on each left-list
         * tap and shown by the right adapter.
         */
        private val depData2: ArrayList<SearchByHospitalIdBean.ChildrenDTO> = arrayListOf()

        private var selectName: String = ""

        private var selectName2: String = ""

        init {
            setContentView(R.layout.dialog_select_sign_dep)
            imageViewClose = findViewById(R.id.iv_dialog_close)!!
            mainRecyclerView = findViewById(R.id.main_recyclerView)
            moreRecyclerView = findViewById(R.id.more_recyclerView)
            (mainRecyclerView!!.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            mainRecyclerView!!.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
            mAdapter = FirstSignDepartmentAdapter()
            mAdapter!!.animationEnable = true
            mAdapter!!.setHasStableIds(true)
            mainRecyclerView!!.adapter = mAdapter
            mAdapter!!.setOnItemClickListener { adapter, view, position ->
                for (i in 0 until depData.size) {
                    val item = depData[i]
                    item.select = i == position
                    depData[i] = item
                }
                selectId = depData[position].id
                selectName = depData[position].name
                mAdapter!!.setList(depData)
                // Clears the right list before filling it, so it shows only the tapped
                // department's children.
                depData2.clear()
                depData2.addAll(depData[position].children)
                mAdapter2!!.setList(depData2)
            }

            (moreRecyclerView!!.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            moreRecyclerView!!.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }
            mAdapter2 = SecondSignDepartmentAdapter()
            mAdapter2!!.animationEnable = true
            mAdapter2!!.setHasStableIds(true)
            moreRecyclerView!!.adapter = mAdapter2
            mAdapter2!!.setOnItemClickListener { adapter, view, position ->
                for (i in 0 until depData2.size) {
                    val item = depData2[i]
                    item.select = i == position
                    depData2[i] = item
                }
                mAdapter2!!.setList(depData2)
                selectId2 = depData2[position].id
                selectName2 = depData2[position].name
                // Fires before the dialog closes and pairs the stored first-level choice with the
                // tapped child; with no listener set, the pick only changes the flags.
                mListener?.onSelect(selectId, selectName, selectId2, selectName2)
                // Clear the second-level selection of every other first-level department
                for (i in 0 until depData.size) {
                    if (depData[i].id != selectId) {
                        var secondItem = depData[i]
                        for (childrenDTO in 0 until secondItem.children.size) {
                            secondItem.children[childrenDTO].select = false
                        }
                        depData[i] = secondItem
                    }
                }
                dismiss()
            }
            imageViewClose.setOnClickListener {
                dismiss()
            }
        }


        fun setListener(listener: OnListener?): Builder {
            this.mListener = listener
            return this
        }

        /**
         * Preselects a department and its child only when id and id2 are both positive; otherwise
         * the first department is selected. An empty list leaves both columns as they are.
         */
        fun setData(data: MutableList<SearchByHospitalIdBean>, id: Int, id2: Int): Builder {
            selectId = id
            selectId2 = id2
            var defSelect = 0
            if (data.isNotEmpty()) {
                // For example, with id = 5 and id2 = 12, the item with id 5 gets select = true and
                // its index becomes defSelect, and any child with id 12 in any department is
                // marked selected.
                if (selectId > 0 && selectId2 > 0) {
                    for (i in data.indices) {
                        val firstItem = data[i]
                        if (firstItem.id == selectId) {
                            defSelect = i
                            selectName = firstItem.name
                            firstItem.select = true
                        } else {
                            firstItem.select = false
                        }
                        for (secondI in firstItem.children.indices) {
                            val secondItem = firstItem.children[secondI]
                            if (secondItem.id == selectId2) {
                                secondItem.select = true
                                firstItem.children[secondI] = secondItem
                            }
                        }
                        data[i] = firstItem


                    }
                } else {
                    // Fallback when either id is not positive: the first department becomes the
                    // selection and selectId is overwritten with its id, while selectId2 keeps the
                    // value passed in.
                    val item = data[0]
                    item.select = true
                    selectName = item.name
                    selectId = item.id
                    data[0] = item
                }
                depData.addAll(data)
                mAdapter!!.setList(depData)
                // When id > 0 but id2 is 0, defSelect stays 0, so both branches show the first
                // department's children.
                if (id > 0) {
                    depData2.addAll(depData[defSelect].children)
                    mAdapter2!!.setList(depData2)
                } else {
                    depData2.addAll(depData[0].children)
                    mAdapter2!!.setList(depData2)
                }
            }
            return this@Builder
        }

    }
}
