/*
 * Shows an audio or video call record as a chat item. layoutByDirection picks the icon slot, icon
 * and text color from the message direction and call type. refreshContent sets the status text
 * from the call state. bindContentView runs both only when the message has an attachment, and each
 * casts it to AVChatAttachment.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.common.util.TimeUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;

public class MsgViewHolderAVChat extends MsgViewHolderBase {

    private ImageView typeImageLeft;

    private ImageView typeImage;

    private TextView statusLabel;

    public MsgViewHolderAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        typeImage = findViewById(R.id.message_item_avchat_type_img);
        typeImageLeft = findViewById(R.id.message_item_avchat_type_img_left);
        statusLabel = findViewById(R.id.message_item_avchat_state);
    }

    @Override
    public void bindContentView() {
        // Without an attachment, the icons and label keep what an earlier bind set.
        if (message.getAttachment() == null) {
            return;
        }

        layoutByDirection();

        refreshContent();
    }

    private void layoutByDirection() {
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        // Received items use the left icon and the dark text color; sent items use the right icon
        // and white text. Any type other than AUDIO gets a video icon.
        if (isReceivedMessage()) {
            typeImageLeft.setVisibility(View.VISIBLE);
            typeImage.setVisibility(View.GONE);
            if (attachment.getType() == AVChatType.AUDIO) {
                typeImageLeft.setImageResource(R.drawable.icon_black_voice);
            } else {
                typeImageLeft.setImageResource(R.drawable.icon_black_video);
            }

            statusLabel.setTextColor(context.getResources().getColor(R.color.FF242424));
        } else {
            typeImageLeft.setVisibility(View.GONE);
            typeImage.setVisibility(View.VISIBLE);
            if (attachment.getType() == AVChatType.AUDIO) {
                typeImage.setImageResource(R.drawable.icon_white_voice);
            } else {
                typeImage.setImageResource(R.drawable.icon_blue_video);
            }

            statusLabel.setTextColor(Color.WHITE);
        }
    }

    private void refreshContent() {
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        String prefixString;
        // Success shows the duration formatted by TimeUtil.secToTime with a call or video label. A
        // state with no case sets empty text, which also clears text left by an earlier bind.
        switch (attachment.getState()) {
            case Success:
                if (attachment.getType() == AVChatType.AUDIO) {
                    prefixString = TimeUtil.secToTime(attachment.getDuration(), "通话时长");
                } else {
                    prefixString = TimeUtil.secToTime(attachment.getDuration(), "视频时长");
                }
                break;
            case Missed:
                prefixString = context.getString(R.string.avchat_no_pick_up);
                break;
            case Rejected:
                // Picks he_refused when the current account sent this record, and refused
                // otherwise.
                prefixString = message.getFromAccount().equals(NimCache.getAccount()) ? context
                        .getString(R.string.he_refused) : context.getString(R.string.refused);
                break;
            case Canceled:
                prefixString = context.getString(R.string.avchat_cancel);
                break;
            default:
                prefixString = "";
                break;
        }
        statusLabel.setText(prefixString);
    }

    @Override
    public int getContentResId() {
        // This layout must contain both icon ids and the state label looked up in
        // inflateContentView.
        return R.layout.nim_message_item_avchat;
    }
}
