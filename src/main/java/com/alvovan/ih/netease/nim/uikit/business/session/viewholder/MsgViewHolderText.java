/*
 * Puts a text message's content in a TextView, with a fallback string for empty content and a text
 * color chosen by the message's direction.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A text message; messages with no view of their own show "暂不支持" through it too.
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyText;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    public void inflateContentView() {
        bodyText = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    public void bindContentView() {
        String content = message.getContent();
        // Empty or null content, as for a message that reached this holder only as the factory's
        // fallback, shows the nim_message_unsupported string instead of a blank.
        bodyText.setText(TextUtils.isEmpty(content) ? context.getString(R.string.nim_message_unsupported) : content);
        // Received messages get dark grey text and sent ones get white.
        bodyText.setTextColor(isReceivedMessage() ? Color.parseColor("#FF242424") : Color.WHITE);
    }
}
