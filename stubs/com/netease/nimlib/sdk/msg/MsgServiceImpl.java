// Stand-in for the NetEase IM SDK's message service: messages live in memory, per session. A sent
// message is kept, gets its status (success while logged in, fail otherwise) and reaches the
// observers. Incoming messages, notifications and revokes enter through receiveMessage,
// receiveCustomNotification and receiveRevoke, as the server would push them.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgServiceImpl implements MsgService, MsgServiceObserve {

    /** The SDK's codes: not logged in, and revoke time passed. */
    private static final int CODE_NOT_LOGGED_IN = 1000;
    private static final int CODE_REVOKE_EXPIRED = 508;
    private static final long REVOKE_LIMIT_MS = 2 * 60 * 1000L;

    private static MsgServiceImpl instance = new MsgServiceImpl();

    /**
     * Messages live only in memory and vanish with the process, unlike the SDK, which keeps them
     * in a local database on the device.
     */
    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private MsgAttachmentParser parser;
    private String chattingKey;

    private final ObserverList<List<IMMessage>> receiveObservers = new ObserverList<>();
    private final ObserverList<IMMessage> statusObservers = new ObserverList<>();
    private final ObserverList<CustomNotification> notificationObservers = new ObserverList<>();
    private final ObserverList<RevokeMsgNotification> revokeObservers = new ObserverList<>();
    private final ObserverList<List<RecentContact>> recentObservers = new ObserverList<>();

    public static MsgServiceImpl getInstance() {
        return instance;
    }

    /** A new process (NIMClient.init): no messages (they live in memory) and none of the old observers. */
    public static void restart() {
        instance = new MsgServiceImpl();
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + ":" + sessionId;
    }

    private static boolean loggedIn() {
        return AuthServiceImpl.getInstance().getStatus() == StatusCode.LOGINED;
    }

    // ---- MsgService

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        final InvocationFuture<Void> future = new InvocationFuture<>();
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.sending);
        synchronized (this) {
            if (!resend || find(message) == null) {
                store(message);
            }
        }
        statusObservers.notify(message);
        notifyRecent();
        // Nothing reaches a server here. When the posted task runs, the message counts as sent
        // whenever the account is logged in, and an attachment marked transferring becomes
        // transferred without any upload. The SDK transmits the message and its file.
        ObserverList.postDelayed(() -> {
            if (loggedIn()) {
                message.setStatus(MsgStatusEnum.success);
                if (message.getAttachStatus() == AttachStatusEnum.transferring) {
                    message.setAttachStatus(AttachStatusEnum.transferred);
                }
                future.success(null);
            } else {
                message.setStatus(MsgStatusEnum.fail);
                future.failed(CODE_NOT_LOGGED_IN);
            }
            statusObservers.notify(message);
            notifyRecent();
        }, 0);
        return future;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        // The notification is only stamped with its sender and is never delivered to its session,
        // unlike the SDK, which sends it through the server.
        if (loggedIn()) {
            notification.setFromAccount(AuthServiceImpl.getInstance().getAccount());
            future.success(null);
        } else {
            future.failed(CODE_NOT_LOGGED_IN);
        }
        return future;
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        if (!loggedIn()) {
            future.failed(CODE_NOT_LOGGED_IN);
        } else if (System.currentTimeMillis() - message.getTime() > REVOKE_LIMIT_MS) {
            future.failed(CODE_REVOKE_EXPIRED);
        } else {
            // The revoke only removes the local copy, and nothing tells the other side, whereas
            // the SDK passes the revoke on through its server.
            remove(message);
            future.success(null);
            notifyRecent();
        }
        return future;
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        synchronized (this) {
            store(message);
            if (message.getDirect() == MsgDirectionEnum.In && !key(message.getSessionId(), message.getSessionType()).equals(chattingKey)) {
                addUnread(message);
            }
        }
        if (notify) {
            receiveObservers.notify(Collections.singletonList(message));
            notifyRecent();
        }
    }

    @Override
    public synchronized List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> list = sessions.get(key(sessionId, sessionType));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list = new ArrayList<>();
        for (Map.Entry<String, List<IMMessage>> entry : sessions.entrySet()) {
            List<IMMessage> messages = entry.getValue();
            if (!messages.isEmpty()) {
                Integer count = unread.get(entry.getKey());
                list.add(new RecentContact(messages.get(messages.size() - 1), count == null ? 0 : count));
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    private void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Integer old;
        synchronized (this) {
            old = unread.remove(key(account, sessionType));
        }
        if (old != null && old > 0) {
            notifyRecent();
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingKey = account == null ? null : key(account, sessionType);
        }
        if (account != null) {
            clearUnreadCount(account, sessionType);
        }
    }

    // ---- MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.register(observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        revokeObservers.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.register(observer, register);
    }

    // ---- what the server pushes

    /**
     * Delivers a message as received from the session's other side. A message made with
     * MessageBuilder (sent by the logged-in account) counts as sent by the session's account (for
     * a team, set the sender with setFromAccount first).
     */
    public void receiveMessage(IMMessage message) {
        receiveMessages(Collections.singletonList(message));
    }

    /** Delivers several messages in one batch, as the server does with those that came while offline. */
    public void receiveMessages(List<IMMessage> messages) {
        String own = AuthServiceImpl.getInstance().getAccount();
        for (IMMessage message : messages) {
            if (message.getFromAccount() == null || message.getFromAccount().equals(own)) {
                message.setFromAccount(message.getSessionId());
            }
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.success);
            if (message.getAttachStatus() == AttachStatusEnum.def && message.getAttachment() != null) {
                message.setAttachStatus(AttachStatusEnum.transferred);
            }
            saveMessageToLocal(message, false);
        }
        receiveObservers.notify(messages);
        notifyRecent();
    }

    /** The attachment the app's registered parser makes of a custom message's JSON. */
    public MsgAttachment parseAttachment(String json) {
        return parser == null ? null : parser.parse(json);
    }

    public void receiveCustomNotification(CustomNotification notification) {
        notificationObservers.notify(notification);
    }

    /** The sender took back a message: it leaves the store and the revoke observers hear of it. */
    public void receiveRevoke(IMMessage message, String revokeAccount) {
        remove(message);
        RevokeType type = message.getSessionType() == SessionTypeEnum.Team ? RevokeType.TEAM_DELETE_MSG : RevokeType.P2P_DELETE_MSG;
        revokeObservers.notify(new RevokeMsgNotification(message, revokeAccount, type));
        notifyRecent();
    }

    /** Drops every message, as when another account logs in. */
    public synchronized void clear() {
        sessions.clear();
        unread.clear();
    }

    // ---- store

    private void store(IMMessage message) {
        String k = key(message.getSessionId(), message.getSessionType());
        List<IMMessage> list = sessions.get(k);
        if (list == null) {
            list = new ArrayList<>();
        }
        sessions.remove(k);
        sessions.put(k, list);
        int i = list.size();
        while (i > 0 && list.get(i - 1).getTime() > message.getTime()) {
            i--;
        }
        list.add(i, message);
    }

    private void addUnread(IMMessage message) {
        String k = key(message.getSessionId(), message.getSessionType());
        Integer count = unread.get(k);
        unread.put(k, count == null ? 1 : count + 1);
    }

    private synchronized IMMessage find(IMMessage message) {
        List<IMMessage> list = sessions.get(key(message.getSessionId(), message.getSessionType()));
        if (list != null) {
            for (IMMessage m : list) {
                if (m.isTheSame(message)) {
                    return m;
                }
            }
        }
        return null;
    }

    private synchronized void remove(IMMessage message) {
        List<IMMessage> list = sessions.get(key(message.getSessionId(), message.getSessionType()));
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isTheSame(message)) {
                list.remove(i);
                return;
            }
        }
    }

    private void notifyRecent() {
        recentObservers.notify(queryRecentContactsBlock());
    }
}
