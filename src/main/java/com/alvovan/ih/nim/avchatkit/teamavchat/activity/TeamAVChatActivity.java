/*
 * Runs the multi-doctor consultation screen around a TeamCall record. onCreate builds the record
 * from the intent, joining at once for an outgoing start or showing Accept and Refuse for an
 * invitation; opened without a team id, it reuses the static ongoing record instead. A successful
 * join stores the record in ongoing and marks TeamAVChatHelper busy, and endCall clears both.
 * Member joins and leaves arrive on a static SDK observer and go through memberChanged into the
 * visible screen's record or into ongoing, so they are kept even while minimized. The static
 * visible field links that observer to the current screen and is cleared in onDestroy.
 */
package com.alvovan.ih.nim.avchatkit.teamavchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.alvovan.ih.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.alvovan.ih.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.TeamAVChatHelper;
import com.alvovan.ih.widget.event.MinimizeMsgBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A video consultation (several doctors): starting it opens a room and invites the picked doctors;
 * an invitation can be joined or refused;
 * during it more can be invited (the doctor picker hands the accounts back by EventBus), it can be
 * minimized or hung up.
 * The consultation under way is kept in ongoing, so opening without extras (back from the floating
 * window) shows it again.
 */
public class TeamAVChatActivity extends AppCompatActivity {

    private static final String KEY_TEAM_ID = "teamId";
    private static final String KEY_ROOM = "room";
    private static final String KEY_TEAM_NAME = "teamName";
    private static final String KEY_ACCOUNTS = "accounts";
    /**
     * Only an incoming start carries the room and the inviter; for an outgoing one, onCreate makes
     * the room name itself.
     */
    private static final String KEY_INVITER = "inviter";
    private static final String KEY_AUDIO = "audio";
    private static final String KEY_INCOMING = "incoming";

    /**
     * Per-member states kept in TeamCall.members and shown on each tile. Oneself is not stored and
     * is drawn as joined or waiting according to inRoom.
     */
    private static final int STATE_WAITING = 0;
    private static final int STATE_JOINED = 1;
    private static final int STATE_LEFT = 2;

    /**
     * One consultation.
     */
    private static class TeamCall {
        String teamId;
        String room;
        String teamName;
        boolean audio;
        /**
         * elapsedRealtime at the moment this side joined the room; both the chronometer and the
         * floating window count from it.
         */
        long startBase;
        /**
         * Holds other doctors only, in insertion order, which is also the tile order and the order
         * minimize searches for a joined member.
         */
        final Map<String, Integer> members = new LinkedHashMap<>();
    }

    /**
     * Set on a successful join and cleared by endCall. It outlives the screen, so a reopen without
     * extras can show the same consultation.
     */
    private static TeamCall ongoing;
    /**
     * True after minimize finished the screen, so closeFloatWindow posts a removal only when a
     * window was opened.
     */
    private static boolean minimized;
    /**
     * The consultation screen showing; null while minimized, members coming and going are still
     * noted in ongoing.
     */
    private static TeamAVChatActivity visible;

    /**
     * This screen's record. It is the same object as ongoing once joined, and a fresh record not
     * yet in ongoing while an invitation is unanswered.
     */
    private TeamCall call;
    /**
     * True once in the room. It switches the layout between invitation and in-call, and
     * onMessageEvent ignores picked accounts while it is false.
     */
    private boolean inRoom;

    private TextView notifyText;
    private Chronometer timeText;
    private GridLayout grid;
    private View acceptButton, refuseButton, inviteButton, minimizeButton, hangUpButton;

    public static void startOutgoing(Context context, String teamId, String teamName, ArrayList<String> accounts, boolean audio) {
        Intent intent = new Intent(context, TeamAVChatActivity.class);
        intent.putExtra(KEY_TEAM_ID, teamId);
        intent.putExtra(KEY_TEAM_NAME, teamName);
        intent.putStringArrayListExtra(KEY_ACCOUNTS, accounts);
        intent.putExtra(KEY_AUDIO, audio);
        // Unlike startIncoming, this start adds no NEW_TASK flag, so it runs in the caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startIncoming(Context context, String teamId, String room, ArrayList<String> members,
                                     String teamName, String inviter, boolean audio) {
        Intent intent = new Intent(context, TeamAVChatActivity.class);
        intent.putExtra(KEY_INCOMING, true);
        intent.putExtra(KEY_TEAM_ID, teamId);
        intent.putExtra(KEY_ROOM, room);
        intent.putExtra(KEY_TEAM_NAME, teamName);
        intent.putStringArrayListExtra(KEY_ACCOUNTS, members);
        intent.putExtra(KEY_INVITER, inviter);
        intent.putExtra(KEY_AUDIO, audio);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avchat_team_activity);
        notifyText = findViewById(R.id.team_avchat_notify);
        timeText = findViewById(R.id.team_avchat_time);
        grid = findViewById(R.id.team_avchat_grid);
        acceptButton = findViewById(R.id.team_avchat_accept);
        refuseButton = findViewById(R.id.team_avchat_refuse);
        inviteButton = findViewById(R.id.team_avchat_invite);
        minimizeButton = findViewById(R.id.team_avchat_minimize);
        hangUpButton = findViewById(R.id.team_avchat_hangup);
        acceptButton.setOnClickListener(v -> joinRoom(false));
        refuseButton.setOnClickListener(v -> finish());
        inviteButton.setOnClickListener(v -> inviteMore());
        minimizeButton.setOnClickListener(v -> minimize());
        hangUpButton.setOnClickListener(v -> hangUp());
        // Registered to receive the picker's account lists; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        AVChatManager.getInstance().observeAVChatState(stateObserver, true);
        // visible points at the newest screen, so memberChanged refreshes this one.
        visible = this;

        Intent intent = getIntent();
        String teamId = intent.getStringExtra(KEY_TEAM_ID);
        // No team id means a reopen. The ongoing record is reused and inRoom is taken as true,
        // since ongoing is only set after a join.
        if (teamId == null) {
            // Back from the floating window or the doctor picker
            if (ongoing == null) {
                finish();
                return;
            }
            call = ongoing;
            inRoom = true;
            closeFloatWindow();
            showCall();
            return;
        }
        call = new TeamCall();
        call.teamId = teamId;
        call.teamName = intent.getStringExtra(KEY_TEAM_NAME);
        call.audio = intent.getBooleanExtra(KEY_AUDIO, false);
        ArrayList<String> accounts = intent.getStringArrayListExtra(KEY_ACCOUNTS);
        if (accounts != null) {
            for (String account : accounts) {
                // Own account is dropped, so it is neither tiled twice nor sent an invitation.
                if (!account.equals(NimCache.getAccount())) {
                    call.members.put(account, STATE_WAITING);
                }
            }
        }
        if (intent.getBooleanExtra(KEY_INCOMING, false)) {
            call.room = intent.getStringExtra(KEY_ROOM);
            String inviter = intent.getStringExtra(KEY_INVITER);
            // The invitation names the inviter, and the screen stays out of the room until Accept
            // calls joinRoom(false).
            notifyText.setText(getString(call.audio ? R.string.avchat_team_audio_invite : R.string.avchat_team_video_invite,
                    UserInfoHelper.getUserTitleName(inviter, SessionTypeEnum.P2P)));
            showCall();
        } else {
            // New room name from the team id and the current time in milliseconds; for example,
            // team T7 at 123456 ms gives T7_123456.
            call.room = teamId + "_" + System.currentTimeMillis();
            joinRoom(true);
        }
    }

    private void joinRoom(final boolean inviteAll) {
        // Audio or video for the room comes from the intent's flag.
        AVChatType type = call.audio ? AVChatType.AUDIO : AVChatType.VIDEO;
        AVChatManager.getInstance().joinRoom2(call.room, type, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                inRoom = true;
                // Taken at this side's join, so each doctor's timer counts from their own join.
                call.startBase = SystemClock.elapsedRealtime();
                ongoing = call;
                // Marks the helper busy, which makes AVChatKit hang up one-to-one calls and
                // TeamAVChatProfile ignore new invitations until endCall.
                TeamAVChatHelper.sharedInstance().setTeamAVChatting(true);
                TeamAVChatHelper.sharedInstance().setTeamAVroomName(call.room);
                notifyText.setText("");
                if (inviteAll) {
                    // Only the starter invites everyone, after the join succeeds; a doctor joining
                    // from an invitation passes false.
                    sendInvite(new ArrayList<>(call.members.keySet()));
                }
                showCall();
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(getString(R.string.avchat_join_failed));
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show(getString(R.string.avchat_join_failed));
                finish();
            }
        });
    }

    /**
     * Invitations go out as a team custom notification built by TeamAVChatHelper.
     */
    private void sendInvite(List<String> accounts) {
        // An empty list sends nothing, for example when every picked doctor is already waiting or
        // joined.
        if (accounts.isEmpty()) {
            return;
        }
        TeamAVChatHelper helper = TeamAVChatHelper.sharedInstance();
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(call.teamId);
        notification.setSessionType(SessionTypeEnum.Team);
        notification.setContent(call.audio
                ? helper.buildContentForGroupAudio(call.room, call.teamId, accounts, call.teamName)
                : helper.buildContent(call.room, call.teamId, accounts, call.teamName));
        // The result only shows a toast; members already marked waiting stay waiting even if
        // sending fails.
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastUtils.show(getString(R.string.avchat_invite_sent));
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(getString(R.string.avchat_invite_failed));
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show(getString(R.string.avchat_invite_failed));
            }
        });
    }

    private void showCall() {
        ((TextView) findViewById(R.id.team_avchat_title)).setText(call.teamName);
        // Out of the room only Accept and Refuse show; in the room Invite, Minimize, Hang up and
        // the timer show.
        acceptButton.setVisibility(inRoom ? View.GONE : View.VISIBLE);
        refuseButton.setVisibility(inRoom ? View.GONE : View.VISIBLE);
        inviteButton.setVisibility(inRoom ? View.VISIBLE : View.GONE);
        minimizeButton.setVisibility(inRoom ? View.VISIBLE : View.GONE);
        hangUpButton.setVisibility(inRoom ? View.VISIBLE : View.GONE);
        timeText.setVisibility(inRoom ? View.VISIBLE : View.GONE);
        if (inRoom) {
            timeText.setBase(call.startBase);
            timeText.start();
        }
        refreshGrid();
    }

    /**
     * One tile per doctor, oneself first; in a video consultation the ones who joined show their
     * video.
     */
    private void refreshGrid() {
        // The whole grid is rebuilt each time, so every refresh recreates the video renderers.
        grid.removeAllViews();
        addTile(NimCache.getAccount(), inRoom ? STATE_JOINED : STATE_WAITING, true);
        for (Map.Entry<String, Integer> member : call.members.entrySet()) {
            addTile(member.getKey(), member.getValue(), false);
        }
    }

    private void addTile(String account, int state, boolean self) {
        View tile = LayoutInflater.from(this).inflate(R.layout.avchat_team_member_item, grid, false);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Each tile is a third of the screen width and 140 dp tall.
        params.width = getResources().getDisplayMetrics().widthPixels / 3;
        params.height = ScreenUtil.dip2px(140);
        tile.setLayoutParams(params);
        ((TextView) tile.findViewById(R.id.team_member_name)).setText(self
                ? getString(R.string.avchat_team_me) : UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        int stateRes = state == STATE_JOINED ? R.string.avchat_team_joined
                : state == STATE_LEFT ? R.string.avchat_team_left : R.string.avchat_team_waiting;
        ((TextView) tile.findViewById(R.id.team_member_state)).setText(stateRes);
        // Video is set up only in a video consultation, once this side is in the room, and only
        // for members marked joined. Oneself gets the local render, and others get a remote render
        // by account.
        if (!call.audio && inRoom && state == STATE_JOINED) {
            ViewGroup video = tile.findViewById(R.id.team_member_video);
            AVChatSurfaceViewRenderer render = new AVChatSurfaceViewRenderer(this);
            video.addView(render);
            if (self) {
                AVChatManager.getInstance().setupLocalVideoRender(render, true, 0);
            } else {
                AVChatManager.getInstance().setupRemoteVideoRender(account, render, false, 0);
            }
        }
        grid.addView(tile);
    }

    /**
     * Invites more: the doctors already in the consultation cannot be picked.
     */
    private void inviteMore() {
        TeamAVChatHelper.sharedInstance().setTeamAVSelecting(true);
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
        option.teamId = call.teamId;
        // Members in every state, including those who left, plus oneself, are passed as already
        // selected.
        option.alreadySelectedAccounts = new ArrayList<>(call.members.keySet());
        option.alreadySelectedAccounts.add(NimCache.getAccount());
        ContactSelectActivity.startActivityForResult(this, option, 0);
    }

    /**
     * The doctor picker sends the picked accounts here when picking during a consultation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<String> accounts) {
        // Picks are ignored until the room is joined, so an unanswered invitation screen drops
        // them.
        if (call == null || !inRoom) {
            return;
        }
        List<String> invited = new ArrayList<>();
        for (String account : accounts) {
            Integer state = call.members.get(account);
            // Only new accounts and ones who left are invited again; waiting or joined ones are
            // skipped. For example, picks A (new), B (joined) and C (left) invite A and C.
            if (state == null || state == STATE_LEFT) {
                call.members.put(account, STATE_WAITING);
                invited.add(account);
            }
        }
        sendInvite(invited);
        refreshGrid();
    }

    private void minimize() {
        // The window shows the first joined member in member order, or the team id when nobody
        // else has joined.
        String shown = call.teamId;
        for (Map.Entry<String, Integer> member : call.members.entrySet()) {
            if (member.getValue() == STATE_JOINED) {
                shown = member.getKey();
                break;
            }
        }
        MinimizeMsgBean bean = new MinimizeMsgBean();
        bean.setCode(1);
        bean.setAccount(shown);
        bean.setmSessionTypeEnum(SessionTypeEnum.Team);
        bean.setCallStateEnum(call.audio ? AVChatType.AUDIO : AVChatType.VIDEO);
        // The start time is always the join moment, because minimizing is only reachable in the
        // room.
        bean.setStartTime(call.startBase);
        EventBus.getDefault().post(bean);
        // From API level M on, without the overlay permission, the bean is still posted but the
        // screen stays open and minimized stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            minimized = true;
            finish();
        }
    }

    private void closeFloatWindow() {
        // Posts the removal only if this class minimized, then clears the flag so the removal is
        // posted once.
        if (minimized) {
            minimized = false;
            MinimizeMsgBean bean = new MinimizeMsgBean();
            bean.setCode(3);
            bean.setIsshowToast(false);
            EventBus.getDefault().post(bean);
        }
    }

    private void hangUp() {
        // The screen ends whatever the result, so a failed leave still clears ongoing and the
        // helper's busy flag.
        AVChatManager.getInstance().leaveRoom2(call.room, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                endCall();
            }

            @Override
            public void onFailed(int code) {
                endCall();
            }

            @Override
            public void onException(Throwable exception) {
                endCall();
            }
        });
    }

    private void endCall() {
        // Clears the shared state that a reopen and the helper's busy flag rely on.
        ongoing = null;
        inRoom = false;
        TeamAVChatHelper.sharedInstance().setTeamAVChatting(false);
        TeamAVChatHelper.sharedInstance().setTeamAVroomName(null);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A start that reaches the screen already on top lands here. If the consultation was
        // minimized the window is removed, but the new intent's extras are not read.
        closeFloatWindow();
    }

    @Override
    public void onBackPressed() {
        // In the room Back minimizes, so the consultation goes on; before joining it just closes
        // the invitation.
        if (inRoom) {
            minimize();
        } else {
            finish();
        }
    }

    /**
     * Static, so it keeps recording member changes while no screen is showing; nothing happens on
     * onCallEstablished here.
     */
    private static final AVChatStateObserver stateObserver = new AVChatStateObserver() {
        @Override
        public void onCallEstablished() {
        }

        @Override
        public void onUserJoined(String account) {
            memberChanged(account, STATE_JOINED);
        }

        @Override
        public void onUserLeave(String account, int event) {
            memberChanged(account, STATE_LEFT);
        }
    };

    private static void memberChanged(String account, int state) {
        // Uses the visible screen's record if that screen is in the room, else ongoing; an
        // unanswered invitation's record is never updated.
        TeamCall current = visible != null && visible.inRoom ? visible.call : ongoing;
        // A leave for someone not in the list is ignored, but a join always adds an entry, so a
        // doctor who entered without an invitation still gets a tile.
        if (current == null || (state == STATE_LEFT && !current.members.containsKey(account))) {
            return;
        }
        current.members.put(account, state);
        // Refreshes only when the visible screen shows this record; while minimized, the change
        // waits in ongoing until a reopen rebuilds the grid.
        if (visible != null && visible.call == current) {
            visible.refreshGrid();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears visible only if no newer screen has taken it over.
        if (visible == this) {
            visible = null;
        }
        // Only the chronometer stops; leaving the room is left to hangUp, so finishing after
        // minimize keeps the consultation going.
        if (timeText != null) {
            timeText.stop();
        }
    }
}
