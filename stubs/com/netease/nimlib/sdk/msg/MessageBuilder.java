// Stand-in for the NetEase IM SDK's MessageBuilder: makes messages sent by the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.image);
        // The image gets a plain FileAttachment with no width or height, unlike the SDK, which
        // builds an image attachment for image messages.
        FileAttachment attachment = new FileAttachment();
        attachment.setPath(file.getAbsolutePath());
        attachment.setSize(file.length());
        attachment.setDisplayName(displayName != null ? displayName : file.getName());
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** A copy of the message for another session, sent by the logged-in account. */
    public static IMMessage createForwardMessage(IMMessage message, String sessionId, SessionTypeEnum sessionType) {
        IMMessage copy = create(sessionId, sessionType, message.getMsgType());
        copy.setContent(message.getContent());
        copy.setAttachment(message.getAttachment());
        return copy;
    }

    private static IMMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        return new IMMessage(sessionId, sessionType, type, AuthServiceImpl.getInstance().getAccount());
    }
}
