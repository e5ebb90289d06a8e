/*
 * Shows a chat message that carries a CasesCompleteAttachment as a row without a bubble,
 * displaying the attachment's text. Tapping the top area opens PatientCasesActivity with the
 * recipient's display title and the order number. inflateContentView caches the two views that
 * bindContentView fills for each message.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.CasesCompleteAttachment;
import com.alvovan.ih.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.ui.message.cases.PatientCasesActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 完成写病例
 */

public class MsgViewHolderCasesComplete extends MsgViewHolderBase {
    private RelativeLayout rlTop;
    private TextView tv_left;

    public MsgViewHolderCasesComplete(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        rlTop = findViewById(R.id.rl_top);
        tv_left = findViewById(R.id.tv_left);
    }

    @Override
    public void bindContentView() {
        // The cast throws ClassCastException if the message carries another attachment type, while
        // a null attachment reaches the check below.
        CasesCompleteAttachment writeCasesAttachment = (CasesCompleteAttachment) message.getAttachment();
        // Without an attachment or text, nothing is bound, so the views stay cleared.
        tv_left.setText("");
        // Reset before the early returns because a recycled holder would otherwise keep the
        // previous message's text and click target.
        rlTop.setOnClickListener(null);
        if (writeCasesAttachment == null) return;
        if (TextUtils.isEmpty(writeCasesAttachment.getMsg())) return;
        tv_left.setText(writeCasesAttachment.getMsg());
        rlTop.setOnClickListener(v -> {
            // The recipient's title is looked up when the row is tapped, not when it is bound, so
            // it uses the user info available at that moment.
            PatientCasesActivity.to(context, UserInfoHelper.getUserTitleName(writeCasesAttachment.getTo(), SessionTypeEnum.P2P), writeCasesAttachment.getOrderNo(), "2", "");
        });
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
    }

    @Override
    public int getContentResId() {
        return R.layout.msg_cases_complete;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
