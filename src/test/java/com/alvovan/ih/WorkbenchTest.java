/*
 * Tests the main screen, the workbench and the lists its tiles open by driving the app through an
 * AppDriver whose backend serves seed data, so every count, name and figure asserted comes from
 * that seed. Each test logs in as the seed doctor, taps views by text or id name and lets the app
 * settle. Helpers reach into ViewPager fragments, RecyclerView adapters, tab strips and the
 * workbench grids to read rows and texts. A few tests change the backend's seed doctor or a
 * fragment's field through reflection before the step that depends on them, and S1 sleeps for over
 * a real minute.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.message.inspection.CheckInfoActivity;
import com.alvovan.ih.ui.mine.MyCodeActivity;
import com.alvovan.ih.ui.mine.sign.CaSignActivity;
import com.alvovan.ih.ui.patient.list.PatientListActivity;
import com.alvovan.ih.ui.work.DataInstructionsActivity;
import com.alvovan.ih.ui.work.ServiceSettingActivity;
import com.alvovan.ih.ui.work.SetPriceActivity;
import com.alvovan.ih.ui.work.appointment.AppointmentInfoActivity;
import com.alvovan.ih.ui.work.appointment.AppointmentListActivity;
import com.alvovan.ih.ui.work.checkinspection.CheckAndInspectionActivity;
import com.alvovan.ih.ui.work.notice.NoticeInfoActivity;
import com.alvovan.ih.ui.work.pharmacy.MyPharmacyActivity;
import com.alvovan.ih.ui.work.remoteconsultation.RemoteConsultationListActivity;
import com.alvovan.ih.ui.work.scheduling.MySchedulingActivity;
import com.alvovan.ih.ui.work.transfer.TransferListActivity;
import com.alvovan.ih.ui.work.visits.VisitsActivity;
import com.alvovan.ih.widget.lottie.LottieTabView;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.alvovan.mposs.MPOSSManager;
import com.alvovan.mposs.MPOSSUploadCallBack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** M1, W1–W14, S1, S3: the main screen, the workbench and its lists (jobs.md §2, §3, §12). */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {

    /**
     * JUnit makes a new instance per test method, so each test has its own driver, closed in
     * tearDown.
     */
    private final AppDriver phone = new AppDriver();

    @After
    public void tearDown() {
        phone.close();
    }

    private void login() {
        phone.loginWithPassword("13800000001", "abc12345");
        // Fails here, not in a later step, if logging in doesn't reach the main screen.
        assertTrue(phone.activity() instanceof MainActivity);
    }

    private void waitFor(String text) {
        // Polls up to 40 times, 250 ms each (10 s of settling), and returns quietly if the text
        // never shows; callers assert afterwards.
        for (int i = 0; i < 40 && !phone.texts().contains(text); i++) {
            phone.settle(250);
        }
    }

    // ---------------------------------------------------------------- M1

    @Test
    public void M1_theFourTabsSwitchAndTheOpeningRequestsFillTheSession() {
        login();
        ViewPager pager = phone.activity().findViewById(R.id.main_tab_pager);
        // The pager opens on page 1, the workbench; the tabs map to pages patient 2, mine 3,
        // messages 0, workbench 1.
        assertEquals(1, pager.getCurrentItem());
        phone.tap("tab_view_patient");
        assertEquals(2, pager.getCurrentItem());
        phone.tap("tab_view_mine");
        assertEquals(3, pager.getCurrentItem());
        phone.tap("tab_view_new");
        assertEquals(0, pager.getCurrentItem());
        phone.tap("tab_view_work");
        assertEquals(1, pager.getCurrentItem());
        // The opening requests have filled the session's globals from the backend's doctor and
        // hospital.
        assertEquals("张明", AppConstants.doctorName);
        assertEquals("仁和医院", AppConstants.hospitalName);
        assertEquals("1", NimCache.applyDoctorHospitalId);
    }

    @Test
    public void M1_theMessageBadgeIsTheSystemMessagesPlusTheUnreadImMessages() {
        login();
        LottieTabView messages = phone.activity().findViewById(R.id.tab_view_new);
        CustomNotification notice = new CustomNotification();
        notice.setContent("{\"type\":\"999\"}");
        MsgServiceImpl im = (MsgServiceImpl) NIMClient.getService(MsgService.class);
        im.receiveCustomNotification(notice);
        phone.settle(500);
        // One system notification of type 999 shows a badge of 1 beside the tab's label.
        assertEquals(Arrays.asList("消息", "1"), allTexts(messages));
        im.receiveMessage(MessageBuilder.createTextMessage("ihp2001", SessionTypeEnum.P2P, "医生您好"));
        im.receiveMessage(MessageBuilder.createTextMessage("ihp2002", SessionTypeEnum.P2P, "复诊"));
        phone.settle(500);
        // Two unread messages from two patients add 2 to the 1 system message, giving 3.
        assertTrue(allTexts(messages).contains("3"));
        // another kind of notification is no system message
        notice.setContent("{\"type\":\"100\"}");
        im.receiveCustomNotification(notice);
        phone.settle(500);
        // The badge is still 3 after the type-100 notification.
        assertTrue(allTexts(messages).contains("3"));
    }

    @Test
    public void M1_backOnceWarnsAndTwiceWithinTheWindowLeaves() {
        login();
        phone.back();
        // The first Back only warns.
        assertEquals("再按一次退出", phone.toast());
        // Waiting 2500 ms lets the double-press window pass, so the next Back warns again and
        // leaves nothing.
        phone.settle(2500);
        phone.back();
        assertTrue(phone.activity() instanceof MainActivity);
        assertFalse(phone.activity().isFinishing());
        // The third Back follows the second at once, within the window, and the app exits with
        // code 10.
        assertEquals(10, phone.exitCode(phone::back));
        assertTrue(phone.activity() == null || phone.activity().isFinishing());
    }

    // ---------------------------------------------------------------- W1, W2, W3

    @Test
    public void W1_theDashboardShowsTheDoctorHisFiguresTheNoticesAndTheGrids() {
        login();
        List<String> all = allTexts(phone.activity().getWindow().getDecorView());
        // The whole list is the failure message, so a miss shows what the screen did hold.
        assertTrue(all.toString(), all.containsAll(Arrays.asList("张明", "主任医师", "心血管内科", "3人", "50%")));
        // today: 2 appointments, 2 consultations and 2 "my patients" orders, 1 prescription
        assertEquals(Arrays.asList("2", "4", "0", "0", "1"), figures("today"));
        // Figures in the order registered, visits, consultation, referral, prescribing, as figures
        // reads them.
        assertEquals(Arrays.asList("22", "8", "13", "7", "2"), figures("history"));
        assertTrue(all.containsAll(Arrays.asList("在线诊疗", "医生工具", "协同服务", "图文问诊", "我的排班", "健康宣教")));
        // the carousel shows one notice after the other
        for (String notice : Arrays.asList("关于调整线上问诊服务时间的通知", "电子处方签名使用说明", "关于调整线上问诊服务时间的通知")) {
            // The first notice is listed again at the end, so the loop also sees the carousel wrap
            // round to it.
            waitFor(notice);
            assertTrue(phone.texts().contains(notice));
        }
        View panel = phone.activity().findViewById(R.id.expand_activities_button);
        int closed = panel.getHeight();
        // The up/down arrow opens the panel, which must grow taller than it was closed.
        phone.tap("work_iv_up_down");
        assertTrue(panel.getHeight() > closed);
    }

    @Test
    public void W2_theDataIconOpensTheExplanation() {
        login();
        phone.tap("work_iv_data");
        // The data icon leads to the explanation screen, titled 数据说明.
        assertTrue(phone.activity() instanceof DataInstructionsActivity);
        assertTrue(phone.texts().contains("数据说明"));
    }

    @Test
    public void W3_aCarouselNoticeOpensItsContent() {
        login();
        waitFor("关于调整线上问诊服务时间的通知");
        phone.tap("关于调整线上问诊服务时间的通知");
        assertTrue(phone.activity() instanceof NoticeInfoActivity);
        WebView web = phone.activity().findViewById(R.id.wv_notice);
        // The notice's content is loaded as HTML data with loadDataWithBaseURL, not by URL, so the
        // check reads the data given.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("图文问诊接诊时间调整为每日8:00-22:00"));
    }

    // ---------------------------------------------------------------- W4

    @Test
    public void W4_aPriceTypedOnTheKeyboardIsSavedAndListed() {
        login();
        phone.tap("服务设置");
        assertTrue(phone.activity() instanceof ServiceSettingActivity);
        // The service list shows the seed's picture-consultation price, 30.00.
        assertTrue(phone.texts().contains("单次：¥30.00/次"));
        phone.tap("图文问诊");
        assertTrue(phone.activity() instanceof SetPriceActivity);
        EditText price = phone.activity().findViewById(R.id.single_et);
        assertEquals("30.00", price.getText().toString());
        // Five deletes from the end clear the five characters of "30.00"; then 8, 8, ., 5 give
        // "88.5".
        keys("删除", "删除", "删除", "删除", "删除", "8", "8", ".", "5");
        assertEquals("88.5", price.getText().toString());
        keys("完成");
        phone.settle(1000);
        assertEquals("设置成功", phone.toast());
        assertTrue(phone.activity() instanceof ServiceSettingActivity);
        // Saving goes back to the service list, which shows the new price with two decimals,
        // 88.50.
        assertTrue(phone.texts().contains("单次：¥88.50/次"));
    }

    @Test
    public void W4_theFilterRefusesAThirdDecimalAndOver100000AndTheServerAnEmptyPrice() {
        login();
        phone.tap("服务设置");
        phone.tap("视频问诊");
        EditText price = phone.activity().findViewById(R.id.single_et);
        keys(".", "1", "2", "3");
        // The text already has a point and two decimals, so the filter refuses the second point
        // and each further digit and "80.00" stays as it was.
        assertEquals("80.00", price.getText().toString());
        // The cursor goes after "80", where four zeros make "80000.00".
        price.setSelection(2);
        keys("0", "0", "0", "0");
        assertEquals("80000.00", price.getText().toString());
        price.setSelection(price.length());
        // Eight deletes from the end clear all eight characters of "80000.00".
        for (int i = 0; i < 8; i++) {
            keys("删除");
        }
        assertEquals("", price.getText().toString());
        keys("完成");
        // An empty price is refused with a toast and the page stays open.
        assertEquals("请输入价格", phone.toast());
        assertTrue(phone.activity() instanceof SetPriceActivity);
        phone.back();
        // Nothing was saved, so the list still shows 80.00.
        assertTrue(phone.texts().contains("单次：¥80.00/次"));
    }

    // ---------------------------------------------------------------- W5

    @Test
    public void W5_appointmentsFilterByStatusAndARowShowsTheOrder() {
        login();
        phone.tap("ll_top_guahao");
        assertTrue(phone.activity() instanceof AppointmentListActivity);
        ViewPager pager = phone.activity().findViewById(R.id.vp_home_pager);
        // The top icon opens the list on page 1; the grid tile in the next test opens it on page
        // 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(20, rows(pager, 0));
        assertEquals(2, rows(pager, 1));
        assertEquals(1, rows(pager, 2));
        // Page 2 holds the single order of its status, a cancelled one.
        assertTrue(pageTexts(pager, 2).contains("刘洋"));
        click(pager, 2, R.id.bt_to_p2p);
        assertTrue(phone.activity() instanceof AppointmentInfoActivity);
        // screen also counts texts scrolled out of view, so the whole order detail can be checked
        // at once.
        assertTrue(screen().containsAll(Arrays.asList("已取消", "患者已取消预约", "2024-05-09 14:00-14:30", "仁和医院", "内科",
                "刘洋", "MC00012002", "GH202405070002")));
        phone.tap("tv_copy");
        assertEquals("复制成功", phone.toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the order number on the system clipboard.
        assertEquals("GH202405070002", clipboard.getText().toString());
    }

    @Test
    public void W5_theGridOpensOnAllScrollingToTheEndLoadsTheNextTwentyAndPullingRefreshes() throws Exception {
        login();
        tile("预约挂号");
        ViewPager pager = phone.activity().findViewById(R.id.vp_home_pager);
        // Opened from the grid tile, the list starts on page 0, all orders.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView list = recycler(pager, 0);
        assertEquals(20, rows(pager, 0));
        // Scrolling to the last row loads the next page, which adds the last 2 orders; a second
        // scroll finds no more and the count stays 22.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle(1500);
        assertEquals(22, rows(pager, 0));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle(1500);
        assertEquals(22, rows(pager, 0));
        // pulling the list down starts again from the first page
        list.scrollToPosition(0);
        phone.settle(500);
        // The refresh layout is the list's parent when that parent is a View. The finger goes down
        // at y=20, moves in 20-pixel steps to 420, a 400-pixel pull, and lifts.
        View swipe = list.getParent() instanceof View ? (View) list.getParent() : list;
        long now = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 500, android.view.MotionEvent.ACTION_UP, 100, 420, 0));
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) swipe).isRefreshing());
        // the spinner's animation (drawn frames, which this device has none of) ends by telling the listener
        Field listener = swipe.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        phone.settle(1000);
        // The refresh starts again from the first page, so the 22 rows drop back to 20.
        assertEquals(20, rows(pager, 0));
    }

    // ---------------------------------------------------------------- W6

    @Test
    public void W6_consultationsFilterByStatusAndARowOpensThePatientsChat() {
        login();
        phone.tap("ll_top_wenzhen");
        assertTrue(phone.activity() instanceof VisitsActivity);
        ViewPager pager = phone.activity().findViewById(R.id.vp_home_pager);
        // Page 0 lists all 4 consultations; the tabs then select page 2 (ended, 2 rows) and page 1
        // (waiting, 1 row).
        assertEquals(4, rows(pager, 0));
        tab(R.id.tl_home_tab, "问诊结束");
        assertEquals(2, rows(pager, 2));
        tab(R.id.tl_home_tab, "等待接诊");
        assertEquals(1, rows(pager, 1));
        assertTrue(pageTexts(pager, 1).containsAll(Arrays.asList("陈华", "图文问诊", "等待接诊", "头晕乏力三天")));
        // Tapping the waiting row opens the chat with that patient's account and id in the intent.
        recycler(pager, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        phone.settle(1000);
        assertTrue(phone.activity() instanceof P2PMessageActivity);
        assertEquals("ihp2001", phone.activity().getIntent().getStringExtra("account"));
        assertEquals("2001", phone.activity().getIntent().getStringExtra("patientId"));
    }

    @Test
    public void W6_aGridTileShowsOnlyItsKindOfConsultation() {
        login();
        tile("图文问诊");
        assertEquals("图文问诊", ((TextView) phone.activity().findViewById(R.id.tv_visits_title)).getText().toString());
        ViewPager pager = phone.activity().findViewById(R.id.vp_home_pager);
        // The tile opens the list titled with its kind and showing only its 2 consultations, none
        // of them video.
        assertEquals(2, rows(pager, 0));
        assertFalse(pageTexts(pager, 0).contains("视频问诊"));
    }

    // ---------------------------------------------------------------- W7, W8

    @Test
    public void W7_withASignatureThePrescribingPageGetsTheUrlBuiltFromTheServersParameters() throws Exception {
        // Set before login, so the doctor the app fetches already has a signature.
        setDoctor("signatureUrl", "https://sign.example/1001.png");
        login();
        tile("在线开方");
        assertTrue(phone.activity() instanceof BrowserActivity);
        String url = shadowOf((WebView) phone.activity().findViewById(R.id.wv_browser_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://prescription-mobile.example/index.html?fromPage=prescriptionlist&"));
        // The URL is built from the server's parameters: the doctor and hospital ids, and type=3,
        // which marks prescribing.
        assertTrue(url, url.contains("&applyDoctorId=1001&") && url.contains("&applyDoctorHospitalId=1&") && url.endsWith("&type=3"));
    }

    @Test
    public void W7_withoutASignatureThePromptLeadsToTheCanvasOrTheCaScreenAndNoUrlNoPage() throws Exception {
        login();
        phone.tap("ll_top_kaifang");
        assertTrue(phone.texts().contains("您未设置签名，请完成签名设置后再提交。"));
        // With no signature and no CA status, 去设置 opens the canvas page in the browser.
        phone.tap("去设置");
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertEquals("https://canvas-paint.example", shadowOf((WebView) phone.activity().findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
        phone.back();
        // With caStatus 1, the same prompt's 去设置 opens the CA screen instead.
        setDoctor("caStatus", 1);
        phone.tap("ll_top_kaifang");
        phone.tap("去设置");
        assertTrue(phone.activity() instanceof CaSignActivity);
        phone.back();
        // Finds the WorkFragment2 among the main screen's fragments; if several match, the last
        // one wins.
        Object work = null;
        for (Object f : ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            work = f instanceof com.alvovan.ih.ui.work.WorkFragment2 ? f : work;
        }
        Field url = com.alvovan.ih.ui.work.WorkFragment2.class.getDeclaredField("prescriptionInquiryUrl");
        url.setAccessible(true);
        // With the URL emptied, the tile shows the url为空 toast and no page opens.
        url.set(work, "");
        tile("在线开方");
        assertEquals("url为空", phone.toast());
        assertTrue(phone.activity() instanceof MainActivity);
    }

    @Test
    public void W8_withASignatureTheRecordsPageGetsTheListUrlAndWithoutOneThePrompt() throws Exception {
        login();
        tile("开方记录");
        assertTrue(phone.texts().contains("您未设置签名，请完成签名设置后再提交。"));
        // 取消 closes the no-signature prompt and leaves the workbench in place.
        phone.tap("取消");
        setDoctor("signatureUrl", "https://sign.example/1001.png");
        tile("开方记录");
        assertTrue(phone.activity() instanceof BrowserActivity);
        String url = shadowOf((WebView) phone.activity().findViewById(R.id.wv_browser_view)).getLastLoadedUrl();
        // type=2 marks the records list, where prescribing uses type=3.
        assertTrue(url, url.startsWith("https://prescription-mobile.example/index.html?fromPage=prescriptionlist&") && url.endsWith("&type=2"));
    }

    // ---------------------------------------------------------------- W9 to W14

    @Test
    public void W9_pickupRecordsShowTheirThreeTabsAndTheDatePopup() {
        login();
        tile("开药记录");
        assertTrue(phone.activity() instanceof MyPharmacyActivity);
        // Leaves the list time to fill before its rows are counted.
        phone.settle(2500);
        ViewPager pager = phone.activity().findViewById(R.id.vp_home_pager);
        // Three tabs; the first holds 20 rows and the second none.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(20, rows(pager, 0));
        assertEquals(0, rows(pager, 1));
        // The date popup's opener is found as a TextView with no text and a left drawable; each
        // view that matches is clicked.
        for (TextView t : AppDriver.views(phone.activity().getWindow().getDecorView(), TextView.class)) {
            if (t.getText().length() == 0 && t.getCompoundDrawables()[0] != null) {
                t.performClick();
            }
        }
        phone.settle(1000);
        phone.tap("bt_confirm_pharmacy");
        // Confirming the popup shows its two values as a toast, with two spaces between them.
        assertEquals("123  456", phone.toast());
    }

    @Test
    public void W10_requisitionsFilterByTypeAndARowShowsTheRequisition() {
        login();
        tile("检查检验");
        assertTrue(phone.activity() instanceof CheckAndInspectionActivity);
        RecyclerView list = phone.activity().findViewById(R.id.rvList);
        // All 3 requisitions at first; picking a type from the title's menu filters to 1 lab test
        // or 2 exams.
        assertEquals(3, list.getAdapter().getItemCount());
        phone.tap("tv_visits_title");
        phone.tap("检验申请单");
        assertEquals("检验申请单", ((TextView) phone.activity().findViewById(R.id.tv_visits_title)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        phone.tap("tv_visits_title");
        phone.tap("检查申请单");
        assertEquals(2, list.getAdapter().getItemCount());
        // The second exam row's button opens the requisition.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_to_p2p).performClick();
        phone.settle(1000);
        assertTrue(phone.activity() instanceof CheckInfoActivity);
        assertTrue(screen().containsAll(Arrays.asList("陈华", "MC00012001", "胸部CT平扫", "心电图", "排查肺部感染",
                "检查前请取下金属饰品", "2024-05-06 10:30:00", "张明", "7天")));
    }

    @Test
    public void W11_bothSegmentsShowTheWeekWithTheMonth() {
        login();
        tile("我的排班");
        assertTrue(phone.activity() instanceof MySchedulingActivity);
        ViewPager pager = phone.activity().findViewById(R.id.vp_home_pager);
        // The month shown is that of the current week's Monday: on Sunday the 2nd, getValue() is
        // 7, so six days back lands in the month before.
        String month = java.time.LocalDate.now().minusDays(java.time.LocalDate.now().getDayOfWeek().getValue() - 1).getMonthValue() + "月";
        List<String> online = pageTexts(pager, 0);
        assertTrue(online.toString(), online.containsAll(Arrays.asList(month, "周一", "周日", "08:00-12:00", "14:00-17:30")));
        // Either count passes.
        assertTrue(online.toString(), online.contains("10/10") || online.contains("9/10"));
        List<String> appointments = pageTexts(pager, 1);
        assertTrue(appointments.toString(), appointments.containsAll(Arrays.asList(month, "周三", "专家号", "普通号")));
    }

    @Test
    public void W12_myPatientsFilterByStatusAndOpenTheChatOrMyCode() {
        login();
        tile("我的患者订单");
        assertTrue(phone.activity() instanceof PatientListActivity);
        ViewPager pager = phone.activity().findViewById(R.id.vp_patient_pager);
        // Page 0 lists all 4 orders; the tabs then select page 2 (ended, 1 row) and page 1
        // (waiting, 1 row).
        assertEquals(4, rows(pager, 0));
        tab(R.id.tl_patient_tab, "问诊结束");
        assertEquals(1, rows(pager, 2));
        tab(R.id.tl_patient_tab, "等待接诊");
        assertEquals(1, rows(pager, 1));
        assertTrue(pageTexts(pager, 2).containsAll(Arrays.asList("刘洋 女 32岁", "问诊结束", "问诊记录", "HZ202405020001")));
        // The waiting order's chat button opens the chat with the patient's account and the
        // order's business type code.
        click(pager, 1, R.id.bt_to_p2p);
        assertTrue(phone.activity() instanceof P2PMessageActivity);
        assertEquals("ihp2001", phone.activity().getIntent().getStringExtra("account"));
        assertEquals("WDHZ20", phone.activity().getIntent().getStringExtra("businessTypeCode"));
        phone.back();
        // Back on the list, its QR icon opens My Code, which shows the doctor's title and
        // department once loaded.
        phone.tap("iv_to_my_code");
        assertTrue(phone.activity() instanceof MyCodeActivity);
        phone.settle(1000);
        assertEquals("主任医师", ((TextView) phone.activity().findViewById(R.id.tv_doctor_title_my_code)).getText().toString());
        assertEquals("心血管内科", ((TextView) phone.activity().findViewById(R.id.tv_department_my_code)).getText().toString());
    }

    @Test
    public void W13_theRecordsPageGetsTheTokenThroughTheBridge() throws Exception {
        login();
        tile("病历查询");
        assertTrue(phone.activity() instanceof BrowserActivity);
        WebView web = phone.activity().findViewById(R.id.wv_browser_view);
        assertEquals("https://health-records.example/#/pages/record/Index", shadowOf(web).getLastLoadedUrl());
        // Takes the object registered as "Native" on the view and calls its getHospitalToken by
        // reflection, as the page's JavaScript would; setAccessible lets the call run whatever the
        // class's visibility.
        Object bridge = shadowOf(web).getJavascriptInterface("Native");
        java.lang.reflect.Method getHospitalToken = bridge.getClass().getMethod("getHospitalToken", String.class);
        getHospitalToken.setAccessible(true);
        getHospitalToken.invoke(bridge, "{\"callback\":\"onToken\"}");
        phone.settle(500);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onToken({") && js.contains("\"hospitalToken\":\"" + AppConstants.hospitalToken + "\""));
        // With an empty token, the contains check above would match an empty value, so this rules
        // that case out.
        assertFalse(AppConstants.hospitalToken.isEmpty());
    }

    @Test
    public void W14_aGridItemWithAUrlOpensItUnderItsNameAndAnUnknownCodeIsComingSoon() {
        login();
        tile("健康宣教");
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertEquals("https://health-education.example/index.html",
                shadowOf((WebView) phone.activity().findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
        // The page opens under the tile's name, shown as the browser's title.
        assertTrue(phone.texts().contains("健康宣教"));
        phone.back();
        tile("随访管理");
        // A code the grid doesn't know shows the coming-soon toast and stays on the main screen.
        assertEquals("即将上线，敬请期待", phone.toast());
        assertTrue(phone.activity() instanceof MainActivity);
    }

    @Test
    public void W14_theTilesOfTheOtherAreasOpenTheirScreens() {
        login();
        // Keys starting with ll_ are view id names tapped directly; the rest are names of grid
        // tiles. A HashMap gives no fixed order, so each entry finishes its screen to return to
        // the main screen before the next.
        Map<String, Class<? extends Activity>> tiles = new HashMap<>();
        tiles.put("ll_top_huizhen", RemoteConsultationListActivity.class);
        tiles.put("ll_top_zhuanzhen", TransferListActivity.class);
        tiles.put("远程会诊", RemoteConsultationListActivity.class);
        tiles.put("双向转诊", TransferListActivity.class);
        tiles.put("患者绑定", MyCodeActivity.class);
        tiles.put("图文问诊", VisitsActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> tile : tiles.entrySet()) {
            if (tile.getKey().startsWith("ll_")) {
                phone.tap(tile.getKey());
            } else {
                tile(tile.getKey());
            }
            // The key is the failure message, naming the tile that opened the wrong screen.
            assertEquals(tile.getKey(), tile.getValue(), phone.activity().getClass());
            phone.activity().finish();
            phone.settle(500);
        }
    }

    // ---------------------------------------------------------------- S1, S3

    @Test
    public void S1_theDoctorIsMarkedOnlineWhenTheMainScreenOpensAndAgainAMinuteLater() throws Exception {
        // The doctor has no lastOnline before logging in.
        assertTrue(phone.backend.doctor("13800000001").get("lastOnline").isJsonNull());
        login();
        String first = phone.backend.doctor("13800000001").get("lastOnline").getAsString();
        // A real sleep of over a minute lets the app's one-minute mark come round; the strings are
        // compared with compareTo, which orders them in time only for a fixed-width format.
        Thread.sleep(61000);
        phone.settle(1000);
        String second = phone.backend.doctor("13800000001").get("lastOnline").getAsString();
        assertTrue(first + " < " + second, second.compareTo(first) > 0);
    }

    @Test
    public void S3_theMainScreensCredentialsLetALaterUploadReachTheBucket() throws Exception {
        login();
        // The main screen's requests have filled the storage bucket and folder for this doctor.
        assertEquals("ih-doctor-oss", AppConstants.bucket);
        assertEquals("doctor/1001/", AppConstants.dir);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "case.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        Map<String, String> callback = new HashMap<>();
        callback.put("callbackUrl", AppConstants.ossCallBackUrl);
        callback.put("callbackBody", "{\"bucket\":${bucket},\"filename\":${object}}");
        callback.put("callbackBodyType", "application/json");
        String[] url = {null};
        // Uploads with the credentials the main screen set up; the callback stores the CDN URL in
        // url[0].
        MPOSSManager.getInstance().syncUpload(file.getPath(), AppConstants.bucket, AppConstants.dir + "case.png", callback,
                new HashMap<>(), new MPOSSUploadCallBack() {
                    @Override
                    public void success(String cdnUrl) {
                        url[0] = cdnUrl;
                    }
                });
        // Waits up to 100 times 100 ms for the upload's callback.
        for (int i = 0; i < 100 && url[0] == null; i++) {
            phone.settle(100);
        }
        assertEquals("https://cdn.clinic.example/doctor/1001/case.png", url[0]);
        // Reads the object back from the backend under bucket and folder to prove the same four
        // bytes arrived.
        try (InputStream in = new URL(phone.backend.url() + "/ih-doctor-oss/doctor/1001/case.png").openStream()) {
            assertEquals(Arrays.toString(new byte[]{1, 2, 3, 4}), Arrays.toString(in.readAllBytes()));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The workbench's figures, "today" or "history", in their order on screen. */
    private List<String> figures(String which) {
        // Builds each id name, as work_tv_visits_today, and looks it up by name; an unknown name
        // gives id 0, and the cast TextView is then null.
        List<String> out = new ArrayList<>();
        for (String name : Arrays.asList("registered", "visits", "consultation", "referral", "prescribing")) {
            int id = phone.activity().getResources().getIdentifier("work_tv_" + name + "_" + which, "id", phone.activity().getPackageName());
            out.add(((TextView) phone.activity().findViewById(id)).getText().toString());
        }
        return out;
    }

    private void keys(String... labels) {
        for (String label : labels) {
            // RunApp.key presses each label in turn and throws AssertionError if the pad has no
            // such key.
            RunApp.key(phone, label);
        }
    }

    /** Sets a field of the seed doctor 1001 in the backend stand-in's store (a precondition, as the seed would). */
    private void setDoctor(String field, Object value) throws Exception {
        // Walks the backend's store, then its seed, then its doctors by reflection and sets the
        // field only on doctor 1001; a value whose type doesn't fit the field makes set throw
        // IllegalArgumentException.
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(phone.backend);
        Field seedField = store.getClass().getDeclaredField("seed");
        seedField.setAccessible(true);
        Object seed = seedField.get(store);
        Field doctorsField = seed.getClass().getDeclaredField("doctors");
        doctorsField.setAccessible(true);
        for (Object doctor : (List<?>) doctorsField.get(seed)) {
            Field id = doctor.getClass().getDeclaredField("id");
            id.setAccessible(true);
            if (id.getInt(doctor) == 1001) {
                Field f = doctor.getClass().getDeclaredField(field);
                f.setAccessible(true);
                f.set(doctor, value);
            }
        }
    }

    /** All texts of the top activity, scrolled away or not. */
    private List<String> screen() {
        // The top activity's whole window, scrolled-away texts included.
        return allTexts(phone.activity().getWindow().getDecorView());
    }

    /** Taps the workbench grid's app with the name. */
    private void tile(String name) {
        // Looks through the three grids and clicks the parent of each TextView with the name, the
        // tile itself. With no match nothing is clicked and only the settle runs, so the miss
        // shows in the caller's next assert.
        for (int id : new int[]{R.id.rv_list, R.id.rv_list2, R.id.rv_list3}) {
            for (TextView t : AppDriver.views(phone.activity().findViewById(id), TextView.class)) {
                if (t.getText().toString().equals(name)) {
                    ((View) t.getParent()).performClick();
                }
            }
        }
        phone.settle(1000);
    }

    /** Taps the tab with the title in the tab strip. */
    private void tab(int stripId, String title) {
        // Clicks every TextView with the title in the strip; with none, only the settle runs.
        for (TextView t : AppDriver.views(phone.activity().findViewById(stripId), TextView.class)) {
            if (t.getText().toString().equals(title)) {
                t.performClick();
            }
        }
        phone.settle(1000);
    }

    private static RecyclerView recycler(ViewPager pager, int page) {
        // Takes the page's fragment from the pager's adapter and returns the first RecyclerView in
        // its view, so the fragment's view must exist already.
        Object adapter = pager.getAdapter();
        androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentPagerAdapter) adapter).getItem(page);
        return AppDriver.views(fragment.getView(), RecyclerView.class).get(0);
    }

    private static int rows(ViewPager pager, int page) {
        // Counts the adapter's data, not the laid-out rows, so rows scrolled away count too; a
        // list not shown counts 0.
        RecyclerView list = recycler(pager, page);
        return list.isShown() ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : 0;
    }

    private static List<String> pageTexts(ViewPager pager, int page) {
        return allTexts(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView());
    }

    private void click(ViewPager pager, int page, int viewId) {
        // Clicks the view with viewId in the page's first row, then settles for 1000 ms.
        recycler(pager, page).findViewHolderForAdapterPosition(0).itemView.findViewById(viewId).performClick();
        phone.settle(1000);
    }

    /** The texts of the shown text views under the view, on screen or scrolled away. */
    private static List<String> allTexts(View root) {
        // Keeps only text views that are shown and whose trimmed text isn't empty, in the order
        // AppDriver.views returns them.
        List<String> out = new ArrayList<>();
        for (TextView t : AppDriver.views(root, TextView.class)) {
            if (t.isShown() && t.getText().toString().trim().length() > 0) {
                out.add(t.getText().toString().trim());
            }
        }
        return out;
    }

}
