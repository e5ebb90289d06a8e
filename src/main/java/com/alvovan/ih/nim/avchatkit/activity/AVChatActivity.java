/*
 * Runs one one-to-one call screen on top of the SDK's current call. Static starters put a source,
 * the peer's account and the call type in an Intent. onCreate either places a new call or, for an
 * incoming call or a return from the floating window, reads everything from AVChatManager's
 * current chat. The SDK's established time chooses between the ringing layout and the in-call
 * layout, and the state observer switches to the in-call layout when the call connects. chatId
 * addresses the call for accept, hang-up and the hang-up observer; both observers live from
 * onCreate to onDestroy.
 */
package com.alvovan.ih.nim.avchatkit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.AVChatKit;
import com.alvovan.ih.nim.avchatkit.common.log.LogUtil;
import com.alvovan.ih.widget.event.MinimizeMsgBean;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * An audio or video call with a patient: ringing out, answering or refusing a call, hanging up,
 * video to audio,
 * and minimizing to the floating window (MinimizeMsgBean; MainActivity starts
 * FloatVideoWindowService).
 * Opened without extras (back from the floating window) it goes on showing the call under way.
 */
public class AVChatActivity extends AppCompatActivity {

    private static final String TAG = "AVChatActivity";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_CALL_TYPE = "callType";
    /**
     * Source values. An intent without the source extra reads as 0, which onCreate treats as a
     * return from the floating window.
     */
    private static final int FROM_INCOMING = 1;
    private static final int FROM_OUTGOING = 2;

    private String account;
    private AVChatType callType = AVChatType.AUDIO;
    /**
     * Stays -1 until known. It is set from the SDK's current chat in onCreate, or from call2's
     * result for an outgoing call, and accept, hangUp and the hang-up observer all address the
     * call by it.
     */
    private long chatId = -1;
    /**
     * True only while this side is being rung; it picks the ringing layout's buttons and decides
     * what Back does.
     */
    private boolean incoming;

    private View largeContainer;
    private ViewGroup largeVideo;
    private ViewGroup smallVideo;
    private TextView stateText;
    private Chronometer timeText;
    private View acceptButton, refuseButton, hangUpButton, switchAudioButton, minimizeButton;

    public static void outgoingCall(Context context, String account, AVChatType type) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_SOURCE, FROM_OUTGOING);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_CALL_TYPE, type);
        // NEW_TASK lets a non-activity context start the screen; SINGLE_TOP keeps a start from
        // stacking a second copy on top of one already showing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void incomingCall(Context context, AVChatData data) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_SOURCE, FROM_INCOMING);
        intent.putExtra(KEY_ACCOUNT, data.getAccount());
        // Only the account and type travel in the intent; onCreate rereads the call itself from
        // AVChatManager.
        intent.putExtra(KEY_CALL_TYPE, data.getChatType());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avchat_activity);
        largeContainer = findViewById(R.id.avchat_video_layout);
        largeVideo = findViewById(R.id.avchat_large_video);
        smallVideo = findViewById(R.id.avchat_small_video);
        stateText = findViewById(R.id.avchat_state);
        timeText = findViewById(R.id.avchat_time);
        acceptButton = findViewById(R.id.avchat_accept);
        refuseButton = findViewById(R.id.avchat_refuse);
        hangUpButton = findViewById(R.id.avchat_hangup);
        switchAudioButton = findViewById(R.id.avchat_switch_audio);
        minimizeButton = findViewById(R.id.avchat_minimize);
        acceptButton.setOnClickListener(v -> accept());
        refuseButton.setOnClickListener(v -> hangUp());
        hangUpButton.setOnClickListener(v -> hangUp());
        switchAudioButton.setOnClickListener(v -> switchToAudio());
        minimizeButton.setOnClickListener(v -> minimize());

        // Registered before the call is placed, so connection and hang-up events reach this screen
        // from the start; onDestroy removes both.
        AVChatManager.getInstance().observeAVChatState(stateObserver, true);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);

        int source = getIntent().getIntExtra(KEY_SOURCE, 0);
        if (source == FROM_OUTGOING) {
            account = getIntent().getStringExtra(KEY_ACCOUNT);
            // For an outgoing call the peer and type come from the intent, and the call is placed
            // only after the peer is shown.
            callType = (AVChatType) getIntent().getSerializableExtra(KEY_CALL_TYPE);
            showPeer();
            placeCall();
        } else {
            // An incoming call, or back from the floating window: show the SDK's call under way
            AVChatData current = AVChatManager.getInstance().getCurrentChat();
            // With no call under way in the SDK there is nothing to show, so the screen closes at
            // once.
            if (current == null) {
                finish();
                return;
            }
            account = current.getAccount();
            callType = AVChatManager.getInstance().getCurrentType();
            chatId = current.getChatId();
            // A return from the floating window (source 0) is never treated as being rung, so it
            // gets the caller's ringing layout or the in-call one.
            incoming = source == FROM_INCOMING;
            showPeer();
            // Only a return from the floating window removes the window, which also clears
            // AVChatKit's minimized flag.
            if (source == 0) {
                closeFloatWindow();
            }
            // An established time of 0 is read as the call not having connected yet.
            if (AVChatManager.getInstance().getEstablishedTime() != 0) {
                showInCall();
            } else {
                showRinging();
            }
        }
    }

    private void showPeer() {
        ((TextView) findViewById(R.id.avchat_nick)).setText(AVChatKit.getUserDisplayName(account));
        ((HeadImageView) findViewById(R.id.avchat_avatar)).loadAvatar(NimCache.nowPatientImg);
    }

    private void placeCall() {
        // On success, chatId and the ringing layout come from the SDK's result. On failure or
        // exception, a toast shows and the screen closes.
        AVChatManager.getInstance().call2(account, callType, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                chatId = data.getChatId();
                incoming = false;
                showRinging();
            }

            @Override
            public void onFailed(int code) {
                LogUtil.e(TAG, "call failed " + code);
                ToastUtils.show(getString(R.string.avchat_call_failed));
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.e(TAG, "call error " + exception);
                ToastUtils.show(getString(R.string.avchat_call_failed));
                finish();
            }
        });
    }

    private void showRinging() {
        boolean video = callType == AVChatType.VIDEO;
        // When being rung, the screen shows the invite text for the call type plus Accept and
        // Refuse; when calling out, it shows the waiting text, Hang up and Minimize.
        if (incoming) {
            stateText.setText(video ? R.string.avchat_video_invite : R.string.avchat_audio_invite);
        } else {
            stateText.setText(R.string.avchat_wait_recieve);
        }
        acceptButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        refuseButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        hangUpButton.setVisibility(incoming ? View.GONE : View.VISIBLE);
        switchAudioButton.setVisibility(View.GONE);
        minimizeButton.setVisibility(incoming ? View.GONE : View.VISIBLE);
        // The timer and the video area stay hidden until the call connects.
        timeText.setVisibility(View.GONE);
        largeContainer.setVisibility(View.GONE);
    }

    private void showInCall() {
        boolean video = callType == AVChatType.VIDEO;
        stateText.setText(R.string.avchat_in_call);
        acceptButton.setVisibility(View.GONE);
        refuseButton.setVisibility(View.GONE);
        hangUpButton.setVisibility(View.VISIBLE);
        minimizeButton.setVisibility(View.VISIBLE);
        switchAudioButton.setVisibility(video ? View.VISIBLE : View.GONE);
        timeText.setVisibility(View.VISIBLE);
        // The timer counts from the SDK's established time rather than from now, so the shown
        // duration does not depend on when this screen opened.
        timeText.setBase(AVChatManager.getInstance().getEstablishedTime());
        timeText.start();
        largeContainer.setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            // Remote video fills the large area and local video the small one. Old renderers are
            // removed first because showInCall can run again, from onCreate and from
            // onCallEstablished.
            AVChatSurfaceViewRenderer remote = new AVChatSurfaceViewRenderer(this);
            largeVideo.removeAllViews();
            largeVideo.addView(remote);
            AVChatManager.getInstance().setupRemoteVideoRender(account, remote, false, 0);
            AVChatSurfaceViewRenderer local = new AVChatSurfaceViewRenderer(this);
            smallVideo.removeAllViews();
            smallVideo.addView(local);
            // Puts the small local surface above the large remote one.
            local.setZOrderMediaOverlay(true);
            AVChatManager.getInstance().setupLocalVideoRender(local, true, 0);
        }
    }

    private void accept() {
        AVChatManager.getInstance().accept2(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Success only clears the flag; the in-call layout comes from the state observer's
                // onCallEstablished.
                incoming = false;
            }

            @Override
            public void onFailed(int code) {
                // Failing to accept is shown as the call having ended, and the screen closes.
                ToastUtils.show(getString(R.string.avchat_is_finish));
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show(getString(R.string.avchat_is_finish));
                finish();
            }
        });
    }

    private void hangUp() {
        // The screen closes whatever the result, so a failed hang-up still leaves this screen.
        AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                finish();
            }

            @Override
            public void onFailed(int code) {
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                finish();
            }
        });
    }

    private void switchToAudio() {
        // The SDK is told first. The local type then becomes audio so a later minimize reports an
        // audio call, and passing null detaches the remote render.
        AVChatManager.getInstance().switchToAudio(chatId);
        callType = AVChatType.AUDIO;
        largeVideo.removeAllViews();
        smallVideo.removeAllViews();
        AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 0);
        largeContainer.setVisibility(View.GONE);
        switchAudioButton.setVisibility(View.GONE);
        ToastUtils.show(getString(R.string.avchat_switched_to_audio));
    }

    /**
     * The call goes on, the screen goes to the floating window; without the overlay permission
     * MainActivity says so and the screen stays.
     */
    private void minimize() {
        MinimizeMsgBean bean = new MinimizeMsgBean();
        bean.setCode(1);
        bean.setAccount(account);
        bean.setmSessionTypeEnum(SessionTypeEnum.P2P);
        bean.setCallStateEnum(callType);
        long established = AVChatManager.getInstance().getEstablishedTime();
        // A call that has not connected is sent with start time -1 instead of 0.
        bean.setStartTime(established == 0 ? -1 : established);
        EventBus.getDefault().post(bean);
        // Below API level M no overlay grant is needed. Otherwise the bean is still posted, but
        // the screen stays open unless the overlay permission is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            // AVChatKit reads this flag to remove the floating window when the peer hangs up, and
            // to rebuild it with a timer when an audio call connects.
            AVChatKit.setMinimized(true);
            finish();
        }
    }

    private void closeFloatWindow() {
        // Clearing the flag keeps AVChatKit's hang-up observer from posting a second removal
        // later.
        AVChatKit.setMinimized(false);
        MinimizeMsgBean bean = new MinimizeMsgBean();
        bean.setCode(3);
        bean.setIsshowToast(false);
        EventBus.getDefault().post(bean);
    }

    @Override
    public void onBackPressed() {
        // Back does not hang up: in a call it minimizes, while ringing in it refuses
        if (incoming && AVChatManager.getInstance().getEstablishedTime() == 0) {
            hangUp();
        } else {
            minimize();
        }
    }

    private final AVChatStateObserver stateObserver = new AVChatStateObserver() {
        @Override
        public void onCallEstablished() {
            // Clearing incoming here also makes Back minimize instead of refuse once the call
            // connects.
            incoming = false;
            showInCall();
        }

        @Override
        public void onUserJoined(String account) {
        }

        @Override
        public void onUserLeave(String account, int event) {
        }
    };

    private final Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent event) {
            // Only the hang-up for this screen's chatId closes it.
            if (event.getChatId() == chatId) {
                ToastUtils.show(getString(R.string.avchat_peer_hangup));
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the chronometer and the observers are stopped; the call is not hung up here, which
        // is what lets minimize finish the screen while the call goes on.
        timeText.stop();
        AVChatManager.getInstance().observeAVChatState(stateObserver, false);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
    }
}
