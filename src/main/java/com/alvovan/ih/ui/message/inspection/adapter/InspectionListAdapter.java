/*
 * Renders InspectionCheckBean items as item_inspection rows showing a project name, a description
 * and a selection icon.
 */
package com.alvovan.ih.ui.message.inspection.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.InspectionCheckBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.StringUtils;

public class InspectionListAdapter extends BaseQuickAdapter<InspectionCheckBean, BaseViewHolder> implements LoadMoreModule {

    public InspectionListAdapter() {
        super(R.layout.item_inspection);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionCheckBean item) {

        helper.setText(R.id.tv_inspection_name, StringUtils.checkEmpty(item.getProjectName()));
        helper.setText(R.id.tv_inspection_dec, StringUtils.checkEmpty(item.getProjectDes()));
        ImageView button = helper.getView(R.id.iv_inspection_select);
        // Both branches set the icon on every bind because recycled rows keep the previous item's
        // image. A change to isSelect only shows once the row is bound again.
        if (item.isSelect()) {
            GlideManager.loadImg(R.drawable.button_check_pre,button);
        } else {
            GlideManager.loadImg(R.drawable.button_check_nor,button);
        }
    }
}
