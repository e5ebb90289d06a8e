/*
 * Binds each group row to its name followed by the number of patients it holds, in full-width
 * parentheses.
 */
package com.alvovan.ih.ui.patient.group.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.PatientGroupBean;

public class GroupListAdapter extends BaseQuickAdapter<PatientGroupBean.CurrentGroupVoListDTO, BaseViewHolder> implements LoadMoreModule {

    public GroupListAdapter() {
        super(R.layout.item_group_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientGroupBean.CurrentGroupVoListDTO item) {

        // A null patient list counts as zero; a group named A with 3 patients shows A（3）.
        int count = item.getPatientItemInfoList() !=null ? item.getPatientItemInfoList().size() : 0;
       helper.setText(R.id.tv_group_name,item.getGroupName()+"（"+count+"）");
    }

}
