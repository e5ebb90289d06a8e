/*
 * Filters the shared patient-group data by name and shows the result as an expanded two-level
 * tree. initView takes the reference in PatientFragment.patientGroupBean, and getEntity builds
 * group nodes from it while keeping in mData a clone of each group with its patient list cleared.
 * setKey fills those clones with clones of the patients whose names contain the key and shows
 * them, or restores the full tree for an empty key. Each outcome posts a SearchPatientMsgBean so
 * the hosting screen can update its tab count.
 */
package com.alvovan.ih.ui.patient.searchpatient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.http.bean.PatientGroupBean;
import com.alvovan.ih.ui.patient.PatientFragment;
import com.alvovan.ih.ui.patient.adapter.entity.node.tree.FirstNode;
import com.alvovan.ih.ui.patient.adapter.node.tree.NodeTreeAdapter;
import com.alvovan.ih.widget.event.SearchPatientMsgBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPatientFragment extends BaseFragment {

    private NodeTreeAdapter adapter;
    private RecyclerView mRecyclerView;
    private View llEmpty;
    private PatientGroupBean mPatientGroupBean;
    private TextView tv_empty_dec;

    /**
     * Index-aligned with the bean's group list: entry i is the clone of group i that holds only
     * the current search matches.
     */
    private ArrayList<PatientGroupBean.CurrentGroupVoListDTO> mData;
    /**
     * Scratch copy of one group's patients while that group is scanned.
     */
    private ArrayList<PatientGroupBean.CurrentGroupVoListDTO.PatientItemInfoListDTO> mPatientData;
    /**
     * Matches for the group being scanned; replaced by a new list for each group so every clone
     * keeps its own list.
     */
    private ArrayList<PatientGroupBean.CurrentGroupVoListDTO.PatientItemInfoListDTO> mPatientData2;

    /**
     * Total matches across all groups for the latest non-empty key.
     */
    private int searchPatientNum = 0;

    public static SearchPatientFragment newInstance() {
        SearchPatientFragment fragment = new SearchPatientFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adapter and lists exist from construction, so changeData can call setList before the view is
     * made.
     */
    public SearchPatientFragment() {
        adapter = new NodeTreeAdapter();
        mData = new ArrayList<>();
        mPatientData = new ArrayList<>();
        mPatientData2 = new ArrayList<>();
    }

    public void setKey(String key) {
        // An empty key shows the unfiltered tree, or the empty state when there are no groups, and
        // clears the highlight key. The first event argument, -2, asks the host to show the total
        // again.
        if (TextUtils.isEmpty(key)) {
            List<BaseNode> baseNodes = getEntity();
            if (baseNodes != null && baseNodes.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                adapter.setList(baseNodes);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
            adapter.setKeyName("");
            EventBus.getDefault().post(new SearchPatientMsgBean(-2, -1));
            return;
        }
        mPatientData2.clear();
        searchPatientNum = 0;
        if (mPatientGroupBean != null && mPatientGroupBean.getCurrentGroupVoList() != null &&
                mPatientGroupBean.getCurrentGroupVoList().size() > 0) {
            // Matching is a case-sensitive substring test on each name. Example: key "Li" over
            // group 0 holding "Li Lei" and "Wang" gives group 0 one cloned match and
            // searchPatientNum 1.
            for (int i = 0; i < mPatientGroupBean.getCurrentGroupVoList().size(); i++) {
                mPatientData.clear();
                mPatientData2 = new ArrayList<>();
                if (mPatientGroupBean.getCurrentGroupVoList().get(i).getPatientItemInfoList() != null &&
                        mPatientGroupBean.getCurrentGroupVoList().get(i).getPatientItemInfoList().size() > 0) {
                    mPatientData.addAll(mPatientGroupBean.getCurrentGroupVoList().get(i).getPatientItemInfoList());
                }
                if (mPatientData != null && mPatientData.size() > 0) {
                    for (int j = 0; j < mPatientData.size(); j++) {
                        if (mPatientData.get(j).getName().contains(key)) {
                            searchPatientNum++;
                            try {
                                mPatientData2.add(mPatientData.get(j).clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Groups with no patients skip this and keep the list getEntity left, which is
                    // null; groups with patients but no match get an empty list.
                    if (mData.size() > 0)
                        mData.get(i).setPatientItemInfoList(mPatientData2);
                }
            }
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getPatientItemInfoList() != null) {
                    mData.get(i).getPatientItemInfoList().size();
                }
            }

            // With no match, the empty state names the key and the host gets a count of 0.
            if (searchPatientNum == 0) {
                mRecyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                tv_empty_dec.setText("未找到\" " + key + " \"的相关患者");
                EventBus.getDefault().post(new SearchPatientMsgBean(0, -1));
            } else {
                llEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                adapter.setKeyName(key);
                // Every group still becomes a node, but each node carries only its matching
                // patients.
                adapter.setList(getSearchEntity(mData));
                EventBus.getDefault().post(new SearchPatientMsgBean(searchPatientNum, -1));
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search_patient;

    }

    @Override
    public void initView() {
        // Reads the shared bean only when the view is made, which is why the activity's refresh
        // can land before this runs.
        mPatientGroupBean = PatientFragment.patientGroupBean;
        llEmpty = mContentView.findViewById(R.id.ll_empty);
        tv_empty_dec = mContentView.findViewById(R.id.tv_empty_dec);
        mRecyclerView = mContentView.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setList(getEntity());
    }

    /**
     * Ignores a null shared bean. The tree returns to the full list even while a search key is
     * active.
     */
    public void changeData() {
        if (PatientFragment.patientGroupBean != null) {
            mPatientGroupBean = PatientFragment.patientGroupBean;
            adapter.setList(getEntity());
        }
    }

    /**
     * Rebuilds mData from scratch alongside the nodes. Nodes wrap the uncloned groups so their
     * full patient lists show, while the clones are emptied for setKey to fill.
     */
    private List<BaseNode> getEntity() {
        List<BaseNode> res = new ArrayList<>();
        mData.clear();
        if (mPatientGroupBean != null && mPatientGroupBean.getCurrentGroupVoList() != null &&
                mPatientGroupBean.getCurrentGroupVoList().size() > 0) {
            for (int i = 0; i < mPatientGroupBean.getCurrentGroupVoList().size(); i++) {
                try {
                    mData.add(mPatientGroupBean.getCurrentGroupVoList().get(i).clone());
                } catch (Exception e) {

                }
                mData.get(i).setPatientItemInfoList(null);
                FirstNode firstNode = new FirstNode(mPatientGroupBean.getCurrentGroupVoList().get(i));
                firstNode.setExpanded(true);
                res.add(firstNode);
            }
        }
        return res;
    }

    /**
     * Wraps each filtered group clone in an expanded node; null or empty input gives an empty
     * list.
     */
    private List<BaseNode> getSearchEntity(List<PatientGroupBean.CurrentGroupVoListDTO> data) {
        List<BaseNode> res = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                FirstNode firstNode = new FirstNode(data.get(i));
                firstNode.setExpanded(true);
                res.add(firstNode);
            }
        }
        return res;
    }
}
