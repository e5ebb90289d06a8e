/*
 * Shows a paged list of referral orders filtered by status and type, fetched 50 rows at a time
 * through ReferralPageApi into one shared list that backs the adapter. Resume, pull-to-refresh, a
 * finished delete and a type change all increment requestId, reset page to 1, clear the list and
 * fetch again. Load-more fetches the current page without a reset, so its rows are appended. Each
 * request captures requestId, and a reply whose id is no longer current is dropped so stale pages
 * never mix into a fresh list. Row button taps route, by the row's status, checkStatus and type,
 * to a delete confirmation, the create screen or a web page.
 */
package com.alvovan.ih.ui.work.transfer.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseDialog
import com.alvovan.ih.base.BaseFragment
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.ReferralPageBean
import com.alvovan.ih.http.request.DeleteReferralApi
import com.alvovan.ih.http.request.ReferralPageApi
import com.alvovan.ih.ui.work.transfer.CreateTransferActivity
import com.alvovan.ih.ui.work.transfer.fragment.adapter.TransferListAdapter
import com.alvovan.ih.utils.NoDoubleClickUtils
import com.alvovan.ih.widget.dialog.SmallConfirmDialog
import com.alvovan.ih.widget.webview.BrowserActivity
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback

import okhttp3.Call

class TransferFragment : BaseFragment() {

    /**
     * Rows gathered across pages. The adapter receives this same list after each non-empty page,
     * and the click handlers index into it by adapter position.
     */
    private val data = mutableListOf<ReferralPageBean.ListDTO>()
    private lateinit var mAdapter: TransferListAdapter

    /**
     * Read from the arguments in initView and sent with every page request. changeSelectType can
     * replace type later.
     */
    private var status = ""
    private var type = ""

    /**
     * Next page to request. It rises only after a non-empty page, so once pages 1 and 2 have
     * loaded it holds 3.
     */
    private var page = 1

    /**
     * Generation counter. Each reset increments it, and getData compares its captured copy against
     * it when the reply arrives.
     */
    private var requestId = 0

    private lateinit var rvList: RecyclerView
    private lateinit var llEmpty: LinearLayout

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    /**
     * Packs status and type into a new fragment's arguments under the keys that initView reads
     * back.
     */
    fun newInstance(status: String, type: String?): TransferFragment {
        val fragment = TransferFragment()
        val bundle = Bundle()
        bundle.putString("status", status)
        bundle.putString("type", type)
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_transfer
    }

    override fun initView() {
        status = arguments?.getString("status").toString()
        type = arguments?.getString("type").toString()
        rvList = mContentView.findViewById<RecyclerView>(R.id.rv_list)
        llEmpty = mContentView.findViewById<LinearLayout>(R.id.ll_empty)
        mSwipeRefreshLayout = mContentView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        val itemAnimator: RecyclerView.ItemAnimator? = rvList.itemAnimator
        (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.setHasFixedSize(true)
        initAdapter()
        initRefreshLayout()
        initLoadMore()
        // The spinner is cleared in getData's onEnd.
        mSwipeRefreshLayout.isRefreshing = true
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Resets paging like refresh with the new type, but leaves the load-more switch as it was.
     */
    fun changeSelectType(selectType: String) {
        type = selectType
        requestId++
        page = 1
        data.clear()
        getData()
    }

    private fun initAdapter() {
        mAdapter = TransferListAdapter()
        mAdapter.addChildClickViewIds(R.id.bt_to_p2p,R.id.bt_to_p2p_front)
        // Both row buttons pass through a shared double-tap guard before any routing.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (NoDoubleClickUtils.isDoubleClick()) {
                return@setOnItemChildClickListener
            }
            if (view.id == R.id.bt_to_p2p) {
                // The position can outlive the list after a reset has cleared data, so
                // out-of-range taps are ignored.
                if (data.size <= position) {
                    return@setOnItemChildClickListener
                }
                val orderStatus = data[position].status
                val dealType = data[position].checkStatus
                val createType = data[position].type
                // An order with status 1, 2 or 6 and checkStatus 5 offers deletion. Status 5 with
                // type 1 opens the create screen. Every other combination falls through to the
                // material web page.
                if (orderStatus == 1 || orderStatus == 2 || orderStatus == 6) {
                    // When checkStatus is not 5, this branch returns nothing and control falls
                    // through to the web page below.
                    if (dealType == 5) {
                        SmallConfirmDialog.Builder(context)
                            .setTitle("温馨提示")
                            .setDec("请确认是否删除订单？")
                            .setListener(object : SmallConfirmDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog) {
                                    if (NoDoubleClickUtils.isDoubleClick()) {
                                        return
                                    }
                                    // data is read again at confirm time with the position
                                    // captured at tap time.
                                    deleteData(data[position].orderNo!!)
                                }

                                override fun onCancel(dialog: BaseDialog) {
                                }
                            }).show()
                        return@setOnItemChildClickListener
                    }
                } else if (orderStatus == 5 && createType == 1) {
                    CreateTransferActivity.to(
                        mContext,
                        data[position].orderNo!!,
                        data[position].patientMdlName!!,
                        data[position].medicalCardNum!!
                    )
                    return@setOnItemChildClickListener
                }
                // Reached when the deletion and create branches did not return. This opens the
                // material page with the row's type, order number and the current doctor id.
                if (data.size > position) {
                    val url =
                        "https://health-records.example/#/pages/SwitchTaskMaterial?type=${data[position].type}&orderNo=${data[position].orderNo}&createId=${AppConstants.doctorId}"
                    BrowserActivity.startTransfer(
                        mContext,
                        url,
                        "任务资料完善",
                        "1",
                        data[position].orderNo,
                        data[position].medicalCardNum,
                    )
                }
            }else if (view.id == R.id.bt_to_p2p_front) {
                // The front button always opens the same material page, whatever the row's status.
                if (data.size > position) {
                    val url =
                        "https://health-records.example/#/pages/SwitchTaskMaterial?type=${data[position].type}&orderNo=${data[position].orderNo}&createId=${AppConstants.doctorId}"
                    BrowserActivity.startTransfer(
                        mContext,
                        url,
                        "任务资料完善",
                        "1",
                        data[position].orderNo,
                        data[position].medicalCardNum,
                    )
                }
            }
        }
        mAdapter.animationEnable = true
        rvList.adapter = mAdapter
    }

    /**
     * Posts the deletion and shows a toast with the outcome. The loading dialog shown here is
     * dismissed by the onEnd of the getData call that refresh starts.
     */
    fun deleteData(orderNo: String) {
        showLoadingDialog()
        MPHttp.post(mContext)
            .api(DeleteReferralApi().sendData(orderNo))
            .request(object : HttpCallback<HttpData<String>>() {
                override fun onSucceed(result: HttpData<String>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        ToastUtils.show("删除成功")
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    // Runs after success or failure, so the list reloads from page 1 either way.
                    refresh()
                }
            })
    }


    private fun refresh() {
        // Load-more stays off until the first page's reply sets it from whether that page had
        // rows. This keeps a scroll from requesting a later page while data is empty.
        mAdapter.loadMoreModule.isEnableLoadMore = false
        requestId++
        page = 1
        data.clear()
        getData()
    }

    private fun initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        mSwipeRefreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun getData() {
        // Captured before the request is sent, so a reset in the meantime makes this reply stale.
        val id = requestId
        //发起网络请求
        MPHttp.get(mContext)
            .api(ReferralPageApi().getData(status, type, page.toString(), "50"))
            .request(object : HttpCallback<HttpData<ReferralPageBean>>() {
                override fun onSucceed(result: HttpData<ReferralPageBean>) {
                    // A stale reply is dropped here, but onEnd still runs and clears the spinner
                    // and the dialog.
                    if (id != requestId) return
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        if (result.data.list!!.isNotEmpty()) {
                            // Advances only on rows. For example, a first page of 50 rows sets
                            // page to 2 for the next load-more.
                            page += 1
                            llEmpty.visibility = View.GONE
                            rvList.visibility = View.VISIBLE
                            data.addAll(result.data.list!!)
                            mAdapter.setList(data)
                        } else {
                            // An empty page resets paging to 1; the empty view takes the list's
                            // place when no rows are loaded.
                            page = 1
                            if (data.isEmpty()) {
                                llEmpty.visibility = View.VISIBLE
                                rvList.visibility = View.GONE
                            }
                        }
                        // An empty page turns load-more off, and a non-empty one keeps it on, even
                        // if it held fewer than 50 rows.
                        mAdapter.loadMoreModule.isEnableLoadMore = result.data.list!!.isNotEmpty()
                        mSwipeRefreshLayout.isRefreshing = false
                        mAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        // A non-success code leaves page and data unchanged, and load-more is not
                        // completed here.
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    // onEnd runs after success and failure alike. It closes any dialog opened by
                    // deleteData and stops the pull-to-refresh spinner.
                    dismissLoadingDialog()
                    mSwipeRefreshLayout.isRefreshing = false
                }
            })
    }

    private fun initLoadMore() {
        // The callback fires when auto-load reaches the list end while load-more is enabled.
        mAdapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
            loadMore()
        })
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.isAutoLoadMore = true
        // 当列表不满一屏时，不开启自动加载下一页，默认为true
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

    }

    /**
     * Uses the current page and requestId without resetting, so the reply appends to data instead
     * of replacing it.
     */
    private fun loadMore() {
        getData()
    }
}
