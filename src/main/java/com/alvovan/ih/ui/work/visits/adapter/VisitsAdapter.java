/*
 * Binds each filter row to a title and a mark image. Both the title color and the mark follow the
 * row's select flag, so changing the selection means updating the flags and refreshing the rows.
 */
package com.alvovan.ih.ui.work.visits.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.ui.work.visits.bean.VisitsSelectBean;

/**
 * The rows of the consultation filter; the chosen row is green with a mark.
 */
public class VisitsAdapter extends BaseQuickAdapter<VisitsSelectBean, BaseViewHolder> {

    public VisitsAdapter() {
        super(R.layout.item_visits_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VisitsSelectBean item) {
        helper.setText(R.id.tv_select_title, item.getTitle());
        helper.setTextColor(R.id.tv_select_title, item.isSelect() ? Color.parseColor("#00AE66") : Color.parseColor("#333333"));
        // INVISIBLE rather than GONE keeps the mark's space, so titles do not shift when the
        // selection changes.
        helper.getView(R.id.iv_select_mark).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
