/*
 * Shows the user's balance and a list of price detail records, and links to the withdrawal
 * application and withdrawal record screens. Each onStart and each swipe-to-refresh goes through
 * refresh(), which starts two independent requests. The QueryPriceApi request replaces the shared
 * data list, hands it to BalanceAdapter and stops the refresh spinner when it ends. The MineApi
 * request formats the balance to two decimals and writes it into the balance text view. Neither
 * callback waits for the other, so they can finish in either order.
 */
package com.alvovan.ih.ui.mine.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.MineBean
import com.alvovan.ih.http.request.MineApi
import com.alvovan.ih.http.request.QueryPriceApi
import com.alvovan.ih.ui.mine.setting.adapter.BalanceAdapter
import com.alvovan.ih.ui.mine.setting.bean.QueryPriceDetailBean
import com.alvovan.ih.ui.mine.setting.withdrawal.ApplyWithdrawalActivity
import com.alvovan.ih.ui.mine.setting.withdrawal.WithdrawalsRecordActivity
import com.alvovan.ih.utils.StringUtils
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import java.text.DecimalFormat
import okhttp3.Call

class AccountBalanceActivity : BaseActivity() {
    /**
     * Created in initAdapter and attached to rv_list; refresh and the list callback reach it only
     * through safe calls.
     */
    private var mAdapter: BalanceAdapter? = null

    /**
     * Set back to zero by refresh.
     */
    private var page = 0
    /**
     * Backing list handed to the adapter; it is emptied on refresh and on each successful list
     * response, then refilled from that response.
     */
    private var data: MutableList<QueryPriceDetailBean> = ArrayList()
    /**
     * Holds the last formatted balance shown in balance_tv_money.
     */
    private var price: String = ""

    companion object {
        @JvmStatic
        fun to(context: Context) {
            // No extras are put on the intent, so the screen always loads its data from the
            // network.
            val intent = Intent(context, AccountBalanceActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setTitleBar() {
        titleBar!!.setTitleMainText("余额")
        // Green bar with white title text and a white back icon, and no divider line.
        titleBar!!.setBgColor(ContextCompat.getColor(mContext, R.color.FF00AE66))
        titleBar!!.setDividerVisible(false)
        titleBar!!.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        titleBar!!.setLeftTextDrawableTint(ContextCompat.getColor(mContext, R.color.white))
    }

    override fun getLayout(): Int {
        return R.layout.activity_account_balance
    }

    override fun initView() {
        // The DIN-Bold font from assets is applied only to the balance amount.
        val tf = Typeface.createFromAsset(
            mContext.assets, "DIN-Bold.ttf"
        )
        val mTextView = findViewById<TextView>(R.id.balance_tv_money)
        mTextView.typeface = tf
        mContentView!!.setBackgroundResource(R.color.FFF5F5F5)

        val mRecyclerView = findViewById<RecyclerView>(R.id.rv_list)
        (mRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        val mRecyclerView1 = findViewById<RecyclerView>(R.id.rv_list)
        mRecyclerView1.layoutManager = LinearLayoutManager(this)
        initAdapter()
        initRefreshLayout()
        // The withdraw button opens the withdrawal application screen, and the record row opens
        // the history of past withdrawals.
        findViewById<Button>(R.id.bt_withdraw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ApplyWithdrawalActivity.to(mContext)
            }
        })
        findViewById<RelativeLayout>(R.id.rl_to_withdrawals_record).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                WithdrawalsRecordActivity.to(mContext)
            }
        })
    }

    override fun initData() {}

    private fun initAdapter() {
        mAdapter = BalanceAdapter()
        mAdapter?.animationEnable=true
        val mRecyclerView = findViewById<RecyclerView>(R.id.rv_list)
        mRecyclerView.adapter = mAdapter
    }

    private fun initRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.rgb(47, 223, 189))
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refresh()
            }
        })
    }

    /**
     * The spinner is shown before the requests start, so each return to this screen shows loading
     * until the list request's onEnd hides it.
     */
    override fun onStart() {
        super.onStart()
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(true)
        refresh()
    }

    /**
     * Load-more is switched off, paging and the list are reset, and then the record list and the
     * balance are requested.
     */
    private fun refresh() {
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        page = 0
        data.clear()
        getData("");
        getData();
    }

    private fun loadMore() {
        getData("")
    }

    /**
     * Asks for detail records filtered by rechargeStatus. A success code with non-null data
     * replaces the list. Any other code shows the server message, and a failure shows the
     * exception message after a fixed prefix.
     */
    private fun getData(rechargeStatus: String) {
        MPHttp.get(mContext).api(QueryPriceApi().getData(rechargeStatus))
            .request(object :
                HttpCallback<HttpData<ArrayList<QueryPriceDetailBean>>>() {
                override fun onSucceed(result: HttpData<ArrayList<QueryPriceDetailBean>>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        if (result.data != null) {
                            data.clear()
                            data.addAll(result.data)
                            mAdapter?.setList(data)
                        }
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    ToastUtils.show("请求失败" + e.message)
                }

                // onEnd runs after success or failure, so the spinner stops either way; it is
                // turned off only here, never by the balance request.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
                }
            })
    }

    private fun getData() {
        MPHttp.get(mContext).api(MineApi().getData()).request(object : HttpCallback<HttpData<MineBean>>() {
            override fun onSucceed(result: HttpData<MineBean>) {
                if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                    // The pattern keeps at least one integer digit and exactly two decimals, e.g.
                    // 12.5 becomes "12.50" and 0.3 becomes "0.30".
                    val df = DecimalFormat("######0.00")
                    price = StringUtils.checkEmpty(df.format(result.getData().price))
                    findViewById<TextView>(R.id.balance_tv_money).text = price
                } else {
                    ToastUtils.show(result.message);
                }
            }

            // On a failed balance request no message is shown and the text view keeps its previous
            // value.
            override fun onFail(e: Exception) {
                super.onFail(e)
            }
        })
    }
}
