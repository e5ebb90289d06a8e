/*
 * Fills item_mdt rows with one DoctorMdtBean each: team name, member count, hospital name and
 * icon, plus a check icon that follows the item's select flag. The flag is only read here, so
 * toggling it and refreshing is up to the caller.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.DoctorMdtBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.StringUtils;

public class MDTTeamListAdapter extends BaseQuickAdapter<DoctorMdtBean, BaseViewHolder> implements LoadMoreModule {
    public MDTTeamListAdapter() {
        super(R.layout.item_mdt);
    }

    @Override
    protected void convert(BaseViewHolder holder, DoctorMdtBean item) {
        holder.setText(R.id.tv_title, StringUtils.checkEmpty(item.getMdtName()));
        // The count is wrapped in full-width brackets after a space, so a count of 5 gives " （5）".
        holder.setText(R.id.tv_num, StringUtils.checkEmpty(" （" + item.getCount() + "）"));
        holder.setText(R.id.tv_content, StringUtils.checkEmpty(item.getHospitalName()));
        GlideManager.loadImg(item.getIconUrl(), (ImageView) holder.getView(R.id.iv_mdt), R.drawable.fast_shape_placeholder_common);

        if (item.isSelect()) {
            GlideManager.loadImg(R.drawable.icon_select_pre, (ImageView) holder.getView(R.id.iv_select));
        } else {
            GlideManager.loadImg(R.drawable.icon_select_nor, (ImageView) holder.getView(R.id.iv_select));
        }

    }


}
