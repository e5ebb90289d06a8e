/*
 * Drives the two-way referral screens end to end through an AppDriver, in the way a user would,
 * and checks the results. Each test starts from the @Before: it logs in, taps the workbench
 * referral tile and lands on TransferListActivity. Each test then taps views by their visible text
 * or by view id name. It checks what the screen shows, toasts, the URL loaded in the browser page,
 * and the referral records that phone.backend returns as Gson JsonObjects. The private helpers at
 * the end handle the tab strip, the direction popup in the title, the doctor search, picking a
 * photo and reading one report of an order.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import com.alvovan.ih.ui.work.remoteconsultation.AddDoctorActivity;
import com.alvovan.ih.ui.work.transfer.AddDescriptionAndInspectionActivity;
import com.alvovan.ih.ui.work.transfer.AddImageDataActivity;
import com.alvovan.ih.ui.work.transfer.CreateTransferActivity;
import com.alvovan.ih.ui.work.transfer.ReferralConclusionActivity;
import com.alvovan.ih.ui.work.transfer.TransferListActivity;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

/** T1–T4: two-way referral (jobs.md §5), from the workbench's 转诊. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1024dp")
public class ReferralTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own driver, and
     * every read of the screen or of phone.backend goes through it.
     */
    private final AppDriver phone = new AppDriver();

    @Before
    public void openReferrals() {
        // The URLs checked later end in createId=1001, and the uploaded picture URLs contain
        // /doctor/1001/, so the expectations are tied to the account logged in here.
        phone.loginWithPassword("13800000001", "abc12345");
        phone.tap("ll_top_zhuanzhen");
        // Every test assumes it starts on the referral list, so a failed login or a wrong tile
        // stops the test here rather than in a confusing later step.
        assertTrue(phone.activity() instanceof TransferListActivity);
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so no driver is left open.
        phone.close();
    }

    @Test
    public void T1_tabsFilterByStatus_aRowOpensItsPage_aRefusedCancelledOrderIsDeleted() {
        // The opening tab shows the 立即申请 button of an order still waiting to be applied for; once
        // 已取消 is chosen that button must be gone, which is how the status filter is proven.
        assertTrue(phone.texts().contains("立即申请"));
        tab("已取消");
        List<String> cancelled = phone.texts();
        assertTrue(cancelled.contains("刘洋 女 32岁") && cancelled.contains("接受医院审核拒绝"));
        assertFalse(cancelled.contains("立即申请"));

        // Deletion passes through a confirm dialog. The test checks both that the row's button has
        // left the list and that phone.backend no longer returns ZZ00000001, so the delete must
        // have reached the records and not just the screen.
        phone.tap("删除订单");
        assertTrue(phone.texts().contains("请确认是否删除订单？"));
        phone.tap("确定");
        assertEquals("删除成功", phone.toast());
        assertFalse(phone.texts().contains("删除订单"));
        assertNull(phone.backend.referral("ZZ00000001"));

        // The other cancelled order opens its material page with type=2. Here 完善 must be absent,
        // unlike the receiving page in openReceivingPage, which loads type=1 and does show 完善.
        phone.tap("重新提交");
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertTrue(phone.texts().contains("任务资料完善"));
        assertFalse(phone.texts().contains("完善"));
        assertTrue(phone.loadedUrl().endsWith("SwitchTaskMaterial?type=2&orderNo=ZZ00000002&createId=1001"));

        // an order refused while it still waits to be applied for is deleted as well
        phone.backend.refuseReferral("ZZ00000007");
        // The refusal is made in phone.backend before going back, so the 待申请 tab, tapped
        // afterwards, shows the refused order with a 删除订单 button.
        phone.back();
        tab("待申请");
        phone.tap("删除订单");
        assertTrue(phone.texts().contains("请确认是否删除订单？"));
        phone.tap("确定");
        assertNull(phone.backend.referral("ZZ00000007"));
    }

    @Test
    public void T1_theTitlePopupFiltersEveryTabByDirection_aDoneIncomingRowReopensCreateLocked() {
        // 吴刚 is an incoming order and 陈华 an outgoing one. After picking 转入订单, 待申请 shows 暂无数据,
        // which shows the direction filter still holds after switching tabs.
        pickDirection("转入订单");
        assertTrue(phone.texts().contains("吴刚 男 67岁"));
        assertFalse(phone.texts().contains("陈华 男 45岁"));
        tab("待申请");
        assertTrue(phone.texts().contains("暂无数据"));

        tab("全部");
        // A finished incoming row's 转诊 reopens the create page with its case number already filled
        // in (MC2401). The field is not focusable, so it cannot be edited.
        phone.tap("转诊");
        assertTrue(phone.activity() instanceof CreateTransferActivity);
        EditText number = phone.activity().findViewById(R.id.ed_main);
        assertEquals("MC2401", number.getText().toString());
        assertFalse(number.isFocusable());
    }

    @Test
    public void T2_createAReferralToAPickedDoctor_itsPageOpensAndTheListShowsIt() {
        phone.tap("+新建");
        phone.type("ed_main", "MC2005");
        phone.type("ed_main2", "孙悦");
        // Picking a doctor before a referral type is refused with a toast. ll_up then sets the
        // type, which is saved as referralType 1 (checked below); ll_down in the next test gives
        // 2.
        phone.tap("ll_add_doctor");
        assertEquals("先选择转诊类型", phone.toast());

        phone.tap("ll_up");
        phone.tap("ll_add_doctor");
        assertTrue(phone.activity() instanceof AddDoctorActivity);
        assertTrue(phone.texts().contains("选择转诊医生"));
        // Hospital, then department, then doctor must be tapped in this order. bt_submit_add
        // returns to the create page with the doctor's name shown.
        phone.tap("市中心医院");
        phone.tap("心血管内科");
        phone.tap("黄建国");
        phone.tap("bt_submit_add");
        assertTrue(phone.activity() instanceof CreateTransferActivity);
        assertTrue(phone.texts().contains("黄建国"));

        phone.tap("提交");
        assertTrue(phone.activity() instanceof BrowserActivity);
        // Both T2 tests expect their new order under ZZ00000009, and the other one asserts it is
        // absent before submitting, so they assume no order from an earlier test is left in
        // phone.backend.
        JsonObject created = phone.backend.referral("ZZ00000009");
        assertEquals("孙悦", created.get("patientMdlName").getAsString());
        // refInDoctorId must be the id that phone.backend holds for the doctor picked above.
        assertEquals(1401, created.get("refInDoctorId").getAsInt());
        assertEquals(1, created.get("referralType").getAsInt());
        assertTrue(phone.loadedUrl().endsWith("orderNo=ZZ00000009&createId=1001"));

        phone.back();
        // The list needs time to load after going back. The texts are passed as the assertion
        // message, so a failure prints what was on screen.
        phone.settle(1000);
        assertTrue(phone.activity() instanceof TransferListActivity);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("孙悦", "陈华 男 45岁")));
    }

    @Test
    public void T2_theTypeDecidesTheHospitals_searchFindsByName_submitWaitsForEveryField() {
        phone.tap("+新建");
        // With ll_down the picker lists the community centre and not the city hospital, so the
        // referral type decides which hospitals are offered.
        phone.tap("ll_down");
        phone.tap("ll_add_doctor");
        assertTrue(phone.texts().contains("城南社区卫生服务中心"));
        assertFalse(phone.texts().contains("市中心医院"));
        // A search with no match shows the term inside the message. A search that matches is added
        // through bt_search_add, not bt_submit_add.
        search("王");
        assertTrue(phone.texts().contains("未找到\" 王 \"的相关医生"));
        search("林");
        phone.tap("林静");
        phone.tap("bt_search_add");
        assertTrue(phone.texts().contains("林静"));

        // With the case number and patient name empty, submit stays on the create page and creates
        // nothing; the null lookup proves no record was made.
        phone.tap("提交");
        assertTrue(phone.activity() instanceof CreateTransferActivity);
        assertNull(phone.backend.referral("ZZ00000009"));
        phone.type("ed_main", "MC2003");
        phone.type("ed_main2", "周婷");
        phone.tap("提交");
        // The order is created only once both fields are filled, and it carries referralType 2
        // from ll_down.
        assertEquals(2, phone.backend.referral("ZZ00000009").get("referralType").getAsInt());
    }

    @Test
    public void T3_completeOnTheReceivedReferralsPage_anImageNumberIsSavedAndThePageReloads() {
        openReceivingPage();
        // 完善 offers the kinds of material; 影像 opens the image form, which refuses an empty check
        // number with a toast.
        phone.tap("完善");
        phone.tap("影像");
        assertTrue(phone.activity() instanceof AddImageDataActivity);
        phone.tap("确定");
        assertEquals("检查号不能为空", phone.toast());
        phone.type("ed_Image_data_main", "CT20240516");
        phone.tap("确定");
        assertEquals("提交成功", phone.toast());
        assertTrue(phone.activity() instanceof BrowserActivity);
        // After a successful save the test expects exactly one reload of the browser page, so the
        // page shows the new material.
        assertEquals(1, shadowOf(phone.web()).getReloadInvocations());
        // ZZ00000004 starts with one report, at index 0 (the T3 inspection test sees size 1 with
        // nothing saved), so the newly saved report is read at index 1.
        JsonObject image = report("ZZ00000004", 1);
        assertEquals("CT20240516", image.get("checkNo").getAsString());
        // The case number is not typed on this form; MC2402 is carried over from the order.
        assertEquals("MC2402", image.get("caseNo").getAsString());
    }

    @Test
    public void T3_aDescriptionTakesSpokenTextAndAPictureThroughOss() throws Exception {
        openReceivingPage();
        phone.tap("完善");
        phone.tap("描述");
        // Tapping 描述 evaluates JavaScript in the page and waits on a callback. Robolectric's
        // WebView gives no answer by itself, so the test answers "null" by hand and then settles
        // so the app can act on it.
        shadowOf(phone.web()).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        phone.settle(500);
        assertTrue(phone.activity() instanceof AddDescriptionAndInspectionActivity);
        phone.tap("确定");
        assertEquals("请先填写描述或选择图片", phone.toast());

        // iv_voice opens a dialog with an EditText. The test sets the text directly in place of
        // speech, and 完成 moves it into the form.
        phone.tap("iv_voice");
        EditText spoken = phone.view(EditText.class);
        spoken.setText("血压控制平稳");
        phone.tap("完成");
        assertTrue(phone.texts().contains("血压控制平稳"));
        // The picture and the text are sent together; the 3000 ms settle lets the upload and the
        // submit finish before the toast is read.
        pickPicture();
        phone.tap("确定");
        phone.settle(3000);
        assertEquals("债料上传成功", phone.toast());
        JsonObject description = report("ZZ00000004", 1);
        // A description is saved with checkType 7, the same pair (7, 描述) that the page sends in
        // the updateReferralReport test.
        assertEquals(7, description.get("checkType").getAsInt());
        assertEquals("血压控制平稳", description.get("checkDesc").getAsString());
        // The stored picture URL starts with the CDN path for doctor 1001, so the file went
        // through the upload before the report was saved.
        assertTrue(description.getAsJsonArray("url").get(0).getAsString().startsWith("https://cdn.clinic.example/doctor/1001/"));
    }

    @Test
    public void T3_anInspectionNeedsItsTypeFromTheReportTypesAndAPicture() {
        openReceivingPage();
        phone.tap("完善");
        phone.tap("检查");
        phone.tap("确定");
        assertEquals("请选择检查项目", phone.toast());
        // The inspection type is chosen from the report types in the rl_select_inspection picker.
        // With a type but no picture the form still refuses, and the report count stays at 1.
        phone.tap("rl_select_inspection");
        phone.tap("CT");
        assertTrue(phone.texts().contains("CT"));
        phone.tap("确定");
        assertEquals("请选择图片", phone.toast());
        assertEquals(1, phone.backend.referral("ZZ00000004").getAsJsonArray("reports").size());
    }

    @Test
    public void T3_thePagesUpdateReferralReportEditsTheExistingReport() throws Exception {
        openReceivingPage();
        // bridge calls the page's JavaScript interface method with this JSON, as the page would.
        // Since id 1 names the existing report, the edit replaces the report at index 0 instead of
        // adding one.
        phone.bridge("updateReferralReport", "{\"id\":1,\"caseNo\":\"MC2402\",\"checkType\":7,\"url\":[],"
                + "\"checkTypeName\":\"描述\",\"orderNo\":\"ZZ00000004\",\"checkDesc\":\"近一周血压偏高\"}");
        assertTrue(phone.activity() instanceof AddDescriptionAndInspectionActivity);
        assertTrue(phone.texts().contains("近一周血压偏高"));
        phone.type("ed_main", "近一周血压偏高，已调整用药");
        phone.tap("确定");
        assertEquals("更新成功", phone.toast());
        assertEquals("近一周血压偏高，已调整用药", report("ZZ00000004", 0).get("checkDesc").getAsString());
    }

    @Test
    public void T4_thePagesAddReferralConclusionSubmitsTheConclusion() throws Exception {
        openReceivingPage();
        // The page asks for a conclusion on ZZ00000004. An empty conclusion is refused with a
        // toast before anything is sent.
        phone.bridge("addReferralConclusion", "{\"orderNo\":\"ZZ00000004\",\"type\":1}");
        assertTrue(phone.activity() instanceof ReferralConclusionActivity);
        phone.tap("确定");
        assertEquals("转诊结论不能为空", phone.toast());
        phone.type("ed_main", "诊断明确，建议回社区随访");
        phone.tap("确定");
        // After a submit with text, the page reloads once, the conclusion is stored in
        // refConclusion, and the order's status becomes 5.
        phone.settle(1000);
        assertEquals("提交成功", phone.toast());
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertEquals(1, shadowOf(phone.web()).getReloadInvocations());
        JsonObject referral = phone.backend.referral("ZZ00000004");
        assertEquals("诊断明确，建议回社区随访", referral.get("refConclusion").getAsString());
        assertEquals(5, referral.get("status").getAsInt());
    }

    /** The referral being received (ZZ00000004): 转入订单, its 填写结论 row opens its page with 完善. */
    private void openReceivingPage() {
        // ZZ00000004 is the incoming order whose row offers 填写结论. Its page loads with type=1 and
        // shows 完善, which every T3 and T4 test relies on.
        pickDirection("转入订单");
        phone.tap("填写结论");
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertTrue(phone.loadedUrl().endsWith("SwitchTaskMaterial?type=1&orderNo=ZZ00000004&createId=1001"));
        assertTrue(phone.texts().contains("完善"));
    }

    /** Taps a tab (a row's label may say the same). */
    private void tab(String title) {
        // The first child of tl_transfer_tab holds one TextView per tab; each child is cast to
        // TextView. Only this strip is searched, so a row label with the same text is never
        // clicked.
        ViewGroup strip = (ViewGroup) ((ViewGroup) phone.activity().findViewById(R.id.tl_transfer_tab)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) {
                strip.getChildAt(i).performClick();
            }
        }
        // Gives the list time to load the chosen tab before the caller reads the texts.
        phone.settle(1000);
    }

    private void pickDirection(String title) {
        // The title opens the direction popup, and the chosen entry is then tapped by its text.
        phone.tap("tv_transfer_title");
        phone.tap(title);
    }

    /** Types the name in the search field and presses the keyboard's Done, as the user does. */
    private void search(String name) {
        phone.type("ed_patient", name);
        ((EditText) phone.activity().findViewById(R.id.ed_patient)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.settle(1000);
    }

    /** A photo on the phone, picked through the editor's add tile. */
    private void pickPicture() throws IOException {
        // putImage places a picture in the phone's storage for the picker. The first item is
        // selected, and the confirm label counts the selection against this editor's limit, 1/20.
        phone.putImage("photo.png", 0xFF3F7FBF);
        phone.tap("iv_cases");
        phone.tapItem(0);
        phone.tap("确定(1/20)");
    }

    private JsonObject report(String orderNo, int index) {
        // A missing order or an index past the last report fails with an exception rather than an
        // assertion message.
        return phone.backend.referral(orderNo).getAsJsonArray("reports").get(index).getAsJsonObject();
    }

}
