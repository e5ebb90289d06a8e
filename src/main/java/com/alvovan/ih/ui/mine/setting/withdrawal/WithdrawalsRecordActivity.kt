/*
 * Shows the withdrawal records in a pull-to-refresh list. initView sets up the RecyclerView, the
 * adapter and the swipe layout, and initData then starts the first load. Each refresh empties the
 * shared mData list and reloads it from QueryWithdrawDoctorApi. A successful, non-empty response
 * fills mData and hands it to the adapter. An empty response shows the empty view instead. refresh
 * relies on mAdapter, which only initAdapter sets, so initView must run before initData.
 */
package com.alvovan.ih.ui.mine.setting.withdrawal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.WithdrawalsRecordBean
import com.alvovan.ih.http.request.QueryWithdrawDoctorApi
import com.alvovan.ih.ui.mine.setting.adapter.WithdrawalsRecordAdapter
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import kotlinx.android.synthetic.main.activity_withdrawals_record.*
import okhttp3.Call

/**
 * 提现记录
 */
class WithdrawalsRecordActivity : BaseActivity() {

    private lateinit var mAdapter: WithdrawalsRecordAdapter

    /**
     * Backing list for the adapter. It is cleared on every refresh and refilled from the response.
     */
    private var mData: MutableList<WithdrawalsRecordBean> = ArrayList()

    override fun getLayout(): Int {
        return R.layout.activity_withdrawals_record
    }

    override fun initView() {
        (rv_list.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false //去除item动画
        rv_list.layoutManager = LinearLayoutManager(mContext)
        rv_list.setHasFixedSize(true)
        initAdapter()
        initRefreshLayout()
    }

    override fun initData() {
        refresh()
    }


    override fun setTitleBar() {
        titleBar.setTitleMainText("提现记录")
    }

    private fun initRefreshLayout() {
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        swipeLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun refresh() {
        // Load-more is switched off before each reload, and nothing in this class switches it back
        // on.
        mAdapter.loadMoreModule.isEnableLoadMore = false
        // Clearing before the request stops onSucceed's addAll from appending a second copy of the
        // records.
        mData.clear()
        getData()
    }

    private fun initAdapter() {

        mAdapter = WithdrawalsRecordAdapter()

        mAdapter.animationEnable = true
        rv_list.adapter = mAdapter

    }

    /**
     * Hides the swipe layout so that rl_empty takes the list's place.
     */
    private fun emptyData() {
        rl_empty.visibility = View.VISIBLE
        swipeLayout.visibility = View.GONE
    }

    /**
     * 获取历史 提现
     */
    private fun getData() {
        MPHttp.get(mContext)
            .api(QueryWithdrawDoctorApi().getData())
            .request(object : HttpCallback<HttpData<ArrayList<WithdrawalsRecordBean>?>>() {
                override fun onSucceed(result: HttpData<ArrayList<WithdrawalsRecordBean>?>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        // A null list and a list of size 0 are both treated as no records.
                        if (result.data != null && result.data!!.size > 0) {
                            mData.addAll(result.data!!)
                            mAdapter.setList(mData)
                        } else {
                            emptyData()
                        }
                    } else {
                        // On a non-success code only the server message is shown, and mData stays
                        // empty from the refresh.
                        ToastUtils.show(result.message)
                    }
                }
                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // Stops the pull-to-refresh spinner when the request ends.
                    swipeLayout.isRefreshing = false
                }
            })
    }

    companion object {

        @JvmStatic
        fun to(context: Context) {
            val intent = Intent(context, WithdrawalsRecordActivity::class.java)
            context.startActivity(intent)
        }

    }
}
