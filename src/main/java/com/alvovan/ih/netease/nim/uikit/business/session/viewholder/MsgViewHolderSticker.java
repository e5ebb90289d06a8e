/*
 * Shows a sticker message as a bare image with no bubble. Glide loads it from the app's assets,
 * using the attachment's catalog and chartlet as the folder and file name.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.StickerAttachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A sticker message: the image is assets/sticker/<set>/<name>.png, a placeholder when there is
 * none.
 */
public class MsgViewHolderSticker extends MsgViewHolderBase {

    private ImageView stickerImage;

    public MsgViewHolderSticker(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_sticker;
    }

    @Override
    public void inflateContentView() {
        stickerImage = findViewById(R.id.message_item_sticker_image);
    }

    @Override
    public void bindContentView() {
        // The cast holds only while this holder is used for StickerAttachment messages; any other
        // attachment type here throws ClassCastException.
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        String path = "file:///android_asset/sticker/" + attachment.getCatalog() + "/" + attachment.getChartlet() + ".png";
        Glide.with(stickerImage).load(path)
                .placeholder(R.drawable.nim_image_placeholder)
                .error(R.drawable.nim_image_placeholder)
                .into(stickerImage);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
