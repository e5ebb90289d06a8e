/*
 * Shows case image URLs in item_cases cells, either as a read-only gallery or as an editable grid.
 * In editable mode, the default, each image cell shows a delete icon. The cell at the last data
 * position always shows the add icon instead of its URL. setShowDeleteImg switches the mode, which
 * takes effect the next time rows are bound.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.SizeUtil;

public class WriteInformationAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
    /**
     * True by default, which gives the editable layout.
     */
    private boolean showDeleteImg = true;

    public WriteInformationAdapter() {
        super(R.layout.item_cases);
    }

    public boolean isShowDeleteImg() {
        return showDeleteImg;
    }

    public void setShowDeleteImg(boolean showDeleteImg) {
        this.showDeleteImg = showDeleteImg;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        if (!isShowDeleteImg()) {//只显示图片
            // Images load with 2dp rounded corners and a round placeholder.
            GlideManager.loadRoundImg(item, (ImageView) holder.getView(R.id.iv_cases), SizeUtil.dp2px(2.0F), R.drawable.fast_shape_placeholder_round);
            holder.getView(R.id.iv_cases_delete).setVisibility(View.GONE);//只显示图片，不显示删除按钮
        } else {//可以删除的图片
            holder.getView(R.id.iv_cases_delete).setVisibility(View.VISIBLE);
            // getDefItemCount counts data items only, so with three strings, positions 0 and 1
            // show images with delete icons and position 2 shows the add icon without loading its
            // string.
            if (holder.getAdapterPosition() == getDefItemCount() - 1) {//添加的按钮
                GlideManager.loadImg(R.drawable.icon_img_add, (ImageView) holder.getView(R.id.iv_cases));
                holder.getView(R.id.iv_cases_delete).setVisibility(View.GONE);
            } else {//正常显示图片
                GlideManager.loadRoundImg(item, (ImageView) holder.getView(R.id.iv_cases), SizeUtil.dp2px(2.0F), R.drawable.fast_shape_placeholder_round);
                holder.getView(R.id.iv_cases_delete).setVisibility(View.VISIBLE);
            }
        }

    }
}
