/*
 * Binds patient rows showing avatar, name, gender badge, age, illness description and label tags,
 * with a delete icon that appears on every row only while delete mode is on. Delete mode is kept
 * in isDeleteType, switched through showDelete and read through getType.
 */
package com.alvovan.ih.ui.patient.group.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.PatientGroupBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.widget.view.AutoFlowLayout;

public class GroupPatientAdapter extends BaseQuickAdapter<PatientGroupBean.CurrentGroupVoListDTO.PatientItemInfoListDTO, BaseViewHolder> implements LoadMoreModule {

    private boolean isDeleteType = false;
    public GroupPatientAdapter() {
        super(R.layout.item_patient_list);
    }

    /**
     * Rebinds every row so each delete icon picks up the new visibility at once.
     */
    public void showDelete(boolean type){
        this.isDeleteType = type;
        notifyDataSetChanged();
    }

    public boolean getType(){
        return isDeleteType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientGroupBean.CurrentGroupVoListDTO.PatientItemInfoListDTO item) {

        ImageView iv_delete =  helper.getView(R.id.iv_delete_patient);

        // true显示删除 false 不显示
        if(!isDeleteType){
            iv_delete.setVisibility(View.GONE);
        }else{
            iv_delete.setVisibility(View.VISIBLE);
        }

        // 图片
        if(TextUtils.isEmpty(item.getIcon())){
            GlideManager.loadRoundImg(R.drawable.default_patient, (ImageView) helper.getView(R.id.iv_patient_user_img), SizeUtil.dp2px(4));
        }else {
            GlideManager.loadRoundImg(item.getIcon(), (ImageView) helper.getView(R.id.iv_patient_user_img), SizeUtil.dp2px(4));
        }

        // 姓名
        helper.setText(R.id.tv_patinet_user_name, item.getName());

        // 性别
        TextView sex = helper.getView(R.id.tv_patinet_sex);
        // Only gender 1 gets the male badge; every other value, including 0 or unknown, shows the
        // female text and colours.
        if (item.getGender() == 1) {
            sex.setText("男");
            sex.setTextColor(getContext().getResources().getColor(R.color.FF0B77FF));
            sex.setBackgroundResource(R.drawable.text_blue_shape);
        } else {
            sex.setText("女");
            sex.setTextColor(getContext().getResources().getColor(R.color.FFFF540B));
            sex.setBackgroundResource(R.drawable.text_girl_shape);
        }
        // 年龄
       helper.setText(R.id.tv_patinet_age, item.getAge()+"岁");

        // 病情描述
       helper.setText(R.id.tv_patient_dec, !TextUtils.isEmpty(item.getIllnessDescription()) ? item.getIllnessDescription() : "暂无");

        // 病例标签
        AutoFlowLayout mLayoutFlow =  helper.getView(R.id.afl_cotent);

        if(item.getAssociatedLabelNameList() != null && item.getAssociatedLabelNameList().size() >0) {
            mLayoutFlow.setVisibility(View.VISIBLE);
            // Rows are recycled, so old tags must be cleared first or a reused row would show the
            // previous patient's labels plus the new ones.
            mLayoutFlow.clearViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < item.getAssociatedLabelNameList().size(); i++) {
                // Each label gets its own inflated tag view, inflated with no parent and added to
                // the flow layout in list order.
                View view = inflater.inflate(R.layout.item_flow, null);
                TextView tvTag = view.findViewById(R.id.tv_attr_tag);
                tvTag.setText(item.getAssociatedLabelNameList().get(i));
                mLayoutFlow.addView(view);
            }

            mLayoutFlow.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                }
            });
        }else{
            // A null or empty label list hides the whole flow layout instead of leaving an empty
            // gap.
            mLayoutFlow.setVisibility(View.GONE);
        }

    }

}
