/*
 * Binds one department row per DeptItemVoListDTO. It shows the department name with its head
 * count, the department's doctor names joined into one line, and a selection icon that follows the
 * item's flag. The parent hospital adapter creates this adapter and toggles the selection flag.
 */
package com.alvovan.ih.widget.dialog.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.WriteProposalBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.StringUtils;

public class ConDoctorsDetAdapter extends BaseQuickAdapter<WriteProposalBean.DeptItemVoListDTO, BaseViewHolder> implements LoadMoreModule {


    public ConDoctorsDetAdapter() {
        super(R.layout.item_con_det);
    }


    @Override
    protected void convert(BaseViewHolder helper, WriteProposalBean.DeptItemVoListDTO item) {
        // Every name is followed by "、", the last one too, so ["A", "B"] becomes "A、B、". A null or
        // empty list leaves the text empty.
        String content = "";

        if (item.getDeptDoctorNameList() != null && item.getDeptDoctorNameList().size() > 0) {
            for (int i = 0; i < item.getDeptDoctorNameList().size(); i++) {
                content += StringUtils.checkEmpty(item.getDeptDoctorNameList().get(i)) + "、";
            }
        }
        helper.setText(R.id.tv_content, content);
        // Head count goes in full-width parentheses after the name; with 3 people the title ends
        // in "（3）".
        helper.setText(R.id.tv_title, item.getSecondaryDeptName() + " （" + item.getDeptPeopleNum() + "）");

        // Both branches set the icon so that a recycled row drops the previous item's selection
        // image.
        if (item.isSelect()) {
            GlideManager.loadImg(R.drawable.icon_select_pre, (ImageView) helper.getView(R.id.iv_select));
        } else {
            GlideManager.loadImg(R.drawable.icon_select_nor, (ImageView) helper.getView(R.id.iv_select));
        }
    }


}
