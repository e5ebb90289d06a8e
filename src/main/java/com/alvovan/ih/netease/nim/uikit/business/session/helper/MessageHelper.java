/*
 * Saves a local tip message in place of a revoked one, with wording chosen by who revoked it,
 * through one shared instance from getInstance.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.helper;

import com.alvovan.ih.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.alvovan.ih.netease.nim.uikit.business.uinfo.UserInfoHelper;

/**
 * Message handling.
 */
public class MessageHelper {

    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A revoked message leaves a tip in its place: "你撤回了一条消息", "对方撤回了一条消息" or, in a group,
     * "<name>撤回了一条消息".
     */
    public void onRevokeMessage(IMMessage message, String revokeAccount) {
        // A null message is ignored and no tip is saved.
        if (message == null) {
            return;
        }
        String who;
        // Own account is checked first, so revoking your own message in a group still reads as
        // you; a null revokeAccount skips this branch.
        if (revokeAccount != null && revokeAccount.equals(NimUIKitImpl.getAccount())) {
            who = "你";
        } else if (message.getSessionType() == SessionTypeEnum.P2P) {
            who = "对方";
        } else {
            // Group case: the revoker's display name, looked up with the P2P session type.
            who = UserInfoHelper.getUserTitleName(revokeAccount, SessionTypeEnum.P2P);
        }
        IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        tip.setContent(who + "撤回了一条消息");
        tip.setStatus(MsgStatusEnum.success);
        // The tip takes the revoked message's time so it is listed where that message stood.
        tip.setTime(message.getTime());
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }
}
