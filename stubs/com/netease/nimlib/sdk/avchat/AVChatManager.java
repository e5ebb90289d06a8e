// Stand-in for the NetEase AVChat SDK's AVChatManager, with no media. An outgoing call rings for
// RING_MS and is then answered; an incoming call enters through receiveIncomingCall as a patient
// would place it; hanging up (either side, receiveHangUp for the other) ends it and leaves a call
// record in the session. Team rooms are joined and left; other members come and go through
// remoteUserJoined / remoteUserLeft. No media: video views stay blank.
package com.netease.nimlib.sdk.avchat;

import android.os.SystemClock;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AVChatManager {

    private static final long RING_MS = 3000;
    /** The SDK's codes: already in a call; no such call. */
    private static final int CODE_BUSY = 9103;
    private static final int CODE_NO_CALL = 404;

    private static AVChatManager instance = new AVChatManager();

    private final ObserverList<AVChatData> incomingObservers = new ObserverList<>();
    private final ObserverList<AVChatCommonEvent> hangUpObservers = new ObserverList<>();
    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private final Set<String> roomMembers = new LinkedHashSet<>();

    private AVChatData current;
    private AVChatType currentType;
    private boolean outgoing;
    private long establishedAt;
    private String room;
    private long nextChatId = 1;

    public static AVChatManager getInstance() {
        return instance;
    }

    /** A new process (NIMClient.init): no call, no room, none of the old observers. */
    public static void restart() {
        instance = new AVChatManager();
    }

    // ---- renderers and settings

    /** No video comes or goes here: the views stay blank. */
    public boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return true;
    }

    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return true;
    }

    /** No media engine here: a setting changes nothing. */
    public void setParameter(String key, Object value) {
    }

    // ---- observers

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        incomingObservers.register(observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        hangUpObservers.register(observer, register);
    }

    public synchronized void observeAVChatState(AVChatStateObserver observer, boolean register) {
        stateObservers.remove(observer);
        if (register) {
            stateObservers.add(observer);
        }
    }

    // ---- one-to-one calls

    public void call2(String account, AVChatType type, AVChatCallback<AVChatData> callback) {
        if (current != null) {
            callback.onFailed(CODE_BUSY);
            return;
        }
        current = new AVChatData(nextChatId++, account, type);
        currentType = type;
        outgoing = true;
        establishedAt = 0;
        final long chatId = current.getChatId();
        callback.onSuccess(current);
        ObserverList.postDelayed(() -> {
            if (current != null && current.getChatId() == chatId && establishedAt == 0) {
                establish();
            }
        }, RING_MS);
    }

    public void accept2(long chatId, AVChatCallback<Void> callback) {
        if (current == null || current.getChatId() != chatId || outgoing) {
            callback.onFailed(CODE_NO_CALL);
            return;
        }
        establish();
        callback.onSuccess(null);
    }

    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        if (current == null || current.getChatId() != chatId) {
            callback.onFailed(CODE_NO_CALL);
            return;
        }
        end(false);
        callback.onSuccess(null);
    }

    /** Turns the camera off for the rest of the call. */
    public void switchToAudio(long chatId) {
        if (current != null && current.getChatId() == chatId) {
            currentType = AVChatType.AUDIO;
        }
    }

    public AVChatData getCurrentChat() {
        return current;
    }

    public AVChatType getCurrentType() {
        return currentType;
    }

    /** SystemClock.elapsedRealtime() when the call connected, 0 while it rings. */
    public long getEstablishedTime() {
        return establishedAt;
    }

    private void establish() {
        establishedAt = SystemClock.elapsedRealtime();
        ObserverList.runOnMain(() -> {
            for (AVChatStateObserver observer : snapshot()) {
                observer.onCallEstablished();
            }
        });
    }

    private void end(boolean byPeer) {
        AVChatData chat = current;
        AVChatRecordState state;
        int duration = 0;
        if (establishedAt != 0) {
            state = AVChatRecordState.Success;
            duration = (int) ((SystemClock.elapsedRealtime() - establishedAt) / 1000);
        } else if (outgoing) {
            state = byPeer ? AVChatRecordState.Rejected : AVChatRecordState.Canceled;
        } else {
            state = byPeer ? AVChatRecordState.Missed : AVChatRecordState.Rejected;
        }
        String own = AuthServiceImpl.getInstance().getAccount();
        IMMessage record = new IMMessage(chat.getAccount(), SessionTypeEnum.P2P, MsgTypeEnum.avchat,
                outgoing ? own : chat.getAccount());
        record.setDirect(outgoing ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        record.setStatus(MsgStatusEnum.success);
        record.setAttachment(new AVChatAttachment(currentType, state, duration));
        current = null;
        establishedAt = 0;
        MsgServiceImpl.getInstance().saveMessageToLocal(record, true);
    }

    // ---- team rooms

    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        if (room != null && !room.equals(roomName)) {
            callback.onFailed(CODE_BUSY);
            return;
        }
        room = roomName;
        callback.onSuccess(new AVChatData(nextChatId++, AuthServiceImpl.getInstance().getAccount(), type));
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        if (roomName == null || !roomName.equals(room)) {
            callback.onFailed(CODE_NO_CALL);
            return;
        }
        room = null;
        roomMembers.clear();
        callback.onSuccess(null);
    }

    // ---- what the other side does

    /** A patient calls this account; null while another call is on (the caller hears busy). */
    public AVChatData receiveIncomingCall(String fromAccount, AVChatType type) {
        if (current != null) {
            return null;
        }
        current = new AVChatData(nextChatId++, fromAccount, type);
        currentType = type;
        outgoing = false;
        establishedAt = 0;
        incomingObservers.notify(current);
        return current;
    }

    /** The other side hangs up (or, before answering, refuses or gives up). */
    public void receiveHangUp(long chatId) {
        if (current == null || current.getChatId() != chatId) {
            return;
        }
        String account = current.getAccount();
        end(true);
        hangUpObservers.notify(new AVChatCommonEvent(chatId, account));
    }

    public void remoteUserJoined(String roomName, String account) {
        if (roomName != null && roomName.equals(room) && roomMembers.add(account)) {
            ObserverList.runOnMain(() -> {
                for (AVChatStateObserver observer : snapshot()) {
                    observer.onUserJoined(account);
                }
            });
        }
    }

    public void remoteUserLeft(String roomName, String account) {
        if (roomName != null && roomName.equals(room) && roomMembers.remove(account)) {
            ObserverList.runOnMain(() -> {
                for (AVChatStateObserver observer : snapshot()) {
                    observer.onUserLeave(account, 0);
                }
            });
        }
    }

    private synchronized List<AVChatStateObserver> snapshot() {
        return new ArrayList<>(stateObservers);
    }
}
