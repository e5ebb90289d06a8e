/*
 * Checks the message tab, the system messages and where each one leads, and the patient chat's
 * consultation lifecycle. It also covers the chat's cards (patient info, medical record, check and
 * lab requisitions, prescriptions), full-screen pictures and the unread badge. Incoming traffic is
 * played through the driver's push and pushCard and through MsgServiceImpl's receive methods.
 * Results are read from screen texts, toasts, the top activity, the chat's intent and the back
 * end's inquiry JSON. Most tests log in, then reach a chat either through openConsultation on the
 * workbench list or through openSystemMessage. openSystemMessage pages the system messages until
 * the titled one is loaded. route builds on it to report which screen a message opens and back out
 * of that screen.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.alvovan.ih.ui.message.cases.PatientCasesActivity;
import com.alvovan.ih.ui.message.inspection.CheckInfoActivity;
import com.alvovan.ih.ui.message.inspection.InspectionActivity;
import com.alvovan.ih.ui.message.inspection.SupplementInspectionActivity;
import com.alvovan.ih.ui.message.system.SystemMessageActivity;
import com.alvovan.ih.ui.message.system.adapter.SystemMessageAdapter;
import com.alvovan.ih.ui.message.visits.VisitsInfoActivity;
import com.alvovan.ih.ui.mine.setting.AccountBalanceActivity;
import com.alvovan.ih.ui.mine.setting.withdrawal.WithdrawalsRecordActivity;
import com.alvovan.ih.ui.patient.list.PatientListActivity;
import com.alvovan.ih.ui.work.appointment.AppointmentInfoActivity;
import com.alvovan.ih.ui.work.remoteconsultation.RemoteConsultationListActivity;
import com.alvovan.ih.ui.work.transfer.TransferListActivity;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.google.gson.JsonObject;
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
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** C1–C10 and S2 (jobs.md §7, §12): the message tab, system messages, the patient chat and its cards, unread counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ChatTest {

    /** A small picture (what the signature canvas hands over). */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mNwa9pCEmIY1TCqYfhqAACXG3wQdqkQfwAAAABJRU5ErkJggg==";

    /**
     * JUnit creates a fresh instance per test, so each test gets its own driver.
     */
    private final AppDriver phone = new AppDriver();

    @After
    public void tearDown() {
        // Closes the driver after every test, passed or failed.
        phone.close();
    }

    // ---------------------------------------------------------------- C1

    @Test
    public void C1_theMessageTabListsTheChatsNewestFirstAndARowOpensIt() {
        login();
        openConsultation("头晕乏力三天");
        // Picking up the consultation enables the input box, which stays disabled before it (see
        // C3).
        phone.tap("接诊");
        phone.type("editTextMessage", "请问头晕多久了");
        phone.tap("发送");
        // Two backs leave the chat and the consultation list for the main screen.
        phone.back().back();
        // A message pushed from the patient's account makes that chat the most recent one.
        phone.push("ihp2003", "孩子还在发烧");
        phone.tap("tab_view_new");
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("周婷", "孩子还在发烧", "陈华", "请问头晕多久了")));
        // Newest first: the chat that just received a message sits above the one the doctor wrote
        // to earlier.
        assertTrue(texts.indexOf("周婷") < texts.indexOf("陈华"));
        phone.tap("周婷");
        assertChat("ihp2003");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("周婷", "问诊中", "孩子还在发烧")));
        phone.back();
        // Opening the chat cleared its unread count, so no "1" badge is left on the list.
        assertFalse(phone.texts().contains("1"));
        // A team message from another doctor's account, addressed to the consultation group's
        // session id; receiveMessage delivers it as if it came from the server.
        IMMessage team = MessageBuilder.createTextMessage("tmRC202405200001", SessionTypeEnum.Team, "请各位专家发表意见");
        team.setFromAccount("ihd1301");
        MsgServiceImpl.getInstance().receiveMessage(team);
        // The settle lets the chat list refresh before the group's row is tapped.
        phone.settle(500).tap("远程会诊-陈华");
        assertTrue(phone.activity() instanceof TeamMessageActivity);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("远程会诊：陈华", "请各位专家发表意见")));
    }


    // ---------------------------------------------------------------- C2

    @Test
    public void C2_systemMessagesListNewestFirstAndOneOpensTheChatItIsAbout() {
        login();
        phone.tap("tab_view_new").tap("系统消息");
        assertTrue(phone.activity() instanceof SystemMessageActivity);
        List<String> texts = phone.texts();
        // The >= 0 check matters: a missing first title would give -1, which is less than any
        // index and would pass on its own.
        assertTrue(texts.toString(), texts.indexOf("新的问诊订单") >= 0 && texts.indexOf("新的问诊订单") < texts.indexOf("患者向您发起咨询"));
        phone.tap("患者向您发起咨询");
        assertChat("ihp2001");
        // A chat opened this way waits to be picked up; the timer starts with the doctor's first
        // reply.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("在线咨询：陈华", "待接诊，回复后开始计时")));
    }

    @Test
    public void C2_eachKindOfMessageOpensWhatItIsAbout() {
        login();
        phone.tap("tab_view_new").tap("系统消息");
        // route reports the screen each message opens, one title at a time.
        assertEquals(TeamMessageActivity.class, route("会诊邀请"));
        assertEquals(TeamMessageActivity.class, route("会诊资料已更新"));
        assertEquals(TeamMessageActivity.class, route("会诊群新消息"));
        // A cancelled consultation opens nothing: the list stays in front and a toast explains
        // why.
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
        // The first page holds 10 messages; the minus one drops the load-more row.
        assertEquals(10, systemMessages().getAdapter().getItemCount() - 1);
        // These titles are not on the first page, so openSystemMessage loads further pages before
        // tapping.
        assertEquals(WithdrawalsRecordActivity.class, route("提现成功"));
        assertEquals(TeamMessageActivity.class, route("远程影像会诊"));
        assertEquals(TransferListActivity.class, route("转诊申请"));
        assertEquals(BrowserActivity.class, route("请完善转诊资料"));
        assertEquals(AppointmentInfoActivity.class, route("新的挂号预约"));
        assertEquals(BrowserActivity.class, route("投稿审核通过"));
        // A revoked order also stays on the list, with its own toast.
        assertEquals(SystemMessageActivity.class, route("问诊订单已撤销"));
        assertEquals("订单不存在", phone.toast());
        // This message closes the list and lands on the main screen, which route does not back out
        // of.
        assertEquals(MainActivity.class, route("抢单已被他人接单"));
    }

    // ---------------------------------------------------------------- C3

    @Test
    public void C3_theChatShowsTheStatePicksUpSendsAndEndsTheConsultation() throws Exception {
        login();
        openConsultation("头晕乏力三天");
        List<String> texts = phone.texts();
        // Before pickup the chat shows the waiting state, the pickup button and a notice that
        // messages cannot be sent yet.
        assertTrue(texts.toString(), texts.containsAll(List.of("图文问诊：陈华", "待接诊", "接诊", "未到问诊时间，暂不能发送消息")));
        assertFalse(phone.activity().findViewById(R.id.editTextMessage).isEnabled());
        phone.tap("接诊");
        assertEquals("接诊成功", phone.toast());
        assertTrue(phone.texts().contains("问诊中"));
        // The order is WZ, today's date and serial 02; its status becomes 1 on pickup and 2 once
        // the consultation ends.
        assertEquals(1, phone.backend.inquiry("WZ" + day() + "02").get("inquiryStatus").getAsInt());
        phone.type("editTextMessage", "请问头晕多久了").tap("发送");
        // Saves a picture with the given colour where the image picker finds it.
        phone.putImage("blood-pressure.png", 0xFFCC3333);
        // tapItem(0) picks the first picture, and the picker's confirm label counts 1 of 9.
        phone.tap("buttonMoreAction").tap("图片").tapItem(0).tap("确定(1/9)");
        // The sent messages, in the order sent: text first, then the image.
        List<IMMessage> sent = MsgServiceImpl.getInstance().queryMessageListBlock("ihp2001", SessionTypeEnum.P2P);
        assertEquals(List.of(MsgTypeEnum.text, MsgTypeEnum.image), List.of(sent.get(0).getMsgType(), sent.get(1).getMsgType()));
        phone.push("ihp2001", "三天了，早上最明显");
        assertTrue(phone.texts().containsAll(List.of("请问头晕多久了", "三天了，早上最明显")));
        // A custom notification for the session whose content has id 1 is taken as the patient
        // typing and shown as a toast.
        CustomNotification typing = new CustomNotification();
        typing.setSessionId("ihp2001");
        typing.setContent("{\"id\":1}");
        MsgServiceImpl.getInstance().receiveCustomNotification(typing);
        assertEquals("对方正在输入...", phone.toast());
        // Ending goes through the more-actions panel and a confirmation dialog.
        phone.tap("buttonMoreAction").tap("结束问诊").tap("确定");
        assertEquals("已结束", phone.toast());
        assertTrue(phone.texts().toString(), phone.texts().contains("本次服务已结束"));
        assertEquals(2, phone.backend.inquiry("WZ" + day() + "02").get("inquiryStatus").getAsInt());
    }

    @Test
    public void C3_aPharmacyConsultationIsPickedUpRefusedOrAgreedTo() {
        login();
        phone.tap("tab_view_new").tap("系统消息");
        // The pharmacy consultation is reached from its system message.
        openSystemMessage("购药咨询待接诊");
        assertChat("ihp2012");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("购药咨询：黄磊", "待接诊", "接诊", "拒绝")));
        phone.tap("接诊");
        assertEquals("接诊成功", phone.toast());
        assertTrue(phone.texts().contains("问诊中"));
        // Once it is picked up, the chat offers no agree button.
        assertFalse(phone.texts().contains("同意"));
        phone.back();
        // A second pharmacy consultation is refused instead, which ends its service.
        openSystemMessage("新的购药咨询");
        phone.tap("拒绝");
        assertEquals("已拒绝", phone.toast());
        assertTrue(phone.texts().toString(), phone.texts().contains("本次服务已结束"));
        phone.back().back();
        // A third patient's pharmacy chat, already under way, is opened from the message tab after
        // a push puts it there.
        phone.push("ihp2011", "药什么时候寄出");
        phone.tap("tab_view_new").tap("安然");
        // That consultation is in progress yet still shows the agree button.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("购药咨询：安然", "问诊中", "同意")));
        // Agreeing shows a toast and removes the button.
        phone.tap("同意");
        assertEquals("已同意", phone.toast());
        assertFalse(phone.texts().contains("同意"));
    }

    @Test
    public void C3_aMyPatientsOrderStartsWithTheFirstReplyAndItsServiceEnds() {
        login();
        phone.tap("tab_view_new").tap("系统消息");
        openSystemMessage("患者向您发起咨询");
        // For a my-patients order the input box is enabled at once, with no pickup step.
        assertTrue(phone.activity().findViewById(R.id.editTextMessage).isEnabled());
        phone.type("editTextMessage", "您好，我是张医生").tap("发送");
        // The first reply starts the consultation; the settle lets the state change show.
        phone.settle(1000);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("问诊中", "您好，我是张医生")));
        // Such an order is ended with the end-service action, after which the input box is
        // disabled again.
        phone.tap("buttonMoreAction").tap("结束服务").tap("确定");
        assertEquals("已结束", phone.toast());
        assertTrue(phone.texts().contains("本次服务已结束"));
        assertFalse(phone.activity().findViewById(R.id.editTextMessage).isEnabled());
    }

    // ---------------------------------------------------------------- C4

    @Test
    public void C4_thePatientInfoCardOpensTheConsultationsIntake() {
        login();
        openConsultation("发热一天，体温38.5度");
        // A type 201 card carries the patient's details and the order number built from today's
        // date and serial 01.
        phone.pushCard("ihp2003", "{\"type\":201,\"patientName\":\"周婷\",\"gender\":\"女\",\"age\":\"8岁\",\"illness\":\"发热一天，体温38.5度\",\"orderNo\":\"WZ" + day() + "01\"}");
        assertTrue(phone.texts().containsAll(List.of("周婷", "女", "8岁")));
        // Tapping the card's body opens the consultation's intake.
        phone.tap("ll_main");
        assertTrue(phone.activity() instanceof VisitsInfoActivity);
        // screen() also reads texts scrolled out of sight, which the intake's details may be.
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.containsAll(List.of("发热一天，体温38.5度", "26kg", "128cm", "汉族", "B型", "布洛芬")));
    }

    // ---------------------------------------------------------------- C5, C6

    @Test
    public void C5_theWriteCardAsksForTheSignatureThenTheRecordIsSubmitted() throws Exception {
        login();
        openConsultation("头晕乏力三天");
        // A type 210 card asks the doctor to write the electronic record for its order.
        phone.pushCard("ihp2001", "{\"type\":210,\"orderNo\":\"WZ202405040002\",\"msg\":\"问诊已结束，请填写电子病历\"}");
        phone.tap("rl_top");
        // With no signature set, tapping the card prompts for one instead of opening the record.
        assertTrue(phone.texts().contains("您未设置签名，请完成签名设置后再提交。"));
        // Signs on the web page, which leads back to the chat.
        signOnTheWebPage();
        phone.tap("rl_top");
        assertTrue(phone.activity() instanceof PatientCasesActivity);
        // The record page opens filled from the order: patient, record number, consultation kind,
        // doctor and complaint.
        assertTrue(screen().toString(), screen().containsAll(List.of("电子病历", "陈华", "MC00012001", "视频问诊", "张明", "高血压复诊，血压控制欠佳")));
        phone.tap("bt_submitases");
        // Submitting with an empty diagnosis is refused with a toast.
        assertEquals("诊断及处置意见不能为空", phone.toast());
        phone.type("ed_main2", "高血压2级，加用氨氯地平");
        phone.putImage("ecg.png", 0xFF33AA66);
        // Attaches the saved picture through the record's picture list.
        phone.tap("rv_list2/iv_cases").tapItem(0).tap("确定(1/9)");
        phone.tap("bt_submitases");
        // Before submitting, a dialog warns that the record cannot be changed afterwards.
        assertTrue(phone.texts().contains("电子病历提交后，不允许修改"));
        phone.tap("确认");
        // Uploading and submitting can take a while, so this waits up to 10 s for the return to
        // the chat.
        phone.settleUntil(() -> phone.activity() instanceof P2PMessageActivity, 10000);
        assertEquals("提交成功", phone.toast());
        JsonObject record = phone.backend.inquiry("WZ202405040002").getAsJsonObject("record");
        assertEquals("高血压2级，加用氨氯地平", record.get("diagnosis").getAsString());
        // The annex list holds the uploaded picture's remote address under the doctor's upload
        // path, not the local file.
        assertTrue(record.toString(), record.getAsJsonArray("disposalAnnexList").get(0).getAsString().startsWith("https://cdn.clinic.example/doctor/1001/"));
    }

    @Test
    public void C5_aClosedOrderOrASubmittedRecordIsNotWrittenAgain() throws Exception {
        login();
        // A push puts this patient's ended chat on the message tab so it can be opened.
        phone.push("ihp2002", "谢谢医生");
        phone.tap("tab_view_new").tap("刘洋");
        assertTrue(phone.texts().toString(), phone.texts().contains("本次服务已结束"));
        // A write card for this closed order only toasts and stays in the chat.
        phone.pushCard("ihp2002", "{\"type\":210,\"orderNo\":\"WZ202405030001\"}");
        phone.tap("rl_top");
        assertEquals("订单已关闭", phone.toast());
        assertTrue(phone.activity() instanceof P2PMessageActivity);
        phone.back().back();
        openConsultation("头晕乏力三天");
        // The same order's card sent into another chat gets past the closed check but reaches a
        // record already submitted.
        phone.pushCard("ihp2001", "{\"type\":210,\"orderNo\":\"WZ202405030001\"}");
        phone.tap("rl_top");
        signOnTheWebPage();
        phone.tap("rl_top");
        phone.type("ed_main2", "改一下诊断").tap("bt_submitases").tap("确认");
        // The submit is refused, and the back end keeps the diagnosis it already had.
        assertEquals("电子病历已提交，不允许修改", phone.toast());
        assertEquals("急性支气管炎，予止咳化痰治疗，多饮水",
                phone.backend.inquiry("WZ202405030001").getAsJsonObject("record").get("diagnosis").getAsString());
    }

    @Test
    public void C6_theCaseCompleteCardShowsTheSubmittedRecordReadOnly() {
        login();
        openConsultation("头晕乏力三天");
        // A type 207 card reports a completed record for an order.
        phone.pushCard("ihp2001", "{\"type\":207,\"msg\":\"电子病历已完成\",\"orderNo\":\"WZ202405030001\",\"to\":\"ihp2002\"}");
        assertTrue(phone.texts().contains("电子病历已完成"));
        // Tapping it opens that order's record with its submitted contents.
        phone.tap("rl_top");
        assertTrue(phone.activity() instanceof PatientCasesActivity);
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.containsAll(List.of("刘洋", "1992-07-08", "急性支气管炎，予止咳化痰治疗，多饮水", "反复咳嗽两周，夜间加重")));
        // Read-only: the diagnosis field cannot take focus and the submit bar is hidden.
        assertFalse(phone.activity().findViewById(R.id.ed_main2).isFocusable());
        assertEquals(View.GONE, phone.activity().findViewById(R.id.rl_bottom).getVisibility());
    }

    // ---------------------------------------------------------------- C7

    @Test
    public void C7_theCheckAndLabCardsOpenTheirRequisitions() {
        login();
        openConsultation("头晕乏力三天");
        // A type 204 card lists the checks of a requisition; its count must read 2 for the two
        // entries.
        phone.pushCard("ihp2001", "{\"type\":204,\"name\":\"陈华\",\"orderNo\":\"JC202405060001\",\"checks\":[{\"checkName\":\"胸部CT平扫\"},{\"checkName\":\"心电图\"}],\"checkTime\":\"2024-05-06 10:30:00\"}");
        assertTrue(phone.texts().containsAll(List.of("共2项检查", "胸部CT平扫", "心电图")));
        // Tapping the card's link opens the requisition with its purpose, notes and validity.
        phone.tap("ll_to_check_info");
        assertTrue(phone.activity() instanceof CheckInfoActivity);
        assertTrue(screen().toString(), screen().containsAll(List.of("陈华", "排查肺部感染", "检查前请取下金属饰品", "7天")));
        phone.back();
        // A type 208 card is a lab requisition and opens the same screen, titled as a lab
        // requisition.
        phone.pushCard("ihp2001", "{\"type\":208,\"name\":\"刘洋\",\"orderNo\":\"JY202405070001\",\"checks\":[{\"checkName\":\"血常规\"},{\"checkName\":\"C反应蛋白\"}],\"checkTime\":\"2024-05-07 09:15:00\"}");
        phone.tap("ll_to_check_info");
        assertTrue(phone.activity() instanceof CheckInfoActivity);
        assertTrue(screen().toString(), screen().containsAll(List.of("检验申请单", "刘洋", "血常规", "C反应蛋白", "3天")));
    }

    // ---------------------------------------------------------------- C8

    @Test
    public void C8_aCheckIsPickedSupplementedAndRequestedThenListed() {
        login();
        openConsultation("发热一天，体温38.5度");
        phone.tap("buttonMoreAction").tap("检查单");
        assertTrue(phone.activity() instanceof InspectionActivity);
        assertTrue(phone.texts().containsAll(List.of("选择项目", "胸部CT平扫", "腹部B超", "心电图")));
        // Typing into the search filters the list, dropping items that do not match.
        phone.type("ed_patient", "B超");
        assertFalse(phone.texts().contains("心电图"));
        // Selects the one item left and moves on to the supplement page.
        phone.tap("iv_inspection_select").tap("下一步");
        assertTrue(phone.activity() instanceof SupplementInspectionActivity);
        // The supplement and the notes are both needed for a check; C8's second test shows a check
        // without notes stays put.
        phone.type("ed_supplement", "腹痛待查").type("ed_matters", "检查前空腹8小时").tap("开立申请单");
        // Creating the requisition returns to the patient's chat.
        assertEquals("创建成功", phone.toast());
        assertChat("ihp2003");
        // Three backs lead from the chat to the main screen, where the check-and-lab list is
        // opened.
        phone.back().back().back();
        phone.tap("检查检验");
        RecyclerView list = phone.activity().findViewById(R.id.rvList);
        // The list must hold four requisitions once the new one is added.
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> texts = phone.texts();
        // The new requisition takes the next serial for today, 02; its number is the text right
        // after its label.
        assertEquals("JC" + day() + "02", texts.get(texts.indexOf("申请单号") + 1));
        // Reading index 2 relies on the patient line coming third among the list's texts.
        assertEquals("周婷 女 8岁", texts.get(2));
    }

    @Test
    public void C8_nothingPickedOrACheckWithoutItsNotesGoesNowhereALabGoesStraightOut() {
        login();
        openConsultation("发热一天，体温38.5度");
        phone.tap("buttonMoreAction").tap("检查单");
        // With nothing picked, the next step does not leave the picking page.
        phone.tap("下一步");
        assertTrue(phone.activity() instanceof InspectionActivity);
        phone.tap("iv_inspection_select").tap("下一步");
        // Without the notes, the check is not created and the supplement page stays.
        phone.type("ed_supplement", "胸痛待查").tap("开立申请单");
        assertTrue(phone.activity() instanceof SupplementInspectionActivity);
        // Two backs return to the chat, from where the lab requisition is started.
        phone.back().back();
        phone.tap("检验单");
        assertTrue(phone.texts().containsAll(List.of("血常规", "开立申请单")));
        // A lab goes straight from the picking page to creation, with no supplement page.
        phone.tap("iv_inspection_select").tap("开立申请单");
        assertEquals("创建成功", phone.toast());
        assertChat("ihp2003");
    }

    // ---------------------------------------------------------------- C9

    @Test
    public void C9_thePrescriptionCardsOpenThePrescriptionPages() {
        login();
        openConsultation("头晕乏力三天");
        String detail = "https://rx-prescription-mobile.example/index.html?fromPage=prescriptiondetail&id=CF202405060001"
                + "&applyDoctorHospitalId=1&origin=INTERNET_STANDARD_CONSULTATION";
        // A type 212 prescription card; its count must read 1 for its one drug.
        phone.pushCard("ihp2001", "{\"type\":212,\"orderNo\":\"CF202405060001\",\"patientName\":\"陈华\",\"presTime\":\"2024-05-06 10:40:00\",\"num\":1,"
                + "\"drugs\":[{\"drugName\":\"硝苯地平控释片\",\"spec\":\"30mg*7片\",\"drugNum\":2}]}");
        assertTrue(phone.texts().contains("共1种药品"));
        phone.tap("ll_to_check_info");
        // The card opens the prescription detail page built from the card's order number.
        assertEquals(detail, phone.loadedUrl());
        phone.back();
        // A type 5300 card with the same order opens the same detail page, though its num is a
        // string here, not a number.
        phone.pushCard("ihp2001", "{\"type\":5300,\"orderNo\":\"CF202405060001\",\"patientName\":\"陈华\",\"time\":\"2024-05-06 10:40:00\",\"num\":\"1\","
                + "\"drugs\":[{\"drugName\":\"硝苯地平控释片\",\"spec\":\"30mg*7片\",\"drugNum\":2}]}");
        phone.tap("ll_to_check_info");
        assertEquals(detail, phone.loadedUrl());
        phone.back();
        String page = "https://rx-prescription-mobile.example/index.html?fromPage=doctor&id=CF202405060001";
        // A type 5301 card carries its own page address in doctorUrl, and tapping it opens that
        // address as given.
        phone.pushCard("ihp2001", "{\"type\":5301,\"patientName\":\"陈华\",\"sex\":\"男\",\"age\":\"45\",\"patientDesc\":\"高血压复诊\",\"doctorUrl\":\"" + page
                + "\",\"list\":[{\"drugName\":\"硝苯地平控释片\",\"spec\":\"30mg*7片\",\"drugNum\":2}]}");
        // The card's patient line joins name, sex and age with "岁" added.
        assertTrue(phone.texts().contains("陈华 男 45岁"));
        phone.tap("rl_card");
        assertEquals(page, phone.loadedUrl());
    }

    // ---------------------------------------------------------------- C10

    @Test
    public void C10_aPictureMessageOpensFullScreen() throws Exception {
        login();
        openConsultation("发热一天，体温38.5度");
        // Saves a picture of a known colour so the viewer's pixels can be checked against it.
        File photo = phone.putImage("rash.png", 0xFFE0A0A0);
        // The picture arrives as an image message from the patient's account.
        MsgServiceImpl.getInstance().receiveMessage(MessageBuilder.createImageMessage("ihp2003", SessionTypeEnum.P2P, photo, null));
        phone.settle(1000);
        phone.tap("message_item_thumb_thumbnail");
        assertTrue(phone.activity() instanceof WatchMessagePictureActivity);
        ImageView full = phone.activity().findViewById(R.id.watch_image_view);
        // The full-screen image's first pixel having the saved colour shows the viewer loaded this
        // very file.
        assertEquals(0xFFE0A0A0, ((BitmapDrawable) full.getDrawable()).getBitmap().getPixel(0, 0));
        // Tapping the full-screen image closes it and returns to the chat.
        phone.tap("watch_image_view");
        assertChat("ihp2003");
    }

    // ---------------------------------------------------------------- S2

    @Test
    public void S2_pushedMessagesAndSystemNoticesRaiseTheBadgeAndReadingClearsIt() {
        login();
        IMMessage mine = MessageBuilder.createTextMessage("ihp2001", SessionTypeEnum.P2P, "医生，我又头晕了");
        // This remote extension tags the message as a my-patients message; it still counts towards
        // the badge.
        mine.setRemoteExtension(Map.of("IM_MESSAGE_TYPE", "MY_DOCTOR"));
        MsgServiceImpl.getInstance().receiveMessage(mine);
        phone.push("ihp2003", "体温降了");
        // Two incoming messages give a badge of 2 on the message tab.
        assertEquals(List.of("消息", "2"), badge());
        CustomNotification notice = new CustomNotification();
        // A custom notification with no session and type 999 counts as a system notice, raising
        // the badge to 3.
        notice.setContent("{\"type\":\"999\"}");
        MsgServiceImpl.getInstance().receiveCustomNotification(notice);
        phone.settle(500);
        assertEquals(List.of("消息", "3"), badge());
        phone.tap("tab_view_new");
        // The system messages row shows its own unread mark.
        assertTrue(phone.activity().findViewById(R.id.tv_system_unread).isShown());
        // Opening the system messages clears the notice's unread count.
        phone.tap("系统消息").back();
        assertEquals(List.of("消息", "2"), badge());
        assertFalse(phone.activity().findViewById(R.id.tv_system_unread).isShown());
        // Opening the chat clears its one unread message.
        phone.tap("周婷").back();
        assertEquals(List.of("消息", "1"), badge());
        phone.tap("系统消息");
        // Opening the remaining patient's chat through its system message clears the last unread
        // message, leaving the tab with its name only.
        openSystemMessage("患者向您发起咨询");
        phone.back().back();
        assertEquals(List.of("消息"), badge());
        // messages that came while offline arrive in one batch: each one counts
        IMMessage again = MessageBuilder.createTextMessage("ihp2001", SessionTypeEnum.P2P, "还是头晕");
        again.setRemoteExtension(Map.of("IM_MESSAGE_TYPE", "MY_DOCTOR"));
        IMMessage more = MessageBuilder.createTextMessage("ihp2001", SessionTypeEnum.P2P, "有点恶心");
        more.setRemoteExtension(Map.of("IM_MESSAGE_TYPE", "MY_DOCTOR"));
        // receiveMessages delivers both in one call, and each must count, bringing the badge to 2.
        MsgServiceImpl.getInstance().receiveMessages(List.of(again, more));
        phone.settle(500);
        assertEquals(List.of("消息", "2"), badge());
    }

    // ---------------------------------------------------------------- helpers

    private void login() {
        // Logs in with the test doctor's phone number and password.
        phone.loginWithPassword("13800000001", "abc12345");
        // A successful login lands on the main screen.
        assertTrue(phone.activity() instanceof MainActivity);
    }

    /** The workbench's 问诊 list, then the consultation row with the illness. */
    private void openConsultation(String illness) {
        // Opens the workbench's consultation list, then the row with this illness.
        phone.tap("ll_top_wenzhen");
        phone.tap(illness);
        // Waits up to 5 s for the chat to be in front and its loading notice to be gone.
        phone.settleUntil(() -> phone.activity() instanceof P2PMessageActivity && !phone.texts().contains("加载中…"), 5000);
    }

    private void assertChat(String account) {
        Activity chat = phone.activity();
        assertTrue(String.valueOf(chat), chat instanceof P2PMessageActivity);
        // The chat's intent carries the partner's account under "account", which tells which chat
        // opened.
        assertEquals(account, chat.getIntent().getStringExtra("account"));
    }

    /** Sets the doctor's signature from the write card's prompt: 去设置 opens the canvas page, which saves it. */
    private void signOnTheWebPage() throws Exception {
        // 去设置 on the signature prompt opens the canvas web page.
        phone.tap("去设置");
        assertTrue(phone.activity() instanceof BrowserActivity);
        // Plays the page calling the native bridge to save the signature: a callback name and the
        // picture as a base64 PNG data URL.
        phone.bridge("saveImageForSign", "{\"callback\":\"onSaved\",\"data\":\"data:image/png;base64," + PNG + "\"}");
        // Saving leads back to the chat; this waits up to 10 s for it.
        phone.settleUntil(() -> phone.activity() instanceof P2PMessageActivity, 10000);
        assertEquals("保存成功", phone.toast());
    }

    /** The texts of the whole top screen, those scrolled out of sight included. */
    private List<String> screen() {
        List<String> out = new ArrayList<>();
        // Walks every TextView under the decor view, whether shown or not; empty ones are skipped
        // and the rest trimmed.
        for (TextView t : AppDriver.views(phone.activity().getWindow().getDecorView(), TextView.class)) {
            if (t.getText().length() > 0) {
                out.add(t.getText().toString().trim());
            }
        }
        return out;
    }

    /** The texts of the 消息 tab: its name and the unread count, when there is one. */
    private List<String> badge() {
        List<String> out = new ArrayList<>();
        for (TextView t : AppDriver.views(phone.activity().findViewById(R.id.tab_view_new), TextView.class)) {
            // Only shown, non-empty texts count, so a hidden badge leaves just the tab's name,
            // e.g. ["消息"].
            if (t.isShown() && t.getText().length() > 0) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The system messages' list, the load-more row included. */
    private RecyclerView systemMessages() {
        // Its adapter is the SystemMessageAdapter that openSystemMessage searches.
        return phone.activity().findViewById(R.id.rv_list);
    }

    /**
     * Scrolls the system messages to the one with the title (the next page loads at the end), taps
     * it, and comes back: the screen it opened (or the list, or the main screen when it closed).
     */
    private Class<?> route(String title) {
        openSystemMessage(title);
        Class<?> opened = phone.activity().getClass();
        // Only a newly opened screen is backed out of; the list, or the main screen when the list
        // closed, stays in front.
        if (opened != SystemMessageActivity.class && opened != MainActivity.class) {
            phone.back();
        }
        return opened;
    }

    /** Taps the system message with the title, scrolling to it (the next page loads at the end). */
    private void openSystemMessage(String title) {
        RecyclerView list = systemMessages();
        SystemMessageAdapter adapter = (SystemMessageAdapter) list.getAdapter();
        // Searches the adapter's data for up to five rounds; each round scrolls to the last row,
        // waits and taps the load-more row if shown, so the next page loads.
        for (int i = 0; i < 5 && position(adapter, title) < 0; i++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            phone.settle(1000);
            if (phone.texts().contains("Click to load more")) {
                phone.tap("Click to load more");
            }
        }
        // Scrolls the found row into view so its title can be tapped.
        list.scrollToPosition(position(adapter, title));
        phone.settle(500);
        phone.tap(title);
        // Waits up to 5 s for whatever the message opened to finish loading.
        phone.settleUntil(() -> !phone.texts().contains("加载中…"), 5000);
    }

    private static int position(SystemMessageAdapter adapter, String title) {
        // Searches the loaded data rather than the views, so rows that are not laid out are found
        // too; the first row with the title wins, and -1 means none is loaded.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (title.equals(adapter.getData().get(i).getTitle())) {
                return i;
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
