/*
 * Displays an image message by reusing MsgViewHolderThumbBase's thumbnail handling with the
 * picture layout, and opens WatchMessagePictureActivity for the tapped message.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    public void onItemClick() {
        WatchMessagePictureActivity.start(context, message);
    }

    /**
     * The source file path is used directly as the thumbnail path, so no separate thumbnail file
     * is produced.
     */
    @Override
    protected String thumbFromSourceFile(String path) {
        return path;
    }

}
