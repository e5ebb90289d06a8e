/*
 * Fetches one list of schedule rows from MySchedulingApi and draws it as a table. A left column
 * shows each row's weekday and date. A data column gives each row a horizontal list of its
 * periods. A header RecyclerView shows the first row's periods. Both column adapters read the
 * shared mListData, so they are refreshed together once the request succeeds. The two
 * SyncHorizontalScrollView instances are given each other as partners. initView wires every view
 * and adapter before it calls getData, because the callback writes into all of them.
 */
package com.alvovan.ih.ui.work.scheduling;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.MySchedulingBean;
import com.alvovan.ih.http.request.MySchedulingApi;
import com.alvovan.ih.ui.work.scheduling.adapter.MySchedulingAdapter;
import com.alvovan.ih.ui.work.scheduling.adapter.MySchedulingDataAdapter;
import com.alvovan.ih.ui.work.scheduling.widget.NoscrollListView;
import com.alvovan.ih.ui.work.scheduling.widget.SyncHorizontalScrollView;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MySchedulingFragment extends BaseFragment {

    /**
     * This is the backing list for LeftAdapter and DataAdapter, and both use its size as their row
     * count. getData only appends to it. Nothing in this class clears it.
     */
    private ArrayList<MySchedulingBean> mListData = new ArrayList<>();
    private NoscrollListView mLeft;
    private NoscrollListView mData;
    private SyncHorizontalScrollView mHeaderHorizontal;
    private SyncHorizontalScrollView mDataHorizontal;
    private LeftAdapter mLeftAdapter;
    private DataAdapter mDataAdapter;
    private View llEmpty;
    private TextView tvTopMonth;
    /**
     * initView replaces this default with the "visits_state_type" argument set in newInstance.
     */
    private String type = "0";

    private RecyclerView rvList;
    private MySchedulingAdapter mAdapter;

    public static MySchedulingFragment newInstance(String type) {
        MySchedulingFragment fragment = new MySchedulingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("visits_state_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        type = getArguments().getString("visits_state_type");
        tvTopMonth = mContentView.findViewById(R.id.tv_top_month);
        mLeft = mContentView.findViewById(R.id.lv_left);
        mData = mContentView.findViewById(R.id.lv_data);
        mDataHorizontal = mContentView.findViewById(R.id.data_horizontal);
        mHeaderHorizontal = mContentView.findViewById(R.id.header_horizontal);
        llEmpty = mContentView.findViewById(R.id.ll_empty);
        // Each horizontal scroller is linked to the other, one call per direction, so the header
        // and the data area are paired both ways.
        mDataHorizontal.setScrollView(mHeaderHorizontal);
        mHeaderHorizontal.setScrollView(mDataHorizontal);
        mLeftAdapter = new LeftAdapter();
        mLeft.setAdapter(mLeftAdapter);
        mDataAdapter = new DataAdapter();
        mData.setAdapter(mDataAdapter);
        rvList = mContentView.findViewById(R.id.rv_list);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        // This manager refuses scrolling on both axes, so the header list never scrolls by itself.
        // Any sideways movement has to come from a parent view.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            public boolean canScrollVertically() {
                //禁止纵向滚动
                return false;
            }

            public boolean canScrollHorizontally() {

                return false;
            }
        };
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvList.setLayoutManager(manager);
        mAdapter = new MySchedulingAdapter();
        mAdapter.setAnimationEnable(true);
        // With nested scrolling off, this list passes no scroll events to its parents.
        rvList.setNestedScrollingEnabled(false);
        rvList.setAdapter(mAdapter);
        // Runs last because the success callback calls setList and notifyDataSetChanged on the
        // adapters created above.
        getData();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_my_scheduling;
    }

    private void getData() {
        // Paired with dismissLoadingDialog in onEnd below.
        showLoadingDialog();
        MPHttp.get(mContext).api(new MySchedulingApi().getData()).request(new HttpCallback<HttpData<ArrayList<MySchedulingBean>>>() {
            @Override
            public void onSucceed(HttpData<ArrayList<MySchedulingBean>> result) {
                // There are three outcomes. The success code fills the table. Codes 1001 and 1028
                // post a MainMsgBean on the default EventBus. Any other code shows the server's
                // message as a toast.
                if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    // New rows are appended after any already held, since the list is never reset
                    // here.
                    mListData.addAll(result.getData());
                    // An empty result only makes the empty view visible. The header and both
                    // columns stay empty because they all read mListData.
                    if (mListData.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // The header columns come from the first row's period list.
                        mAdapter.setList(mListData.get(0).getPeriodList());
                        mLeftAdapter.notifyDataSetChanged();
                        mDataAdapter.notifyDataSetChanged();
                        // The month label is taken from the text before the first "/" in the first
                        // row's date. For example, "6/15" splits to "6" and the label becomes
                        // "6月". Any exception is caught and ignored, so a bad date leaves the
                        // label unchanged.
                        try {
                            if (result.getData() != null && result.getData().size() > 0 && !TextUtils.isEmpty(result.getData().get(0).getDate())) {
                                String s = result.getData().get(0).getDate().split("/")[0];
                                tvTopMonth.setText(s + "月");
                            }
                        } catch (Exception e) {

                        }
                    }
                } else if (result.getCode() == 1001 ||
                        result.getCode() == 1028) {
                    // Nothing is drawn for these codes; only the event is posted.
                    EventBus.getDefault().post(new MainMsgBean());
                } else {
                    ToastUtils.show(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Shows the exception message after the fixed prefix, for a long duration.
                Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onEnd(Call call) {
                // Closes the dialog opened in getData before handing the call to the base
                // callback.
                dismissLoadingDialog();
                super.onEnd(call);
            }
        });
    }

    /**
     * Shows one row per mListData entry with the weekday label and the date text. It shares its
     * row count with DataAdapter, so the two columns line up row by row.
     */
    class LeftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view is inflated only when none is offered for reuse. Its child views are
            // cached in the tag so a reused row skips findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_left, null);
                viewHolder.tvLeft = convertView.findViewById(R.id.tv_left);
                viewHolder.tvLeft2 = convertView.findViewById(R.id.tv_left2);
                viewHolder.llMain = convertView.findViewById(R.id.ll_main);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String week = "";
            // Week values 1 to 7 map to Monday through Sunday. Any other value leaves the label as
            // an empty string.
            switch (mListData.get(position).getWeek()) {
                case 1:
                    week = "周一";
                    break;
                case 2:
                    week = "周二";
                    break;
                case 3:
                    week = "周三";
                    break;
                case 4:
                    week = "周四";
                    break;
                case 5:
                    week = "周五";
                    break;
                case 6:
                    week = "周六";
                    break;
                case 7:
                    week = "周日";
                    break;
            }
            viewHolder.tvLeft.setText(week);
            viewHolder.tvLeft2.setText(mListData.get(position).getDate());
            // Odd positions get the FFF5F5F5 color and even positions, including 0, get white. For
            // example, rows 0, 1, 2 and 3 come out white, grey, white, grey. Every path sets a
            // color, so a reused row never keeps the color from its old position.
            if (position != 0) {
                int b = position & 1;
                if (b == 1) {
                    viewHolder.llMain.setBackgroundColor(getContext().getResources().getColor(R.color.FFF5F5F5));
                } else {
                    viewHolder.llMain.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                }
            } else {
                viewHolder.llMain.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvLeft, tvLeft2;
            LinearLayout llMain;
        }
    }

    /**
     * Each row holds its own horizontal RecyclerView that lists that row's periods. The row count
     * equals LeftAdapter's, so the rows line up with the left column.
     */
    class DataAdapter extends BaseAdapter {
        /**
         * This field is reassigned whenever a new row view is created, so it only points at the
         * latest row's adapter. getView reads each row's adapter back from its own RecyclerView
         * instead.
         */
        MySchedulingDataAdapter mySchedulingDataAdapter;

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data, null);
                viewHolder.rv_list = convertView.findViewById(R.id.rv_list);
                viewHolder.llMain = convertView.findViewById(R.id.ll_main);
                ((DefaultItemAnimator) viewHolder.rv_list.getItemAnimator()).setSupportsChangeAnimations(false);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
                    public boolean canScrollVertically() {
                        //禁止纵向滚动
                        return false;
                    }

                    public boolean canScrollHorizontally() {

                        return false;
                    }
                };
                mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                viewHolder.rv_list.setLayoutManager(mLayoutManager);
                mySchedulingDataAdapter = new MySchedulingDataAdapter();
                mySchedulingDataAdapter.setAnimationEnable(true);
                viewHolder.rv_list.setNestedScrollingEnabled(false);
                viewHolder.rv_list.setAdapter(mySchedulingDataAdapter);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ((MySchedulingDataAdapter) viewHolder.rv_list.getAdapter()).setList(mListData.get(position).getPeriodList());
            // Same striping rule as LeftAdapter, applied each time a row is bound to a position.
            if (position != 0) {
                int b = position & 1;
                if (b == 1) {
                    viewHolder.llMain.setBackgroundColor(getContext().getResources().getColor(R.color.FFF5F5F5));
                } else {
                    viewHolder.llMain.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                }
            } else {
                viewHolder.llMain.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
            return convertView;
        }

        /**
         * Cached views for one data row, stored in the row view's tag.
         */
        class ViewHolder {
            private RecyclerView rv_list;
            private LinearLayout llMain;
        }
    }
}
