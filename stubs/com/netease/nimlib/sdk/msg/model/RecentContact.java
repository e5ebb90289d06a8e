// Stand-in for the NetEase IM SDK's RecentContact: one session in the recent list, with its last
// message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * In this stub RecentContact is a class built from the session's last message, whereas the SDK's
 * RecentContact is an interface. Every getter except the unread count reads that message, so the
 * result changes if the message changes.
 */
public class RecentContact {
    private final IMMessage last;
    private final int unreadCount;

    public RecentContact(IMMessage last, int unreadCount) {
        this.last = last;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return last.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return last.getSessionType();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getFromAccount() {
        return last.getFromAccount();
    }

    public MsgTypeEnum getMsgType() {
        return last.getMsgType();
    }

    public String getContent() {
        return last.getContent();
    }

    public MsgAttachment getAttachment() {
        return last.getAttachment();
    }

    public long getTime() {
        return last.getTime();
    }

    public Map<String, Object> getRemoteExtension() {
        return last.getRemoteExtension();
    }
}
