/*
 * Binds a list of image URL strings into item_audit cells, each with an image and a delete icon.
 * Two caller-set flags decide the look. With showDeleteImg off, every cell is a rounded image with
 * no delete icon. Otherwise, unless isMax is set, the final cell becomes an upload placeholder
 * with its delete icon hidden, and that entry's string is never loaded.
 */
package com.alvovan.ih.ui.login.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.manager.GlideManager;

public class AuditImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {

    private boolean showDeleteImg = true;
    /**
     * When true, the last item is drawn as a real image rather than as the upload slot; the caller
     * must keep it in step with the list.
     */
    private boolean isMax = false;

    public AuditImgAdapter() {
        super(R.layout.item_audit);
    }

    public boolean isDataMax() {
        return isMax;
    }

    public void setDataMax(boolean max) {
        isMax = max;
    }

    public boolean isShowDeleteImg() {
        return showDeleteImg;
    }

    public void setShowDeleteImg(boolean showDeleteImg) {
        this.showDeleteImg = showDeleteImg;
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        if (!isShowDeleteImg()) {
            GlideManager.loadRoundImg(s, (ImageView) holder.getView(R.id.iv_cases), 4f,R.drawable.fast_shape_placeholder_round);
            holder.getView(R.id.iv_cases_delete).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_cases_delete).setVisibility(View.VISIBLE);
            // A full list has no upload slot, so every position loads its URL and shows the delete
            // icon.
            if (isMax) {
                GlideManager.loadRoundImg(s, (ImageView) holder.getView(R.id.iv_cases),4f,R.drawable.fast_shape_placeholder_round);
                holder.getView(R.id.iv_cases_delete).setVisibility(View.VISIBLE);
            } else {
                // Only the last data position becomes the upload icon. For example, with three
                // strings, position 2 shows the placeholder while positions 0 and 1 load their
                // URLs.
                if (holder.getAdapterPosition() == getDefItemCount() - 1) {
                    GlideManager.loadImg(R.mipmap.shangchuan_moren, (ImageView) holder.getView(R.id.iv_cases));
                    holder.getView(R.id.iv_cases_delete).setVisibility(View.GONE);
                } else {
                    GlideManager.loadRoundImg(s, (ImageView) holder.getView(R.id.iv_cases),4f,R.drawable.fast_shape_placeholder_round);
                    holder.getView(R.id.iv_cases_delete).setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
