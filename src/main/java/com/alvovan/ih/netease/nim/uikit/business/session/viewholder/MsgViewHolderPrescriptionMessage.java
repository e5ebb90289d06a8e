/*
 * Shows a prescription notice as one text view in its own msg_prescription_message layout, found
 * once in inflateContentView. bindContentView copies the PrescriptionMessageAttachment's message
 * into it.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PrescriptionMessageAttachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 处方消息
 */
public class MsgViewHolderPrescriptionMessage extends MsgViewHolderBase {

    protected TextView
            tv_message;

    public MsgViewHolderPrescriptionMessage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tv_message = view.findViewById(R.id.tv_message);
    }

    @Override
    public void bindContentView() {
        PrescriptionMessageAttachment attachment = (PrescriptionMessageAttachment) message.getAttachment();
        // Unlike the plain notification holders, this one skips a null attachment, so the view
        // keeps whatever text it had from a previous bind.
        if (attachment != null) {
            tv_message.setText(attachment.getMsg());
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.msg_prescription_message;
    }

}
