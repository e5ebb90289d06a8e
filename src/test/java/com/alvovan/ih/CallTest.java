/*
 * Drives the doctor app through a simulated phone to check calls with a patient, team video
 * consultations and the floating call window. Each test opens a chat through openChat or
 * openTeamChat and taps through the screens. It then plays the remote side with AVChatManager
 * calls (incoming call, hang-up, a remote user joining or leaving a room). It checks the screen's
 * texts, toasts, the top activity and the inquiry the back end recorded. Floating-window tests
 * must call bindableFloatWindow before minimising, and they find the window among
 * WindowManagerGlobal's root views rather than in any activity.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.alvovan.ih.nim.TeamAVChatHelper;
import com.alvovan.ih.nim.avchatkit.activity.AVChatActivity;
import com.alvovan.ih.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.alvovan.ih.service.FloatVideoWindowService;
import com.google.gson.JsonArray;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** V1–V3 (jobs.md §8): calls with a patient, the team video consultation, the floating window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CallTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with its own
     * driver.
     */
    private final AppDriver phone = new AppDriver();

    @After
    public void tearDown() {
        // TeamAVChatHelper is reached through a shared instance, so its in-call flag outlives the
        // test; clearing it here keeps a test that stopped mid-consultation from leaking that
        // state into the next one.
        TeamAVChatHelper.sharedInstance().setTeamAVChatting(false);
        phone.close();
    }

    // ---------------------------------------------------------------- V1

    @Test
    public void V1_anAudioCallRingsConnectsCountsAndLeavesItsRecordInTheChat() {
        // Logs in and lands in the patient's consultation that is already under way, so calling is
        // allowed.
        openChat();
        // tap returns the driver, so taps chain: the first opens the more-actions panel, the
        // second starts an audio call from it.
        phone.tap("buttonMoreAction").tap("语音通话");
        assertTrue(phone.activity() instanceof AVChatActivity);
        // Before the patient answers, the call screen shows the patient's name, the waiting notice
        // and the hang-up button.
        assertTrue(phone.texts().containsAll(List.of("周婷", "正在等待对方接受邀请…", "挂断")));
        // The order number is WZ, today's date and serial 01, the consultation openChat opened;
        // the back end files the call under it.
        JsonArray calls = phone.backend.inquiry("WZ" + day() + "01").getAsJsonArray("calls");
        // After an audio call the first recorded call must have type 1.
        assertEquals(1, calls.get(0).getAsJsonObject().get("type").getAsInt());
        // By 3.5 s of settling the call must have connected, with its timer still at 00:00.
        phone.settle(3500);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("通话中", "00:00")));
        // Five more seconds of talk, so the record left in the chat must show at least 5 seconds.
        phone.settle(5000);
        phone.tap("挂断");
        assertTrue(phone.activity() instanceof P2PMessageActivity);
        // seconds parses the record's duration, e.g. "通话时长 00:07" gives 7; >= 5 leaves room for
        // time spent in the taps.
        assertTrue(phone.texts().toString(), seconds("通话时长 ") >= 5);
    }

    @Test
    public void V1_anIncomingCallIsAnsweredRefusedOrMissedAndACallOutCancelled() {
        openChat();
        // Plays an incoming video call from the patient's account; the returned data is kept
        // because hanging up later needs its chat id.
        AVChatData call = AVChatManager.getInstance().receiveIncomingCall("ihp2003", AVChatType.VIDEO);
        phone.settle(1000);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("周婷", "邀请你进行视频通话", "接听", "拒绝")));
        // Answering moves to the connected state; the switch-to-voice button shows it is a video
        // call.
        phone.tap("接听");
        assertTrue(phone.texts().containsAll(List.of("通话中", "切换语音")));
        phone.settle(3000);
        // The patient hangs up, addressed by the chat id of this call.
        AVChatManager.getInstance().receiveHangUp(call.getChatId());
        phone.settle(1000);
        assertEquals("对方已挂断", phone.toast());
        // A video call leaves its record under a label of its own, not the audio one.
        assertTrue(phone.texts().toString(), seconds("视频时长 ") >= 3);

        // The second incoming call is refused by the doctor and must leave a refused record.
        AVChatManager.getInstance().receiveIncomingCall("ihp2003", AVChatType.AUDIO);
        phone.settle(1000);
        phone.tap("拒绝");
        assertTrue(phone.texts().toString(), phone.texts().contains("已拒绝"));

        // The third call is hung up by the caller before anyone answers, which must leave a
        // missed-call record.
        call = AVChatManager.getInstance().receiveIncomingCall("ihp2003", AVChatType.AUDIO);
        phone.settle(1000);
        AVChatManager.getInstance().receiveHangUp(call.getChatId());
        phone.settle(1000);
        assertTrue(phone.texts().toString(), phone.texts().contains("未接听"));

        // An outgoing video call that is hung up while still ringing leaves a cancelled record.
        phone.tap("buttonMoreAction").tap("视频通话").tap("挂断");
        assertTrue(phone.texts().toString(), phone.texts().contains("已取消"));
    }

    // ---------------------------------------------------------------- V2

    @Test
    public void V2_aVideoConsultationInvitesPickedDoctorsWhoJoinAndLeave() {
        // Opens the team chat of the remote consultation.
        openTeamChat();
        // Starting the video consultation first opens the contact picker.
        phone.tap("视频会诊");
        assertTrue(phone.activity() instanceof ContactSelectActivity);
        // The picker counts the doctor as already chosen, so the button reads 1 of 9 before any
        // pick.
        assertTrue(phone.texts().containsAll(List.of("邀请成员", "张明", "王建国", "钱磊", "确定（1/9）")));
        // After two picks the button's label has become 3/9, and the tap must use that new label.
        phone.tap("王建国").tap("刘敏").tap("确定（3/9）");
        assertTrue(phone.activity() instanceof TeamAVChatActivity);
        assertEquals("已发出邀请", phone.toast());
        // tiles returns name and state in pairs: the doctor has joined and both invitees are
        // waiting.
        assertEquals(List.of("我", "已加入", "王建国", "等待加入", "刘敏", "等待加入"), tiles());
        // The room name is needed to address the simulated joins and leaves below.
        String room = TeamAVChatHelper.sharedInstance().getTeamAVroomName();
        // This account is the one shown on the first invitee's tile, which turns to joined.
        AVChatManager.getInstance().remoteUserJoined(room, "ihd1301");
        phone.settle(500);
        assertEquals(List.of("我", "已加入", "王建国", "已加入", "刘敏", "等待加入"), tiles());
        // Leaving the room turns that tile to left, not back to waiting.
        AVChatManager.getInstance().remoteUserLeft(room, "ihd1301");
        phone.settle(500);
        assertEquals(List.of("我", "已加入", "王建国", "已离开", "刘敏", "等待加入"), tiles());
        // Hanging up returns to the team chat and must clear the helper's in-call flag.
        phone.tap("team_avchat_hangup");
        assertTrue(phone.activity() instanceof TeamMessageActivity);
        assertFalse(TeamAVChatHelper.sharedInstance().isTeamAVChatting());
    }

    @Test
    public void V2_atMostNineAndThoseInTheRoomCannotBePickedAgain() {
        openTeamChat();
        phone.tap("视频会诊");
        // Eight picks plus the doctor fill all nine places.
        for (String doctor : List.of("王建国", "刘敏", "陈静", "赵磊", "孙涛", "周雪", "黄建国", "林静")) {
            phone.tap(doctor);
        }
        // A ninth invitee is refused with a toast and not added.
        phone.tap("钱磊");
        assertEquals("最多可以选择9人", phone.toast());
        // Tapping a picked doctor again unpicks them, bringing the count from 9 back to 8 before
        // confirming.
        phone.tap("林静").tap("确定（8/9）");
        // The invite button inside the call reopens the picker for more doctors.
        phone.tap("team_avchat_invite");
        assertTrue(phone.activity() instanceof ContactSelectActivity);
        // The picker opens with everyone already in the room counted: 8 of 9.
        assertTrue(phone.texts().contains("确定（8/9）"));
        // Tapping a doctor who is already in the room changes nothing; the count stays at 8.
        phone.tap("王建国");
        assertTrue(phone.texts().contains("确定（8/9）"));
        // A doctor not yet in the room can still be added, filling the ninth place.
        phone.tap("钱磊").tap("确定（9/9）");
        assertTrue(phone.activity() instanceof TeamAVChatActivity);
        List<String> tiles = tiles();
        // The newly invited doctor is appended as the last tile, waiting to join.
        assertEquals("钱磊", tiles.get(tiles.size() - 2));
        assertEquals("等待加入", tiles.get(tiles.size() - 1));
        // Hangs up so the call does not stay open past the test.
        phone.tap("team_avchat_hangup");
    }

    // ---------------------------------------------------------------- V3

    @Test
    public void V3_aMinimisedVideoCallShowsTheRemoteViewAndATapReturnsToIt() {
        // Grants the overlay permission in Robolectric's settings; minimising depends on it.
        ShadowSettings.setCanDrawOverlays(true);
        openChat();
        phone.tap("buttonMoreAction").tap("视频通话");
        phone.settle(3500);
        // Registers the service before minimising, so the bind that minimising triggers reaches
        // it.
        bindableFloatWindow();
        phone.tap("最小化");
        phone.settle(1500);
        assertTrue(phone.activity() instanceof P2PMessageActivity);
        View window = floatWindow();
        assertNotNull(window);
        // In a video call the window shows its video layout, with the remote view as a SurfaceView
        // in the small preview.
        assertEquals(View.VISIBLE, window.findViewById(R.id.fl_video).getVisibility());
        assertTrue(((ViewGroup) window.findViewById(R.id.small_size_preview)).getChildAt(0) instanceof SurfaceView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 80 ms apart make a tap, not a drag, which must bring
        // the call screen back.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 10, 10, 0));
        phone.settle(1500);
        assertTrue(phone.activity() instanceof AVChatActivity);
        assertTrue(phone.texts().containsAll(List.of("通话中", "切换语音")));
        // Returning to the call must leave exactly one unbound service connection: the floating
        // window's bind was released.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        phone.tap("挂断");
    }

    @Test
    public void V3_aRingingAudioCallWaitsInTheWindowItsTimerStartsWhenAnswered_withoutThePermissionItStays() {
        ShadowSettings.setCanDrawOverlays(true);
        openChat();
        // Here the service is registered before the call starts, since minimising happens while it
        // still rings.
        bindableFloatWindow();
        // Minimises while the audio call is still ringing.
        phone.tap("buttonMoreAction").tap("语音通话").tap("最小化");
        phone.settle(500);
        assertTrue(phone.activity() instanceof P2PMessageActivity);
        View window = floatWindow();
        assertEquals(View.VISIBLE, window.findViewById(R.id.fl_audio).getVisibility());
        // Until the patient answers, the window's timer field shows the waiting text, not a time.
        assertEquals("等待接听", ((TextView) window.findViewById(R.id.avchat_video_timeaaa)).getText().toString());
        phone.settle(2000);   // the patient answers: the window's timer runs from then
        // The pattern accepts 1 to 9 seconds, leaving slack for when exactly the answer came
        // within the two seconds.
        assertTrue(((TextView) floatWindow().findViewById(R.id.avchat_video_timeaaa)).getText().toString().matches("00:0[1-9]"));

        long now = SystemClock.uptimeMillis();
        // The window is looked up again for each event rather than reusing the earlier reference.
        floatWindow().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatWindow().dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 10, 10, 0));
        phone.settle(1500);
        assertTrue(phone.activity() instanceof AVChatActivity);
        // With the permission withdrawn, minimising must only show a toast and leave the call
        // screen in front.
        ShadowSettings.setCanDrawOverlays(false);
        phone.tap("最小化");
        assertEquals("未获得浮窗权限", phone.toast());
        assertTrue(phone.activity() instanceof AVChatActivity);
        phone.tap("挂断");
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and opens 周婷's consultation under way from the workbench's 问诊 list. */
    private void openChat() {
        // Logs in with the test doctor's phone number and password.
        phone.loginWithPassword("13800000001", "abc12345");
        // Opens the workbench's consultation list, then the row with this illness.
        phone.tap("ll_top_wenzhen").tap("发热一天，体温38.5度");
        // Opening the chat is asynchronous, so this waits up to 5 s for the chat screen and its
        // in-progress state.
        phone.settleUntil(() -> phone.activity() instanceof P2PMessageActivity && phone.texts().contains("问诊中"), 5000);
    }

    /** Logs in and opens 陈华's remote consultation group from its system message. */
    private void openTeamChat() {
        phone.loginWithPassword("13800000001", "abc12345");
        // The consultation invite in the system messages opens the team chat.
        phone.tap("tab_view_new").tap("系统消息").tap("会诊邀请");
        assertTrue(phone.activity() instanceof TeamMessageActivity);
    }

    /** The consultation's tiles: each doctor's name and state. */
    private List<String> tiles() {
        // The tiles are the texts from "我", the first tile, up to but not including the invite
        // button's label; subList throws if either text is absent.
        return phone.texts().subList(phone.texts().indexOf("我"), phone.texts().indexOf("邀请"));
    }

    /** The phone runs the app's bound service: MainActivity's coming bind reaches a FloatVideoWindowService it creates. */
    private static void bindableFloatWindow() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent must match the one the app binds with for the registered binder to be
        // returned.
        Intent intent = new Intent(app, FloatVideoWindowService.class);
        // Robolectric creates the service, and its onBind binder is handed to the shadow
        // application as the answer to binds for this intent.
        FloatVideoWindowService service = Robolectric.buildService(FloatVideoWindowService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FloatVideoWindowService.class), service.onBind(intent));
    }

    /** The floating call window while it shows, or null. */
    private static View floatWindow() {
        // The floating window is added straight to the window manager, so it is found among all
        // root views rather than in an activity.
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            // Only a root that holds the window's audio layout and is still attached counts; a
            // removed window is skipped.
            if (root != null && root.findViewById(R.id.fl_audio) != null && root.isAttachedToWindow()) {
                return root;
            }
        }
        return null;
    }

    /** The seconds of the call record with the label in the chat ("通话时长 00:05" gives 5), or -1. */
    private int seconds(String label) {
        for (String text : phone.texts()) {
            // Only durations under a minute match; the three characters "00:" are skipped, so
            // "通话时长 00:05" has a 5-character label, the parse starts at index 8, and reads "05" as
            // 5.
            if (text.startsWith(label + "00:")) {
                return Integer.parseInt(text.substring(label.length() + 3));
            }
        }
        return -1;
    }

    private static String day() {
        // Today's date as yyyyMMdd in the default time zone, used to build the back end's order
        // numbers.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
