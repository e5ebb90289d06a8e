/*
 * Binds hospital rows, each holding a nested list of departments. For every bound row it builds a
 * fresh ConDoctorsDetAdapter over a copy of that hospital's departments. Tapping a department
 * flips its select flag and adds or removes its doctor info in the shared static
 * AppConstants.consDoctorItemDtoMap, keyed by hospital row and department row. It then redraws the
 * nested list and calls the dialog listener's onSelect. The selection state therefore lives both
 * in the beans and in that shared map.
 */
package com.alvovan.ih.widget.dialog.adapter;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.WriteProposalBean;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.dialog.SelectDetDoctorDialog;

import java.util.ArrayList;
import java.util.List;

public class ConHospitalDetAdapter extends BaseQuickAdapter<WriteProposalBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Dialog callback, called after every department toggle so the dialog can react to the new
     * selection.
     */
    SelectDetDoctorDialog.OnButtonListener onButtonListener;

    public ConHospitalDetAdapter(SelectDetDoctorDialog.OnButtonListener onButtonListener) {
        super(R.layout.item_con_hospital);
        this.onButtonListener = onButtonListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, WriteProposalBean item) {

        helper.setText(R.id.tv_title, StringUtils.checkEmpty(item.getHospitalName()));

        RecyclerView recyclerView = helper.getView(R.id.rv_content);

        // A new inner adapter is made each time the row is bound, so the nested list and its click
        // handler always match the current item.
        ConDoctorsDetAdapter consultationDepartmentAdapter = new ConDoctorsDetAdapter();

        List<WriteProposalBean.DeptItemVoListDTO> consultationDepartmentList = new ArrayList<>();
        // The click handler reads this local copy. The copy holds the same bean objects, so flag
        // changes also show up in the item's own list. The cast that follows turns off change
        // animations so a toggle redraws without a cross-fade.
        consultationDepartmentList.addAll(item.getDeptItemVoList());
        ((DefaultItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // position is the department's index inside this hospital's nested list, not the outer row
        // position.
        consultationDepartmentAdapter.setOnItemClickListener((adapter, itemView, position) -> {

            WriteProposalBean.DeptItemVoListDTO deptItem = consultationDepartmentList.get(position);

            if (deptItem.isSelect()) {
                deptItem.setSelect(false);
                // Key is "hospitalRow_deptRow"; department 0 in hospital row 2 gives "2_0".
                // Removal needs the same key that was used when the entry was added.
                AppConstants.consDoctorItemDtoMap.remove(helper.getPosition() + "_" + position);
            } else {
                deptItem.setSelect(true);
                // Stores the doctor info list of the selected department under the same key that
                // deselection removes.
                AppConstants.consDoctorItemDtoMap.put(helper.getPosition() + "_" + position, deptItem.getDoctorInfoVos());
            }
            consultationDepartmentList.set(position, deptItem);
            // Resetting the list makes the icon redraw with the new flag.
            consultationDepartmentAdapter.setList(consultationDepartmentList);
            onButtonListener.onSelect();
        });
        // Stable ids are set before the adapter is attached, since RecyclerView does not allow
        // changing them once observers are registered.
        consultationDepartmentAdapter.setHasStableIds(true);
        consultationDepartmentAdapter.setAnimationEnable(true);
        recyclerView.setAdapter(consultationDepartmentAdapter);
        consultationDepartmentAdapter.setList(consultationDepartmentList);
    }


}
