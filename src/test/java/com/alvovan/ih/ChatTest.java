package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.alvovan.ih.ui.message.system.SystemMessageActivity;
import com.alvovan.ih.ui.message.system.adapter.SystemMessageAdapter;
import com.alvovan.ih.ui.mine.setting.AccountBalanceActivity;
import com.alvovan.ih.ui.mine.setting.withdrawal.WithdrawalsRecordActivity;
import com.alvovan.ih.ui.patient.list.PatientListActivity;
import com.alvovan.ih.ui.work.appointment.AppointmentInfoActivity;
import com.alvovan.ih.ui.work.remoteconsultation.RemoteConsultationListActivity;
import com.alvovan.ih.ui.work.transfer.TransferListActivity;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** C1–C10 and S2 (jobs.md §7, §12): the message tab, system messages, the patient chat and its cards, unread counts. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void tearDown() {
        phone.close();
    }

    // ---------------------------------------------------------------- C1

    @Test
    public void C1_theMessageTabListsTheChatsNewestFirstAndARowOpensIt() {
        login();
        openConsultation("头晕乏力三天");
        phone.tap("接诊");
        phone.type("editTextMessage", "请问头晕多久了");
        phone.tap("发送");
        phone.back().back();
        push("ihp2003", "孩子还在发烧");
        phone.tap("tab_view_new");
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("周婷", "孩子还在发烧", "陈华", "请问头晕多久了")));
        assertTrue(texts.indexOf("周婷") < texts.indexOf("陈华"));
        phone.tap("周婷");
        assertChat("ihp2003");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("周婷", "问诊中", "孩子还在发烧")));
        phone.back();
        assertFalse(phone.texts().contains("1"));
    }


    // ---------------------------------------------------------------- C2

    @Test
    public void C2_systemMessagesListNewestFirstAndOneOpensTheChatItIsAbout() {
        login();
        phone.tap("tab_view_new").tap("系统消息");
        assertTrue(phone.activity() instanceof SystemMessageActivity);
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.indexOf("新的问诊订单") >= 0 && texts.indexOf("新的问诊订单") < texts.indexOf("患者向您发起咨询"));
        phone.tap("患者向您发起咨询");
        assertChat("ihp2001");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("在线咨询：陈华", "待接诊，回复后开始计时")));
    }

    @Test
    public void C2_eachKindOfMessageOpensWhatItIsAbout() {
        login();
        phone.tap("tab_view_new").tap("系统消息");
        assertEquals(TeamMessageActivity.class, route("会诊邀请"));
        assertEquals(TeamMessageActivity.class, route("会诊资料已更新"));
        assertEquals(TeamMessageActivity.class, route("会诊群新消息"));
        assertEquals(SystemMessageActivity.class, route("会诊已取消"));
        assertEquals("本次会诊已解散，请重新发起", phone.toast());
        assertEquals(AccountBalanceActivity.class, route("问诊收入到账"));
        assertEquals(PatientListActivity.class, route("新的患者订单"));
        assertEquals(RemoteConsultationListActivity.class, route("会诊申请已通过"));
        assertEquals(P2PMessageActivity.class, route("购药咨询待接诊"));
        assertEquals(P2PMessageActivity.class, route("新的问诊订单"));
    }

    @Test
    public void C2_theNextPageComesOnScrollingAndItsMessagesRouteToo() {
        login();
        phone.tap("tab_view_new").tap("系统消息");
        assertEquals(10, systemMessages().getAdapter().getItemCount() - 1);
        assertEquals(WithdrawalsRecordActivity.class, route("提现成功"));
        assertEquals(TeamMessageActivity.class, route("远程影像会诊"));
        assertEquals(TransferListActivity.class, route("转诊申请"));
        assertEquals(BrowserActivity.class, route("请完善转诊资料"));
        assertEquals(AppointmentInfoActivity.class, route("新的挂号预约"));
        assertEquals(BrowserActivity.class, route("投稿审核通过"));
        assertEquals(SystemMessageActivity.class, route("问诊订单已撤销"));
        assertEquals("订单不存在", phone.toast());
        assertEquals(MainActivity.class, route("抢单已被他人接单"));
    }

    // ---------------------------------------------------------------- C3

    @Test
    public void C3_theChatShowsTheStatePicksUpSendsAndEndsTheConsultation() throws Exception {
        login();
        openConsultation("头晕乏力三天");
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("图文问诊：陈华", "待接诊", "接诊", "未到问诊时间，暂不能发送消息")));
        assertFalse(phone.activity().findViewById(R.id.editTextMessage).isEnabled());
        phone.tap("接诊");
        assertEquals("接诊成功", phone.toast());
        assertTrue(phone.texts().contains("问诊中"));
        assertEquals(1, phone.backend.inquiry("WZ" + day() + "02").get("inquiryStatus").getAsInt());
        phone.type("editTextMessage", "请问头晕多久了").tap("发送");
        phone.putImage("blood-pressure.png", 0xFFCC3333);
        phone.tap("buttonMoreAction").tap("图片").tapItem(0).tap("确定(1/9)");
        List<IMMessage> sent = MsgServiceImpl.getInstance().queryMessageListBlock("ihp2001", SessionTypeEnum.P2P);
        assertEquals(List.of(MsgTypeEnum.text, MsgTypeEnum.image), List.of(sent.get(0).getMsgType(), sent.get(1).getMsgType()));
        push("ihp2001", "三天了，早上最明显");
        assertTrue(phone.texts().containsAll(List.of("请问头晕多久了", "三天了，早上最明显")));
        CustomNotification typing = new CustomNotification();
        typing.setSessionId("ihp2001");
        typing.setContent("{\"id\":1}");
        MsgServiceImpl.getInstance().receiveCustomNotification(typing);
        assertEquals("对方正在输入...", phone.toast());
        phone.tap("buttonMoreAction").tap("结束问诊").tap("确定");
        assertEquals("已结束", phone.toast());
        assertTrue(phone.texts().toString(), phone.texts().contains("本次服务已结束"));
        assertEquals(2, phone.backend.inquiry("WZ" + day() + "02").get("inquiryStatus").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    private void login() {
        phone.loginWithPassword("13800000001", "abc12345");
        assertTrue(phone.activity() instanceof MainActivity);
    }

    /** The workbench's 问诊 list, then the consultation row with the illness. */
    private void openConsultation(String illness) {
        phone.tap("ll_top_wenzhen");
        phone.tap(illness);
        phone.settleUntil(() -> phone.activity() instanceof P2PMessageActivity && !phone.texts().contains("加载中…"), 5000);
    }

    private void assertChat(String account) {
        Activity chat = phone.activity();
        assertTrue(String.valueOf(chat), chat instanceof P2PMessageActivity);
        assertEquals(account, chat.getIntent().getStringExtra("account"));
    }

    /** The system messages' list, the load-more row included. */
    private RecyclerView systemMessages() {
        return phone.activity().findViewById(R.id.rv_list);
    }

    /**
     * Scrolls the system messages to the one with the title (the next page loads at the end), taps
     * it, and comes back: the screen it opened (or the list, or the main screen when it closed).
     */
    private Class<?> route(String title) {
        RecyclerView list = systemMessages();
        SystemMessageAdapter adapter = (SystemMessageAdapter) list.getAdapter();
        for (int i = 0; i < 5 && position(adapter, title) < 0; i++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            phone.settle(1000);
            if (phone.texts().contains("Click to load more")) {
                phone.tap("Click to load more");
            }
        }
        list.scrollToPosition(position(adapter, title));
        phone.settle(500);
        phone.tap(title);
        phone.settle(1000);
        Class<?> opened = phone.activity().getClass();
        if (opened != SystemMessageActivity.class && opened != MainActivity.class) {
            phone.back();
        }
        return opened;
    }

    private static int position(SystemMessageAdapter adapter, String title) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (title.equals(adapter.getData().get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static String day() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** The patient's message, as the IM server delivers it. */
    private void push(String account, String text) {
        MsgServiceImpl.getInstance().receiveMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
        phone.settle(500);
    }

    /** A card the server posts into the patient's chat: the custom message's JSON. */
    private void pushCard(String account, String json) {
        IMMessage card = new IMMessage(account, SessionTypeEnum.P2P, MsgTypeEnum.custom, account);
        card.setAttachment(MsgServiceImpl.getInstance().parseAttachment(json));
        MsgServiceImpl.getInstance().receiveMessage(card);
        phone.settle(500);
    }
}
