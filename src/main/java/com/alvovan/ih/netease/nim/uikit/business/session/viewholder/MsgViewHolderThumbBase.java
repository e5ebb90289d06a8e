/*
 * Shared thumbnail display, without a bubble, for messages with a file attachment. bindContentView
 * picks a source and Glide loads it. Subclasses supply only the content layout and how to derive a
 * thumbnail path from a local file.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

/**
 * The thumbnail of an image message: from thumbFromSourceFile when the file is on the device, else
 * from its address.
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Given the path of an existing local file, returns the path of a thumbnail for it, or null
     * when there is none.
     */
    protected abstract String thumbFromSourceFile(String path);

    @Override
    public void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    public void bindContentView() {
        // The cast requires the message's attachment to be a FileAttachment.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        Object source = null;
        if (attachment != null) {
            String path = attachment.getPath();
            // A local file that exists wins over the URL. The URL is used only when the path is
            // empty or the file is gone.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                String thumb = thumbFromSourceFile(path);
                // A null thumbnail leaves source null. Because the error and placeholder drawables
                // are the same, Glide then shows the placeholder.
                source = thumb == null ? null : new File(thumb);
            } else if (!TextUtils.isEmpty(attachment.getUrl())) {
                source = attachment.getUrl();
            }
        }
        // With no attachment, or when neither source applies, source stays null and the same
        // placeholder appears.
        Glide.with(thumbnail).load(source)
                .placeholder(R.drawable.nim_image_placeholder)
                .error(R.drawable.nim_image_placeholder)
                .into(thumbnail);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
