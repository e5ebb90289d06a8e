/*
 * Shows one status-filtered patient list that is fetched page by page over HTTP, with
 * pull-to-refresh and automatic load-more at the end of the list. refresh resets the page to 1,
 * clears the rows and bumps a request counter, then getData asks for 50 rows of the current page.
 * Each reply is checked against the counter value captured when its request started, so replies to
 * superseded requests are dropped. Non-empty replies are appended to mData, which the adapter
 * shows, and advance the page. Every onResume runs a full refresh.
 */
package com.alvovan.ih.ui.patient.list.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseFragment
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.PatientListBean
import com.alvovan.ih.http.request.PatientListPageApi
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit
import com.alvovan.ih.ui.patient.list.fragment.adapter.PatientListAdapter
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import okhttp3.Call

class PatientListFragment : BaseFragment() {

    private var status: String = ""
    private lateinit var rvList: RecyclerView
    private lateinit var llEmpty: LinearLayout
    private lateinit var mAdapter: PatientListAdapter
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Next page to request, starting at 1; it advances only after a reply that carries rows.
     */
    private var page = 1
    /**
     * Generation counter: each refresh increments it, which invalidates every request started
     * before it.
     */
    private var requestId = 0
    /**
     * Rows from all loaded pages; the adapter receives this list, so an adapter position indexes
     * straight into it.
     */
    private val mData = mutableListOf<PatientListBean.ListDTO>()

    fun newInstance(status: String): PatientListFragment {
        val fragment = PatientListFragment()
        val bundle = Bundle()
        bundle.putString("status", status)
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_patient_list
    }

    override fun initView() {
        status = arguments?.getString("status").toString()
        rvList = mContentView.findViewById(R.id.rv_list)
        llEmpty = mContentView.findViewById(R.id.ll_empty)
        mSwipeRefreshLayout = mContentView.findViewById(R.id.swipeLayout)
        (rvList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.setHasFixedSize(true)
        initAdapter()
        initRefreshLayout()
        initLoadMore()
        // The spinner stays on until the first reply or failure, and the load itself is started by
        // the refresh in onResume.
        mSwipeRefreshLayout.isRefreshing = true
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun initAdapter() {
        mAdapter = PatientListAdapter()
        mAdapter.addChildClickViewIds(R.id.bt_to_p2p)
        // position is read from mData, which matches the adapter rows because setList is passed
        // the same list.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.bt_to_p2p) {
                if (mData.size > 0) {
                    NimUIKit.startP2PSession(
                        mContext,
                        mData[position].patientaccid,
                        "",
                        "",
                        mData[position].patientid.toString(),
                        "WDHZ20"
                    )
                }
            }
        }
        mAdapter.animationEnable = true
        rvList.adapter = mAdapter
    }


    private fun refresh() {
        mAdapter.loadMoreModule.isEnableLoadMore = false
        // Example: a load-more request starts with id 1, and then a refresh raises requestId to 2;
        // when the older reply arrives, 1 != 2, so it is ignored.
        requestId++
        page = 1
        mData.clear()
        getData()
    }

    private fun initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        mSwipeRefreshLayout.setOnRefreshListener { refresh() }
    }

    private fun getData() {
        // Captured so that the callback can compare it against the value of requestId at the time
        // the reply arrives.
        val id = requestId
        MPHttp.get(mContext)
            .api(PatientListPageApi().getData(page.toString(), "50", "", status))
            .request(object : HttpCallback<HttpData<PatientListBean>>() {

                override fun onSucceed(result: HttpData<PatientListBean>) {
                    if (id != requestId) return
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        // A successful reply with a null list throws here because of the !!
                        // operator.
                        if (result.data.list!!.isNotEmpty()) {
                            page++
                            llEmpty.visibility = View.GONE
                            rvList.visibility = View.VISIBLE
                            mData.addAll(result.data.list!!)
                            mAdapter.setList(mData)
                        }else{
                            // An empty reply resets the page to 1; the empty view shows only when
                            // no rows are loaded.
                            page = 1
                            if (mData.isEmpty()) {
                                llEmpty.visibility = View.VISIBLE
                                rvList.visibility = View.GONE
                            }
                        }
                        // Load-more stays on only while pages keep returning rows; after an empty
                        // page it stays off until the next refresh.
                        mAdapter.loadMoreModule.isEnableLoadMore = result.data.list!!.isNotEmpty()
                        mSwipeRefreshLayout.isRefreshing = false
                        mAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        // On a non-success code only a toast is shown, and the rows, the page and
                        // the load-more state are left as they were.
                        ToastUtils.show(result.message)
                        mSwipeRefreshLayout.isRefreshing = false
                    }
                }

                override fun onFail(e: java.lang.Exception) {
                    super.onFail(e)
                    // A failed request only clears the spinner, leaving page and mData as they
                    // were.
                    mSwipeRefreshLayout.isRefreshing = false
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }

    private fun initLoadMore() {
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        mAdapter.loadMoreModule.isEnableLoadMore = true
        // Loading starts by itself when the list is scrolled to its end, but not when the first
        // page does not fill the screen.
        mAdapter.loadMoreModule.isAutoLoadMore = true
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        // Reuses the current page and requestId, so the reply is appended to the existing rows and
        // is discarded if a refresh happens first.
        getData()
    }
}
