/*
 * Renders a consultation notice from a RemoteConsultationAttachment as one label in the shared
 * nim_message_item_notification layout. The label is cached in inflateContentView, and its text is
 * replaced on each bindContentView.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.RemoteConsultationAttachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 会诊通知
 */
public class MsgViewHolderRemoteConsultation extends MsgViewHolderBase {

    protected TextView notificationTextView;

    public MsgViewHolderRemoteConsultation(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        notificationTextView = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        // The cast fails with ClassCastException for any other attachment type, and a null
        // attachment fails at getMsg.
        RemoteConsultationAttachment attachment = (RemoteConsultationAttachment) message.getAttachment();
        String s = attachment.getMsg();
        notificationTextView.setText(s);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_notification;
    }
}
