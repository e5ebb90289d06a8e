/*
 * Binds patient case image URLs into grid cells. An empty string marks the "add image" slot. When
 * deletion is enabled, that slot shows the add icon with no delete button, and every other cell
 * shows its rounded image with a delete icon. When deletion is disabled, every cell, an empty one
 * included, goes to loadRoundImg with its delete icon hidden.
 */
package com.alvovan.ih.ui.message.cases.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.SizeUtil;

public class PatientCasesAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {

    private boolean showDeleteImg = true;

    public PatientCasesAdapter() {
        super(R.layout.item_cases);
    }

    public boolean isShowDeleteImg() {
        return showDeleteImg;
    }

    public void setShowDeleteImg(boolean showDeleteImg) {
        this.showDeleteImg = showDeleteImg;
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        if (!isShowDeleteImg()){
            // The corner radius passes through dp2px, so 2 dp is scaled to pixels for the device
            // density.
            GlideManager.loadRoundImg(s, (ImageView) holder.getView(R.id.iv_cases), SizeUtil.dp2px(2f),R.drawable.fast_shape_placeholder_round);
            holder.getView(R.id.iv_cases_delete).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.iv_cases_delete).setVisibility(View.VISIBLE);
            // An empty or null string is the add slot rather than a position check, so it can sit
            // anywhere in the list.
            if (TextUtils.isEmpty(s)){
                GlideManager.loadImg(R.drawable.icon_img_add, (ImageView) holder.getView(R.id.iv_cases));
                holder.getView(R.id.iv_cases_delete).setVisibility(View.GONE);
            }else {
                GlideManager.loadRoundImg(s, (ImageView) holder.getView(R.id.iv_cases), SizeUtil.dp2px(2f),R.drawable.fast_shape_placeholder_round);
                holder.getView(R.id.iv_cases_delete).setVisibility(View.VISIBLE);
            }
        }

    }
}
