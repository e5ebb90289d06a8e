/*
 * List adapter that binds each image address to an ImageView through Glide, with one row per
 * address.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;

/**
 * The illness images of the patient info card (a list of image addresses).
 */
public class PatientMsgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PatientMsgAdapter() {
        super(R.layout.nim_item_patient_msg_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String url) {
        ImageView imageView = holder.getView(R.id.iv_patient_msg_image);
        // Glide.with(view) ties the load to the view's lifecycle and replaces any earlier request
        // on a recycled row; the placeholder shows until the image arrives.
        Glide.with(imageView).load(url).placeholder(R.drawable.nim_image_placeholder).into(imageView);
    }
}
