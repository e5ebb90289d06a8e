/*
 * Shows a payment-completed notice as one label in the shared notification layout.
 * inflateContentView caches the label, and bindContentView reads the PatientPayCompleteAttachment
 * message and writes it, falling back to an empty string when the message is null or empty.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientPayCompleteAttachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 支付通知通知
 */
public class MsgViewHolderPatientPay extends MsgViewHolderBase {

    protected TextView notificationTextView;

    public MsgViewHolderPatientPay(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        notificationTextView = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        // The cast needs the message's attachment to be a PatientPayCompleteAttachment; any other
        // type throws ClassCastException before any text is set.
        PatientPayCompleteAttachment attachment = (PatientPayCompleteAttachment) message.getAttachment();
        String s = attachment.getMsg();
        // A null or empty message clears the label, so a reused view does not keep the text
        // it showed before.
        if (!TextUtils.isEmpty(s)) {
            notificationTextView.setText(s);
        } else {
            notificationTextView.setText("");
        }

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
