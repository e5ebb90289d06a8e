/*
 * Binds doctor rows from DeptDoctorListBean into item_con_doctors: a title, a secondary department
 * line, and a selection icon that follows the item's flag. It has no click or selection logic of
 * its own. The load-more module is declared but not configured here.
 */
package com.alvovan.ih.widget.dialog.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.DeptDoctorListBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.StringUtils;

public class ConDoctorsAdapter extends BaseQuickAdapter<DeptDoctorListBean, BaseViewHolder> implements LoadMoreModule {


    public ConDoctorsAdapter() {
        super(R.layout.item_con_doctors);
    }


    @Override
    protected void convert(BaseViewHolder helper, DeptDoctorListBean item) {
        // checkEmpty is applied to each part separately, and a single space always joins them, so
        // a doctor with no title still shows "Name ".
        helper.setText(R.id.tv_title, StringUtils.checkEmpty(item.getName()) + " " + StringUtils.checkEmpty(item.getTitlesDictName()));
        helper.setText(R.id.tv_content, StringUtils.checkEmpty(item.getSecondaryDeptName()));

        ImageView iv_select = helper.getView(R.id.iv_select);
        // Both branches set the icon because row views are reused, and a recycled view would
        // otherwise keep the previous item's state.
        if (item.isSelectDoctor()) {
            GlideManager.loadImg(R.drawable.icon_select_pre, iv_select);
        } else {
            GlideManager.loadImg(R.drawable.icon_select_nor, iv_select);
        }
    }


}
