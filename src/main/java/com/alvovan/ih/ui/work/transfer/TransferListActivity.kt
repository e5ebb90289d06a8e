/*
 * Shows the two-way referral list as five pager tabs, each a TransferFragment fixed to one status
 * code, plus a direction filter picked from a popup under the title. initData sets the title and
 * builds the popup, and initView styles the tab strip, fills the labels, creates the fragments and
 * binds the pager to the tabs. Picking a popup entry changes the title, maps the index to
 * selectType and pushes it to every fragment through refresh(). The arrow icon switches to pull-up
 * when the popup opens and back to pull-down when it closes.
 */
package com.alvovan.ih.ui.work.transfer

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.base.FragmentPagerAdapter
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.ui.work.transfer.fragment.TransferFragment
import com.alvovan.ih.widget.popup.TransferListPopup
import kotlinx.android.synthetic.main.activity_transfer_list.*
import razerdp.basepopup.BasePopupWindow

class TransferListActivity : BaseActivity() {
    /**
     * Holds the tab labels, which are filled in initView. Label i names the fragment added i-th in
     * initFragments, so the two orders must stay aligned.
     */
    private val tabs = arrayOfNulls<String>(5)
    private var transferFragment1: TransferFragment? = null
    private var transferFragment2: TransferFragment? = null
    private var transferFragment3: TransferFragment? = null
    private var transferFragment4: TransferFragment? = null
    private var transferFragment5: TransferFragment? = null

    private var adapter: FragmentPagerAdapter<TransferFragment>? = null
    private var transferListPopup: TransferListPopup? = null
    /**
     * Index of the current popup entry. It is passed to the popup when the popup is built and
     * again after each selection.
     */
    private var selectIndex = 0

    //空为全部，1转入订单，2转出订单
    private var selectType = "";

    override fun initData() {
        tv_transfer_title.text = "双向转诊"
        setMainTitle()
    }

    override fun initView() {
        ImmersionBar.with(mContext)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.FF00AE66)
            .init()

        tl_transfer_tab.delegate
            .setIndicatorWidth(resources.getDimension(R.dimen.dp_6));
        tl_transfer_tab.delegate
            .setIndicatorCornerRadius(resources.getDimension(R.dimen.dp_2));
        tl_transfer_tab.delegate
            .setIndicatorMarginBottom(6);
        tl_transfer_tab.delegate.setTabSpaceEqual(true)
        tl_transfer_tab.delegate
            .setTabPadding(resources.getDimension(R.dimen.dp_6));
        tl_transfer_tab.delegate
            .setTextBold(Typeface.BOLD);
        tl_transfer_tab.delegate
            .setTextSelectColor(
                resources.getColor(R.color.FF00AE66)
            )
        tabs[0] = "全部"
        tabs[1] = "待申请"
        tabs[2] = "审核中"
        tabs[3] = "待接诊"
        tabs[4] = "已取消"

        initFragments()
        // refresh() reloads all five fragments, so the pager keeps them all.
        vp_transfer_pager.offscreenPageLimit = tabs.size
        vp_transfer_pager.setAdapter(adapter);
        tl_transfer_tab.setViewPager(vp_transfer_pager, tabs);
        tv_transfer_title.setOnClickListener(View.OnClickListener {
            showPopupWindow()
        })
        iv_transfer_select!!.setOnClickListener(View.OnClickListener {
            showPopupWindow()
        })

        iv_transfer_left.setOnClickListener(View.OnClickListener {
            finish()
        })

        tv_create_transfer.setOnClickListener(View.OnClickListener {
            CreateTransferActivity.to(mContext)
        })
    }

    private fun showPopupWindow() {
        transferListPopup?.showPopupWindow(tv_transfer_title)
        GlideManager.loadImg(R.drawable.icon_pullup, iv_transfer_select)
    }

    private fun setMainTitle() {
        if (transferListPopup != null) {
            transferListPopup = null
        }
        // The popup is rebuilt on every call and is constructed with the current selectIndex.
        transferListPopup = TransferListPopup(mContext,
            object : TransferListPopup.OnSelectListener {
                override fun onSelected(index: Int) {
                    selectIndex = index
                    // The mapping is crossed. Index 1 gives the title 转出订单 and selectType "2",
                    // while index 2 gives 转入订单 and "1". Any other index leaves the title and type
                    // unchanged, but refresh() still runs.
                    when (selectIndex) {
                        0 -> {
                            tv_transfer_title.text = "双向转诊"
                            selectType = ""
                        }

                        1 -> {
                            tv_transfer_title.text = "转出订单"
                            selectType = "2"
                        }

                        2 -> {
                            tv_transfer_title.text = "转入订单"
                            selectType = "1"
                        }
                    }
                    refresh()
                    // Passes the chosen index back to the popup after the fragments have been
                    // updated.
                    transferListPopup?.setData(selectIndex)
                }
            }, selectIndex
        )
        // Closing the popup restores the pull-down arrow that showPopupWindow swapped for the
        // pull-up one.
        transferListPopup?.setOnDismissListener(object :
            BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                GlideManager.loadImg(R.drawable.icon_pulldown, iv_transfer_select)
            }
        })
        transferListPopup?.setBlurBackgroundEnable(false)
        transferListPopup?.setBackground(R.color.transparent)
    }

    private fun initFragments() {
        adapter = FragmentPagerAdapter<TransferFragment>(this)
        // The first argument differs for each tab, with "" for the 全部 tab. The second argument is
        // selectType at creation time, which is still "" because this runs once from initView,
        // before any popup selection can happen.
        transferFragment1 = TransferFragment().newInstance("", selectType)
        transferFragment2 = TransferFragment().newInstance("1", selectType)
        transferFragment3 = TransferFragment().newInstance("2", selectType)
        transferFragment4 = TransferFragment().newInstance("3", selectType)
        transferFragment5 = TransferFragment().newInstance("6", selectType)
        adapter?.addFragment(transferFragment1)
        adapter?.addFragment(transferFragment2)
        adapter?.addFragment(transferFragment3)
        adapter?.addFragment(transferFragment4)
        adapter?.addFragment(transferFragment5)
    }

    private fun refresh() {
        // Each fragment is updated in place rather than recreated, so the adapter keeps the same
        // five instances.
        transferFragment1?.let {
            it.changeSelectType(selectType)
        }
        transferFragment2?.let {
            it.changeSelectType(selectType)
        }
        transferFragment3?.let {
            it.changeSelectType(selectType)
        }
        transferFragment4?.let {
            it.changeSelectType(selectType)
        }
        transferFragment5?.let {
            it.changeSelectType(selectType)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_transfer_list
    }

    /**
     * Left empty because this screen's header is made of its own views: tv_transfer_title,
     * iv_transfer_select and iv_transfer_left.
     */
    override fun setTitleBar() {

    }

    companion object {
        @JvmStatic
        fun to(context: Context) {
            var intent = Intent(context, TransferListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
