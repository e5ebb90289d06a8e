/*
 * Binds patient rows under a tag: rounded avatar, name, gender badge, age, illness note with a
 * placeholder when empty, and the patient's tag names as chips in a flow layout. showDelete
 * toggles a delete icon on every row and rebinds. getType reports which mode is active.
 * LoadMoreModule enables the list library's paged loading.
 */
package com.alvovan.ih.ui.patient.tag.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.PatientTagBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.widget.view.AutoFlowLayout;

public class TagPatientAdapter extends BaseQuickAdapter<PatientTagBean.CurrentLabelVoListDTO.PatientItemInfoListDTO, BaseViewHolder> implements LoadMoreModule {
    /**
     * Off by default, so rows start without the delete icon until showDelete(true) is called.
     */
    private boolean isDeleteType = false;
    public TagPatientAdapter() {
        super(R.layout.item_patient_list);
    }

    /**
     * Rebinds every row so the delete icon appears or disappears immediately.
     */
    public void showDelete(boolean isShow){
        this.isDeleteType = isShow;
        notifyDataSetChanged();
    }

    public boolean getType(){
        return isDeleteType;
    }


    @Override
    protected void convert(BaseViewHolder holder, PatientTagBean.CurrentLabelVoListDTO.PatientItemInfoListDTO item) {
        ImageView iv_delete = holder.getView(R.id.iv_delete_patient);//删除图标
        if (!isDeleteType){
            iv_delete.setVisibility(View.GONE);
        }else{
            iv_delete.setVisibility(View.VISIBLE);
        }

        //头像
        GlideManager.loadRoundImg(item.getIcon(), holder.getView(R.id.iv_patient_user_img), SizeUtil.dp2px(4));
        //患者名字
        holder.setText(R.id.tv_patinet_user_name, item.getName());
        //性别
        TextView sex = holder.getView(R.id.tv_patinet_sex);
        // Only gender 1 is male; any other value is rendered as female, with the other color and
        // background.
        if (item.getGender() == 1) {
            sex.setText("男");
            sex.setTextColor(getContext().getResources().getColor(R.color.FF0B77FF));
            sex.setBackgroundResource(R.drawable.text_blue_shape);
        } else {
            sex.setText("女");
            sex.setTextColor(getContext().getResources().getColor(R.color.FFFF540B));
            sex.setBackgroundResource(R.drawable.text_girl_shape);
        }

        //年龄
        holder.setText(R.id.tv_patinet_age, item.getAge()+"岁");

        //备注
        String strNote = "暂无";
        // isEmpty covers both null and empty text, and both keep the no-note placeholder.
        if (!TextUtils.isEmpty(item.getIllnessDescription())){
            strNote =  ""+ item.getIllnessDescription();
        }
        holder.setText(R.id.tv_patient_dec, "" + strNote);

        //标签
        if (item.getAssociatedLabelNameList()!=null&&item.getAssociatedLabelNameList().size()>0){
            AutoFlowLayout autoFlowLayout = (AutoFlowLayout) holder.getView(R.id.afl_cotent);
            // Rows are recycled, so clearing here and in the else branch stops a row from keeping
            // an earlier patient's chips or stacking new ones onto them.
            autoFlowLayout.clearViews();
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            for (int i = 0; i < item.getAssociatedLabelNameList().size(); i++) {
                View view = mInflater.inflate(R.layout.item_flow, null);
                TextView textView = view.findViewById(R.id.tv_attr_tag);
                textView.setText(item.getAssociatedLabelNameList().get(i));
                autoFlowLayout.addView(view);
            }
            autoFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {

                }
            });
        } else {
            ((AutoFlowLayout) holder.getView(R.id.afl_cotent)).clearViews();
        }

    }
}
