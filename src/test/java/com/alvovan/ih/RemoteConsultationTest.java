/*
 * Drives remote consultation, imaging and ECG orders, their team chat and the payment screens
 * through an AppDriver, and checks both the screen and the stored order records. Each test logs in
 * itself through openList. The tap, toast and shows helpers poll the screen in 250 ms steps, up to
 * 20 times, before they act or assert, so slow loads do not fail a step at once. Order records are
 * reached by reflection, along phone.backend → store → seed. This lets the tests read members,
 * status and attachments, and also change values such as proposalType, payStatus or payPrice in
 * the middle of a test to steer the app. rowView locates a button inside the list row that shows a
 * given order number.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aries.ui.view.tab.SlidingTabLayout;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.alvovan.ih.ui.message.visits.VisitsInfoActivity;
import com.alvovan.ih.ui.pay.PayActivity;
import com.alvovan.ih.ui.work.pdf.PdfActivity;
import com.alvovan.ih.ui.work.remoteconsultation.CreateRemoteConsultationActivity;
import com.alvovan.ih.ui.work.remoteconsultation.RemoteConsultationListActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** R1-R9 and Pay1 (jobs.md §4 and §10): remote consultation, imaging and ECG orders, the team chat, payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RemoteConsultationTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own driver.
     */
    private final AppDriver phone = new AppDriver();

    /** A new process: the guard against double taps starts afresh (the clock restarts with each test). */
    @After
    public void tearDown() {
        phone.close();
    }

    // ---------------------------------------------------------------- R1

    @Test
    public void R1_theTabsFilterTheOrdersByStatusAndEachRowShowsItsButtons() {
        // The list opens on 全部, where unpaid, finished and other orders appear together, each row
        // with the buttons that fit its state.
        openList();
        assertTrue(phone.activity() instanceof RemoteConsultationListActivity);
        shows("远程会诊", "刘洋 女 32岁", "待支付", "RC202405210002", "取消订单", "立即支付", "李娜 女 52岁", "已完成", "查看结论");

        tab("待支付");
        shows("刘洋 女 32岁");
        assertFalse(phone.texts().contains("李娜 女 52岁"));
        tab("会诊中");
        // A row on 会诊中 shows the team and department, plus both a refund button and the entry to
        // the chat.
        shows("吴芳 女 29岁", "心脑血管MDT团队 心血管内科", "申请退单", "进入会诊");
        assertFalse(phone.texts().contains("刘洋 女 32岁"));
        tab("已取消");
        shows("王伟 男 60岁", "已取消");
        assertFalse(phone.texts().contains("进入会诊"));
    }

    @Test
    public void R1_imagingAndEcgListsShowTheirOwnOrdersAndNumbers() {
        openList();
        // Going back from the list leads to the screen with the imaging and ECG tiles. Each of
        // their lists shows its own number label (影像编号 or 心电编号) and not the consultation orders.
        phone.back();
        tap("远程影像");
        phone.settle(2000);
        shows("远程影像", "冯刚 男 63岁", "影像编号", "YX2003", "立即支付");
        assertFalse(phone.texts().contains("刘洋 女 32岁"));

        phone.back();
        tap("远程心电");
        phone.settle(2000);
        shows("远程心电", "何静 女 35岁", "心电编号", "XD3001");
        // The ECG list's 待支付 tab is empty and shows its own empty message.
        tab("待支付");
        shows("暂无远程心电订单");
    }

    // ---------------------------------------------------------------- R2

    @Test
    public void R2_createWithDoctorsPicksTheProposalDoctorAndFreeOpensTheTeamChat() {
        openList();
        tap("+新建");
        phone.type("ed_main", "BA2001");
        phone.type("ed_main2", "张三");
        // The dictated text becomes the order's appealDes, as checked below.
        tap("iv_voice");
        dictate("头晕三天");
        tap("+ 添加会诊医生或团队");
        tap("选择医生");
        tap("市第一人民医院");
        tap("心血管内科");
        tap("王建国");
        tap("bt_submit_add");
        tap("提交");
        // After submit, the app asks which of the chosen doctors writes the proposal. Picking 王建国
        // stores him as member index 1, with doctorId 1301 and needWriteProposal 1.
        shows("选择会诊医生", "王建国 主任医师");
        tap("王建国 主任医师");
        tap("确定");
        // A free consultation is created at once with status 1, and the app opens the team chat
        // titled with the patient's name.
        tap("免费会诊");

        toast("创建成功");
        assertTrue(phone.activity() instanceof TeamMessageActivity);
        shows("远程会诊：张三");
        // newestOrder takes the last entry of remoteOrders, so this relies on new orders being
        // appended at the end.
        Object order = newestOrder();
        assertEquals("头晕三天", field(order, "appealDes"));
        assertEquals(1, field(order, "status"));
        Object writer = ((List<?>) field(order, "members")).get(1);
        assertEquals(1301, field(writer, "doctorId"));
        assertEquals(1, field(writer, "needWriteProposal"));
    }

    @Test
    public void R2_anMdtTeamWithDepartmentProposalsPaidOpensThePayment() {
        set(seed("remoteService"), "proposalType", 2);
        // proposalType is changed on the seeded remoteService before login, so the create flow
        // below asks for proposal departments instead of a proposal doctor.
        openList();
        tap("+新建");
        phone.type("ed_main", "BA2002");
        phone.type("ed_main2", "李四");
        phone.type("ed_main3", "多发肺结节，请多学科会诊");
        tap("+ 添加会诊医生或团队");
        tap("选择团队");
        tap("肿瘤MDT团队");
        tap("确定");
        // The team entry shows how many members it has, here 2.
        shows("肿瘤MDT团队", "(2人)");
        tap("提交");
        // The department step groups departments by hospital, and each department shows its member
        // count and names.
        shows("选择建议科室", "省肿瘤医院", "肿瘤内科 （1）", "孙涛、", "市第一人民医院", "放射科 （1）");
        tap("肿瘤内科 （1）");
        tap("确定");
        // A paid consultation opens PayActivity with status 4, and the order keeps the picked team
        // as mdtGroupId 1302.
        tap("付费会诊");

        assertTrue(phone.activity() instanceof PayActivity);
        shows("¥300.00 确认支付");
        Object order = newestOrder();
        assertEquals(4, field(order, "status"));
        assertEquals(1302, field(order, "mdtGroupId"));
    }

    @Test
    public void R2_noProposalStepARefusedNameAndAMissingFieldStopTheCreate() {
        set(seed("remoteService"), "proposalType", 3);
        // With proposalType 3 there is no proposal step, so each valid submit goes straight to the
        // choice between free and paid.
        openList();
        tap("+新建");
        phone.type("ed_main", "BA1001");
        phone.type("ed_main2", "张三");
        tap("+ 添加会诊医生或团队");
        tap("选择医生");
        // the search looks in every hospital of step one
        EditText search = (EditText) view("ed_patient");
        search.setText("刘");
        // The Done action runs the same search the keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.settle(1000);
        shows("刘敏");
        tap("刘敏");
        tap("bt_search_add");
        // The count is taken before the submits; the final check expects exactly one more order,
        // so the two refused submits must have created none.
        int orders = orders().size();

        tap("提交");   // no description: nothing happens
        assertTrue(phone.activity() instanceof CreateRemoteConsultationActivity);
        assertFalse(phone.texts().contains("选择会诊方式"));

        phone.type("ed_main3", "腹痛");
        tap("提交");   // BA1001 is 陈华's record number
        toast("病案号BA1001已登记为其他患者，请核对患者姓名");
        assertFalse(phone.texts().contains("选择会诊方式"));

        phone.type("ed_main2", "陈华");
        tap("提交");   // proposalType 3: straight to free or paid
        tap("免费会诊");
        toast("创建成功");
        assertEquals(orders + 1, orders().size());
        assertEquals(45, field(newestOrder(), "patientAge"));   // 陈华's on record
    }

    // ---------------------------------------------------------------- R3

    @Test
    public void R3_cancelAnUnpaidOrderAndApplyForARefundOfAPaidOne() {
        openList();
        tab("待支付");
        // Cancelling an unpaid order needs a confirmation. It then leaves 待支付 empty and shows up
        // under 已取消.
        tap("取消订单");
        shows("是否取消订单");
        tap("确认");
        toast("申请成功");
        shows("暂无会诊订单");
        tab("已取消");
        shows("刘洋 女 32岁");

        tab("会诊中");
        // For a paid order in consultation the dialog offers to cancel the consultation. The order
        // then shows 审核中 and its reviewStatus becomes 3.
        rowView("RC202405240008", "bt_to_refund").performClick();
        phone.settle(1000);
        shows("请确认是否申请取消当前会诊");
        tap("确认");
        phone.settle(1000);
        toast("申请成功");
        shows("吴芳 女 29岁", "审核中");
        assertEquals(3, field(order("RC202405240008"), "reviewStatus"));
    }

    @Test
    public void R3_aFinishedOrderGoesToRefundReviewAndAReviewOrAnotherDoctorsOrderOffersNone() {
        openList();
        // A finished order's refund has its own wording, and afterwards the row's main button
        // reads 审核中 instead of its earlier label.
        View refund = rowView("RC202405180003", "bt_to_refund");   // 李娜, finished with a conclusion
        refund.performClick();
        phone.settle(1000);
        shows("请确认是否申请退单");
        tap("确认");
        toast("申请成功");
        assertEquals("审核中", ((TextView) rowView("RC202405180003", "bt_to_p2p")).getText().toString());

        tab("会诊中");
        phone.scrollTo("RC202405190005");   // 赵敏: refund under review
        // For an order whose refund is already under review, tapping the button opens no dialog
        // (温馨提示 never appears).
        rowView("RC202405190005", "bt_to_refund").performClick();
        phone.settle(1000);
        assertFalse(phone.texts().contains("温馨提示"));
        phone.scrollTo("RC202405220006");   // 孙强: 张明 is a consultation doctor there
        // The button is hidden when the logged-in doctor only takes part in the consultation.
        assertEquals(View.GONE, rowView("RC202405220006", "bt_to_refund").getVisibility());
    }

    // ---------------------------------------------------------------- R4

    @Test
    public void R4_theConclusionReportIsDownloadedFromTheServerAndSavedToThePhone() throws Exception {
        openList();
        tap("查看结论");
        phone.settle(2000);
        assertTrue(phone.activity() instanceof PdfActivity);
        shows("查看结论", "保存到手机");
        // The report is downloaded to the app cache as pdf/<orderNo>.pdf, and its raw bytes are
        // checked for the PDF header.
        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pdf/RC202405180003.pdf");
        byte[] pdf = Files.readAllBytes(report.toPath());
        assertTrue(new String(pdf, "ISO-8859-1").startsWith("%PDF-"));
        // The test looks for the diagnosis in the bytes as ucs2 hex, the form in which it expects
        // the text to appear in the file.
        assertTrue(new String(pdf, "ISO-8859-1").contains(ucs2("冠心病（稳定型心绞痛）")));
        // The first child of PDFView holds the rendered pages. Rendering can be slow, so the test
        // waits up to 30000 ms for the first page.
        ViewGroup pages = (ViewGroup) phone.view(PDFView.class).getChildAt(0);
        phone.settleUntil(() -> pages.getChildCount() > 0, 30000);
        assertTrue(pages.getChildAt(0) instanceof ImageView);

        tap("保存到手机");
        tap("确认");
        toast("保存成功");
        // The saved copy is named patient name + order number in the public Downloads folder and
        // must match the cached bytes exactly.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "李娜+RC202405180003.pdf");
        assertTrue(java.util.Arrays.equals(pdf, Files.readAllBytes(saved.toPath())));
    }

    // ---------------------------------------------------------------- R5

    @Test
    public void R5_enterTheTeamChatOfTheOrderWithItsMessagesAndTitle() {
        // The message is built for team session tm + order number, from account ihd1301. It is
        // pushed after login, and the chat then shows it along with the one typed below, for a
        // total of two.
        IMMessage pushed = MessageBuilder.createTextMessage("tmRC202405240008", SessionTypeEnum.Team, "请补充头颅MRI");
        pushed.setFromAccount("ihd1301");
        openList();
        MsgServiceImpl.getInstance().receiveMessage(pushed);
        tab("会诊中");
        rowView("RC202405240008", "bt_to_p2p").performClick();
        phone.settle(1500);
        assertTrue(phone.activity() instanceof TeamMessageActivity);
        shows("远程会诊：吴芳", "请补充头颅MRI");

        phone.type("editTextMessage", "已预约明日检查");
        tap("发送");
        shows("已预约明日检查");
        assertEquals(2, MsgServiceImpl.getInstance().queryMessageListBlock("tmRC202405240008", SessionTypeEnum.Team).size());
    }

    @Test
    public void R5_anOrderWithoutATeamShowsTheMessage() {
        openList();
        // The list reopened through to(..., 8) shows an order without a team, so 进入会诊 only toasts
        // and the app stays on the list.
        RemoteConsultationListActivity.to(phone.activity(), 8);
        phone.settle(2000);
        tap("进入会诊");
        toast("TeamId为空");
        assertTrue(phone.activity() instanceof RemoteConsultationListActivity);
    }

    // ---------------------------------------------------------------- R6

    @Test
    public void R6_addADoctorAndATeamThenRemoveAnInvitedDoctor() {
        openTeamChat("RC202405230007");
        tap("参与医生");
        // The member list tells the main doctor from the secondary doctor and offers 添加医生 while
        // the consultation is still open.
        shows("参与医生", "张明", "主诊医生", "刘敏", "次诊医生", "添加医生");

        tap("添加医生");
        tap("选择医生");
        tap("省肿瘤医院");
        tap("肿瘤内科");
        tap("孙涛");
        tap("bt_submit_add");
        toast("添加成功");
        shows("孙涛");

        tap("添加医生");
        tap("选择团队");
        tap("心脑血管MDT团队");
        tap("确定");
        phone.settle(1000);
        toast("添加成功");
        shows("王建国", "赵磊");
        // The order starts with 2 members (张明, 刘敏). Adding 孙涛 and then the two-doctor team (王建国,
        // 赵磊) gives 2 + 1 + 2 = 5.
        assertEquals(5, ((List<?>) field(order("RC202405230007"), "members")).size());

        // The first delete icon shown removes one invited doctor, leaving 4.
        tap("iv_delete");
        toast("删除成功");
        assertEquals(4, ((List<?>) field(order("RC202405230007"), "members")).size());
    }

    @Test
    public void R6_R7_onceConcludedNoDoctorsOrMaterialsCanBeAddedOrRemoved() {
        openTeamChat("RC202405200001");
        tap("参与医生");
        shows("陈静");
        assertNotNull(findShown(phone.window(), "iv_delete"));   // 陈静 was invited: removable
        phone.back();
        set(member("RC202405200001", 1302), "proposalDes", "同意冠心病诊断");
        // The change above marks member 1302's opinion as written. As R8 shows, the conclusion is
        // refused while any member's opinion is missing, so this lets it through.
        tap("会诊意见");
        phone.type("ed_supplement", "冠心病，建议冠脉造影");
        tap("提交");
        toast("提交成功");

        tap("参与医生");
        phone.settle(1000);
        shows("陈静");
        // Once the order is concluded, neither adding nor deleting doctors is offered, and the add
        // button for materials is gone too.
        assertFalse(phone.texts().contains("添加医生"));
        assertEquals(null, findShown(phone.window(), "iv_delete"));
        phone.back();
        tap("补充资料");
        shows("外院心电图一份");
        assertEquals(null, findShown(phone.window(), "bt_add_information"));
    }

    // ---------------------------------------------------------------- R7

    @Test
    public void R7_addSupplementaryTextAndAPictureUploadedThroughOss() throws Exception {
        // The picture must be in the phone's storage before the picker opens.
        phone.putImage("ct.png", 0xFF336699);
        openTeamChat("RC202405230007");
        tap("补充资料");
        shows("暂无补充资料");
        tap("bt_add_information");
        tap("提交");   // no description yet: nothing happens
        shows("填写补充资料");

        phone.type("ed_supplement", "补充一张CT片");
        tap("iv_cases");
        pickFirstPicture();
        tap("提交");
        phone.settle(2000);
        toast("添加成功");
        shows("补充一张CT片");
        // The order had no attachments (暂无补充资料), so the new one is at index 0. Its URL is printed
        // if the prefix check fails.
        Object added = ((List<?>) field(order("RC202405230007"), "attachments")).get(0);
        String url = (String) ((List<?>) field(added, "urls")).get(0);
        assertTrue(url, url.startsWith("https://cdn.clinic.example/doctor/1001/"));
    }

    // ---------------------------------------------------------------- R8

    @Test
    public void R8_aConsultationDoctorWritesTheOpinion() {
        openTeamChat("RC202405220006");
        tap("会诊意见");
        shows("请输入会诊意见");
        tap("提交");   // empty: nothing happens
        shows("请输入会诊意见");
        phone.type("ed_supplement", "建议加做心脏彩超");
        tap("提交");
        toast("提交成功");
        assertEquals("建议加做心脏彩超", field(member("RC202405220006", 1001), "proposalDes"));

        tap("会诊意见");   // written: shown, no more submitting
        shows("建议加做心脏彩超");
        // Once written, the opinion is shown without a submit button.
        assertEquals(null, findShown(phone.window(), "bt_submit_cases"));
    }

    @Test
    public void R8_theApplicantRemindsThenConcludesAndTheListShowsTheConclusion() throws Exception {
        openTeamChat("RC202405200001");
        tap("会诊意见");
        shows("王建国 会诊意见", "考虑冠心病，建议完善冠脉CTA。", "刘敏 会诊意见", "未填写");
        tap("提醒");
        toast("提醒成功");
        // Reminding sets reminded to 1 on the member who has not written yet, 1302.
        assertEquals(1, field(member("RC202405200001", 1302), "reminded"));
        phone.type("ed_supplement", "冠心病");
        tap("提交");   // 刘敏 has not written yet: nothing happens
        // The conclusion is refused while 刘敏's opinion is missing, so status stays at 1.
        assertEquals(1, field(order("RC202405200001"), "status"));

        phone.back();
        phone.back();
        // After two backs the app is off the list, so openTeamChatOf reopens it through the tile
        // without logging in again.
        openTeamChatOf("RC202405230007");
        tap("会诊意见");
        tap("iv_copy");   // takes 刘敏's opinion into the conclusion
        tap("提交");
        toast("提交成功");
        assertEquals("考虑慢性胃炎，建议胃镜检查。", field(order("RC202405230007"), "conclusionDes"));

        phone.back();
        tab("全部");
        phone.scrollTo("RC202405230007");
        View button = rowView("RC202405230007", "bt_to_p2p");
        // Once concluded, the row's main button turns into 查看结论 and opens the new report, which
        // contains the conclusion text.
        assertEquals("查看结论", ((TextView) button).getText().toString());
        button.performClick();
        phone.settle(2000);
        assertTrue(phone.activity() instanceof PdfActivity);
        byte[] pdf = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pdf/RC202405230007.pdf").toPath());
        assertTrue(new String(pdf, "ISO-8859-1").contains(ucs2("考虑慢性胃炎")));
    }

    // ---------------------------------------------------------------- R9

    @Test
    public void R9_theConsultationInfoShowsThePatientRecord() {
        openTeamChat("RC202405200001");
        tap("会诊信息");
        assertTrue(phone.activity() instanceof VisitsInfoActivity);
        // The info screen shows the applicant's request and the patient record, including height,
        // weight and ethnic group.
        shows("会诊信息", "会诊诉求", "胸闷气短两周，活动后加重，请协助明确诊断。", "172cm", "70kg", "汉族");
    }

    // ---------------------------------------------------------------- Pay1

    @Test
    public void Pay1_unpaidTheCountdownEndsInAClosedTradeAndReorderRefillsTheForm() {
        openList();
        // The list reopened through to(..., 7) shows the unpaid imaging order RC202405210103.
        RemoteConsultationListActivity.to(phone.activity(), 7);
        phone.settle(2000);
        set(order("RC202405210103"), "payExpireTime", time(8000));
        // With payExpireTime 8 s ahead, the countdown reads 00分00秒 to 00分08秒. The loop waits up to
        // 60 × 3000 ms for 交易关闭, after which the order's status is 2.
        tap("立即支付");
        assertTrue(phone.activity() instanceof PayActivity);
        shows("支付收银台", "支付剩余时间", "300.00", "¥300.00 确认支付");
        assertTrue(phone.texts().stream().anyMatch(t -> t.matches("00分0[0-8]秒")));
        for (int i = 0; i < 60 && !phone.texts().contains("交易关闭"); i++) {
            phone.settle(3000);
        }
        shows("交易关闭", "支付已超时，请重新下单", "再次下单");
        assertEquals(2, field(order("RC202405210103"), "status"));

        tap("再次下单");   // the imaging order comes back as an imaging order
        phone.settle(1000);
        assertTrue(phone.activity() instanceof CreateRemoteConsultationActivity);
        shows("影像号", "YX2003", "冯刚", "腰椎MRI，请阅片。", "陈静");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void Pay1_paidByTheTestTheSuccessScreenEntersTheChat() {
        openList();
        tap("立即支付");
        // rl1 picks the QR code method; rl2 and rl3 are the app channels tested in the next test.
        tap("rl1");
        tap("bt_submit");
        // The QR image arrives late, so the test polls up to 20 × 250 ms for a BitmapDrawable.
        // NATIVE graphics mode gives the bitmap real pixels for decode to read.
        ImageView qr = (ImageView) view("iv_pay_qr_code");
        for (int i = 0; i < 20 && !(qr.getDrawable() instanceof BitmapDrawable); i++) {
            phone.settle(250);
        }
        // The decoded QR text must end with PAY + order number.
        assertEquals("weixin://wxpay/bizpayurl?pr=PAYRC202405210002", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        set(order("RC202405210002"), "payStatus", "PAYED");   // the payment arrives: test code only
        // payStatus is changed directly on the record, and the settle gives the pay screen time to
        // see it and switch to its success view.
        phone.settle(3000);
        toast("支付成功");
        shows("支付成功", "RC202405210002", "进入会诊");
        tap("进入会诊");
        assertTrue(phone.activity() instanceof TeamMessageActivity);
        shows("远程会诊：刘洋");
    }

    @Test
    public void Pay1_theAppChannelsAndTheAmountChecks() {
        openList();
        tap("立即支付");
        tap("bt_submit");   // no method chosen: nothing happens
        assertFalse(phone.texts().contains("请使用微信扫描二维码完成支付"));
        tap("rl3");
        tap("bt_submit");
        toast("请安装微信后支付");
        tap("rl2");
        tap("bt_submit");
        // The earlier install toast is still on screen, so the loop waits up to 10 s for the rl2
        // channel's own answer. Either way the order stays PENDING.
        for (int i = 0; i < 10 && "请安装微信后支付".equals(phone.toast()); i++) {
            phone.settle(1000);   // the Alipay SDK answers without the Alipay app
        }
        assertNotNull(phone.toast());
        assertEquals("PENDING", field(order("RC202405210002"), "payStatus"));

        set(order("RC202405210002"), "payPrice", "0");
        // payPrice is a string on the record; the settle gives the screen time to pick up the new
        // price before the submit. Both 0 and 100000.01 (just over 100000) are refused with their
        // own toasts.
        phone.settle(2500);
        tap("bt_submit");
        toast("支付金额异常");
        set(order("RC202405210002"), "payPrice", "100000.01");
        phone.settle(2500);
        tap("bt_submit");
        toast("单笔支付金额不可超过10万元，请修改价格后重新下单！");
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the text or id once the screen shows it (a few seconds at most). */
    private void tap(String textOrId) {
        // Waits up to 20 × 250 ms = 5 s for a text or a shown view id to match, then taps anyway
        // and leaves any failure to phone.tap.
        for (int i = 0; i < 20 && !phone.texts().contains(textOrId) && findShown(phone.window(), textOrId) == null; i++) {
            phone.settle(250);
        }
        phone.tap(textOrId);
    }

    private void toast(String expected) {
        // Polls the same way, because a toast can come after a network round trip. The assertion
        // shows the last toast when none matched.
        for (int i = 0; i < 20 && !expected.equals(phone.toast()); i++) {
            phone.settle(250);
        }
        assertEquals(expected, phone.toast());
    }

    /** Waits (a few seconds at most) until the screen shows all the texts. */
    private void shows(String... texts) {
        // containsAll passes only when every text is on screen at once. The failure message lists
        // the shown texts and the current toast.
        for (int i = 0; i < 20 && !phone.texts().containsAll(List.of(texts)); i++) {
            phone.settle(250);
        }
        List<String> shown = phone.texts();
        assertTrue("missing " + List.of(texts) + " on " + shown + " (toast " + phone.toast() + ")", shown.containsAll(List.of(texts)));
    }

    private void openList() {
        phone.loginWithPassword("13800000001", "abc12345");
        // After login, waits up to 20 × 500 ms = 10 s for the workbench tile before tapping it.
        for (int i = 0; i < 20 && findShown(phone.window(), "ll_top_huizhen") == null; i++) {
            phone.settle(500);
        }
        tap("ll_top_huizhen");
        phone.settle(1000);
    }

    /** The team chat of an order in consultation, from its row on the 会诊中 tab. */
    private void openTeamChat(String orderNo) {
        openList();
        openTeamChatOf(orderNo);
    }

    private void openTeamChatOf(String orderNo) {
        // Callers may be on the workbench after going back; the tile is tapped only when the app
        // is not on the list.
        if (!(phone.activity() instanceof RemoteConsultationListActivity)) {
            tap("ll_top_huizhen");
        }
        // Going through 全部 and scrolling to the order makes this work for any status.
        tab("全部");
        phone.scrollTo(orderNo);
        rowView(orderNo, "bt_to_p2p").performClick();
        phone.settle(1500);
    }

    /** Taps the tab of the list screen. */
    private void tab(String title) {
        // The first child of SlidingTabLayout is the row of tab TextViews. Every tab whose text
        // matches is clicked.
        SlidingTabLayout tabs = phone.view(SlidingTabLayout.class);
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (title.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                row.getChildAt(i).performClick();
            }
        }
        phone.settle(1500);
    }

    /** A view (bt_to_p2p, bt_to_refund ...) of the shown row with the order number. */
    private View rowView(String orderNo, String idName) {
        // Only a TextView with exactly the order number that is shown and on screen counts. From
        // it, the search climbs the parents until a level holds either the shown id or a
        // bt_to_p2p, which marks the whole row.
        for (TextView t : AppDriver.views(phone.window(), TextView.class)) {
            if (orderNo.equals(t.getText().toString()) && t.isShown() && t.getGlobalVisibleRect(new android.graphics.Rect())) {
                View row = t;
                while (findShown(row, idName) == null && row.findViewById(com.alvovan.ih.R.id.bt_to_p2p) == null) {
                    row = (View) row.getParent();
                }
                // The view is looked up by id without checking that it is shown, so a GONE button
                // can be returned, as the R3 visibility check needs.
                return row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
            }
        }
        throw new AssertionError(orderNo + " not on " + phone.texts());
    }

    private void dictate(String words) {
        // Fills the first EditText (the voice dialog's field) directly and confirms with 完成.
        phone.view(EditText.class).setText(words);
        tap("完成");
    }

    /** Picks the first picture in the picker and confirms. */
    private void pickFirstPicture() {
        // This picker's confirm label counts the selection against a limit of 9.
        phone.tapItem(0);
        tap("确定(1/9)");
    }

    private View view(String idName) {
        View v = findShown(phone.window(), idName);
        assertNotNull(idName + " not on " + phone.texts(), v);
        return v;
    }

    private static View findShown(View root, String idName) {
        // getIdentifier turns the name into an id at runtime. An unknown name gives 0, which
        // matches no view, so the result is null.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        for (View v : AppDriver.views(root, View.class)) {
            // isShown also requires every ancestor to be visible, so views on hidden pages or
            // hidden rows are skipped.
            if (v.getId() == id && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static String decode(Bitmap bitmap) {
        // The pixels are copied as ARGB ints into RGBLuminanceSource and binarized, and
        // MultiFormatReader tries its formats. Any failure to read a code becomes an
        // AssertionError.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String ucs2(String text) {
        // Writes each UTF-16 char as four uppercase hex digits, for example "A" as "0041". A char
        // outside the BMP is written as its two surrogates.
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            hex.append(String.format("%04X", (int) c));
        }
        return hex.toString();
    }

    private static String time(long fromNowMillis) {
        // Formats now plus the offset in the date format the records use; time(8000) is 8 seconds
        // ahead.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + fromNowMillis));
    }

    // the backend stand-in's records (test code: the only place that marks an order paid)

    private Object seed(String name) {
        // Reflection hands back the record objects themselves, so changes made through set are
        // seen by whatever reads the records afterwards.
        return field(field(field(phone.backend, "store"), "seed"), name);
    }

    private List<?> orders() {
        return (List<?>) seed("remoteOrders");
    }

    private Object order(String orderNo) {
        for (Object o : orders()) {
            if (orderNo.equals(field(o, "orderNo"))) {
                return o;
            }
        }
        throw new AssertionError("no order " + orderNo);
    }

    private Object newestOrder() {
        // Assumes at least one order exists; an empty list throws IndexOutOfBoundsException.
        return orders().get(orders().size() - 1);
    }

    private Object member(String orderNo, int doctorId) {
        for (Object m : (List<?>) field(order(orderNo), "members")) {
            // The cast unboxes the field, so a member whose doctorId is not an Integer fails here.
            if ((int) field(m, "doctorId") == doctorId) {
                return m;
            }
        }
        throw new AssertionError("no member " + doctorId);
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found and ends in an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Object o, String name, Object value) {
        try {
            // A Class argument looks up a static field on that class; Field.set ignores the object
            // for static fields. Field.set unboxes values, so an Integer can be set on an int
            // field.
            Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
