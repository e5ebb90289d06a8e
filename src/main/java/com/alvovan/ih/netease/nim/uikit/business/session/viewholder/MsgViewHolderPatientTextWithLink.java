/*
 * Shows a PatientTextWithLinkAttachment as a plain notification label in the shared notification
 * layout, using the attachment's description rather than a message field. The label is found once
 * in inflateContentView, and its text is replaced on each bindContentView.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientTextWithLinkAttachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderPatientTextWithLink extends MsgViewHolderBase {

    protected TextView notificationTextView;

    public MsgViewHolderPatientTextWithLink(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        notificationTextView = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        PatientTextWithLinkAttachment attachment = (PatientTextWithLinkAttachment) message.getAttachment();

        String desc = attachment.getDesc();
        notificationTextView.setText(desc);
    }

    /**
     * Declared public here, while the sibling holders keep isMiddleItem protected; Java allows an
     * override to widen access.
     */
    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_notification;
    }
}
