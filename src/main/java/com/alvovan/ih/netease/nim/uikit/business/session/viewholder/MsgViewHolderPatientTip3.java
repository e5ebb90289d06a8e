/*
 * Renders a PatientTip3Attachment tip as one text label in the shared
 * nim_message_item_notification layout. inflateContentView caches the label once per holder, and
 * each bindContentView overwrites it with the attachment's message, so a recycled holder shows
 * only its current tip.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientTip3Attachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 问诊通知
 */
public class MsgViewHolderPatientTip3 extends MsgViewHolderBase {

    protected TextView notificationTextView;

    public MsgViewHolderPatientTip3(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        notificationTextView = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        // Any attachment type other than PatientTip3Attachment makes this cast throw
        // ClassCastException.
        PatientTip3Attachment attachment = (PatientTip3Attachment) message.getAttachment();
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
