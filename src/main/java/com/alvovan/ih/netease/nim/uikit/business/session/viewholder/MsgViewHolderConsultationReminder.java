/*
 * Shows the text of a ConsultationReminderAttachment as a plain notification line in the message
 * list.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.ConsultationReminderAttachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderConsultationReminder extends MsgViewHolderBase {
    protected TextView notificationTextView;

    public MsgViewHolderConsultationReminder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        notificationTextView = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        ConsultationReminderAttachment attachment = (ConsultationReminderAttachment) message.getAttachment();

        // The cast assumes that only consultation reminder messages reach this holder.
        notificationTextView.setText(attachment.getMsg());
    }


    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected boolean isMiddleItem() {
        // Returning true marks the item as middle-aligned, not as belonging to either side of the
        // chat.
        return true;
    }
}
