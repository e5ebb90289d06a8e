// Stand-in for the NetEase IM SDK's MsgService: send, store and query messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    InvocationFuture<Void> revokeMessage(IMMessage message);

    void saveMessageToLocal(IMMessage message, boolean notify);

    List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType);

    List<RecentContact> queryRecentContactsBlock();

    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
