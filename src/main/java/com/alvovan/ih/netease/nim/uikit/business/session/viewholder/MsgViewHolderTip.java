/*
 * Draws a tip message's content as a plain label centred in the list, with no bubble. The factory
 * uses it for tip messages unless another class is set through registerTipMsgViewHolder.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A tip message (such as a revoke tip), in the middle.
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    private TextView notificationTextView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    public void inflateContentView() {
        notificationTextView = findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        // The text is the message content as it stands, with no fallback for empty content.
        notificationTextView.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        // True places the item in the middle rather than on the sender's or receiver's side.
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
