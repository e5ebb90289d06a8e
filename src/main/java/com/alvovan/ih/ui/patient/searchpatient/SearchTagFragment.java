/*
 * Shows the tag list held in PatientFragment.patientTagBean and filters it by a search key.
 * initView reads the shared list into data and attaches the adapter. setKey filters data by
 * substring into newData, passes the key to the adapter for highlighting and posts a
 * SearchPatientMsgBean with the match count over EventBus. changeData reloads the shared list. Two
 * empty views are used: llEmpty2 when the key is empty and there are no tags, llEmpty when a key
 * finds nothing. initView must run before setKey or changeData, since both use mAdapter and the
 * views it looks up.
 */
package com.alvovan.ih.ui.patient.searchpatient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.http.bean.PatientTagBean;
import com.alvovan.ih.ui.patient.PatientFragment;
import com.alvovan.ih.ui.patient.searchpatient.adapter.SearchTagAdapter;
import com.alvovan.ih.ui.patient.tag.EditorTagActivity;
import com.alvovan.ih.widget.event.SearchPatientMsgBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchTagFragment extends BaseFragment {

    private RecyclerView rvList;

    /**
     * data points at the shared bean's list and is reassigned in initView and changeData. newData
     * holds the filtered results and is reused, cleared on every non-empty key.
     */
    private ArrayList<PatientTagBean.CurrentLabelVoListDTO> data = new ArrayList<>();
    private ArrayList<PatientTagBean.CurrentLabelVoListDTO> newData = new ArrayList<>();

    private View llEmpty, llEmpty2;//空布局item

    private SearchTagAdapter mAdapter;

    /**
     * Number of tags matched by the last non-empty key, reset to 0 before each filter.
     */
    private int searchTagNum = 0;
    private TextView tv_empty_dec;

    /**
     * Last key given to setKey; empty means no search, which picks llEmpty2 over llEmpty when
     * nothing is shown.
     */
    private String mKey = "";

    public static SearchTagFragment newInstance() {
        Bundle args = new Bundle();

        SearchTagFragment fragment = new SearchTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //刷新ui
    public void changeData() {
        // Shows the whole shared list without reapplying mKey. When the list is null or empty,
        // setList is skipped, so the adapter keeps its earlier rows and only the empty views
        // change.
        data = PatientFragment.patientTagBean.getCurrentLabelVoList();
        if (data != null && data.size() > 0) {
            mAdapter.setList(data);
            llEmpty.setVisibility(View.GONE);
            llEmpty2.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(mKey)) {
                llEmpty2.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else {
                llEmpty2.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    //刷新key
    public void setKey(String key) {
        mKey = key;
        // An empty key restores the full list and clears the highlight. The count posted is -2
        // when tags exist and 0 when there are none.
        if (TextUtils.isEmpty(key)) {
            if (null != data && data.size() > 0) {
                EventBus.getDefault().post(new SearchPatientMsgBean(-1, -2));
                llEmpty.setVisibility(View.GONE);
                llEmpty2.setVisibility(View.GONE);
                mAdapter.setList(data);
                mAdapter.setKeyName("");
            } else {
                EventBus.getDefault().post(new SearchPatientMsgBean(-1, 0));
                // mKey equals key here, which is empty, so this branch always shows llEmpty2.
                if (TextUtils.isEmpty(mKey)) {
                    llEmpty2.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty2.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //根据key
            searchTagNum = 0;
            newData.clear();

            if (null != data && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    // Case-sensitive substring match on the label name that keeps the order of
                    // data; e.g. key "高" keeps "高血压" and "血压高".
                    if (data.get(i).getLabelName().contains(key)) {
                        ++searchTagNum;
                        newData.add(data.get(i));
                    }
                }
            }

            // The adapter gets the key together with the filtered list, so the rows it binds
            // colour the match.
            mAdapter.setKeyName(key);
            mAdapter.setList(newData);
            if (newData.size() == 0) {
                // The key is non-empty here, so llEmpty shows with a message that names it, e.g.
                // key "糖" gives 未找到" 糖 "的相关标签.
                if (TextUtils.isEmpty(mKey)) {
                    llEmpty2.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty2.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                tv_empty_dec.setText("未找到\" " + mKey + " \"的相关标签");
                EventBus.getDefault().post(new SearchPatientMsgBean(-1, 0));

            } else {
                // searchTagNum equals newData.size() at this point.
                EventBus.getDefault().post(new SearchPatientMsgBean(-1, searchTagNum));
                llEmpty.setVisibility(View.GONE);
                llEmpty2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        rvList = mContentView.findViewById(R.id.rv_list);

        llEmpty = mContentView.findViewById(R.id.ll_empty);//空布局（未搜到）
        llEmpty2 = mContentView.findViewById(R.id.ll_empty2);//空布局（无数据）

        tv_empty_dec = mContentView.findViewById(R.id.tv_empty_dec);

        // Without the shared bean, data keeps its initial empty list and the empty view is shown
        // below.
        if (null != PatientFragment.patientTagBean) {
            data = PatientFragment.patientTagBean.getCurrentLabelVoList();
        }

        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SearchTagAdapter();

        mAdapter.setAnimationEnable(true);

        // The adapter may show the filtered tags: the editor takes the tag's index in the full list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EditorTagActivity.to(mContext, data.indexOf(mAdapter.getItem(position)), mAdapter.getItem(position).getLabelName());
        });
        rvList.setAdapter(mAdapter);

        // No key has been set yet on this path, so an empty list shows llEmpty2.
        if (null != data && data.size() > 0) {
            mAdapter.setList(data);
        } else {
            if (TextUtils.isEmpty(mKey)) {
                llEmpty2.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else {
                llEmpty2.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search_tag;
    }
}
