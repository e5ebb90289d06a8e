/*
 * Drives the app through the 我的 tab and the screens it opens, one test per behaviour, and checks
 * what each screen shows, what toasts appear, what the fake backend then holds and which activity
 * or intent follows. Each test starts from a fresh AppDriver, logs in as one of two doctors and
 * moves only by taps, typing, raw touch events or web bridge calls. The helpers below resolve
 * views by resource-id name, type key by key, press the amount pad's keys, and fill or draw in the
 * dialog on top. Screens that load or upload are given time with settle before anything is read.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.ui.login.LoginActivity;
import com.alvovan.ih.ui.mine.setting.AccountBalanceActivity;
import com.alvovan.ih.ui.mine.setting.withdrawal.AddBankAccountActivity;
import com.alvovan.ih.ui.mine.setting.withdrawal.ApplyWithdrawalActivity;
import com.alvovan.ih.ui.mine.sign.CaSignActivity;
import com.alvovan.ih.ui.mine.sign.SignListActivity;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/** Me1–Me13: the 我的 tab and its screens (jobs.md §9). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own driver and backend
     * data; a withdrawal or upload in one test is not seen by another.
     */
    private final AppDriver phone = new AppDriver();

    /** The tap guard's last tap time outlives a test in the JVM while the device clock starts again: forget it. */
    @After
    public void tearDown() {
        phone.close();
    }

    /** Logs in and taps the 我的 tab. */
    private AppDriver openMine(String mobile) {
        phone.loginWithPassword(mobile, "abc12345");
        // Login and the tab tap share one driver, so the returned driver is the same phone and
        // calls can be chained on it.
        return phone.tap("我的");
    }

    /** The toast was shown (other screens' toasts may come after it). */
    private static void assertToast(String text) {
        // showedToast passes if any toast so far had this text, not only the latest; the latest is
        // put in the message to show what appeared instead.
        assertTrue(text + ", last toast " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    @Test
    public void Me1_theTabShowsTheProfileBalanceAndSignatureState() {
        List<String> texts = openMine("13800000001").texts();
        // contains compares whole entries, so each value must be one exact text on screen; a
        // longer text holding it would not match.
        for (String shown : new String[]{"张明", "13800000001", "仁和医院", "心血管内科", "工号：D1001", "1280.50", "未设置"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    @Test
    public void Me2_myQrCodeShowsTheCodeAndShareCopiesTheLink() {
        openMine("13800000001").tap("我的二维码");
        assertTrue(phone.texts().containsAll(List.of("张明", "仁和医院")));
        phone.tap("tv_to_share");
        ClipboardManager clipboard = (ClipboardManager) phone.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the share line, a newline and the backend's own base address followed
        // by the bind page path for doctor 1001, so it follows whatever address the fake backend
        // runs on.
        assertEquals("扫码关注医生，随时在线咨询\n" + phone.backend.url() + "/h5/#/pages/bind/Doctor?doctorId=1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertToast("分享链接已复制");
    }

    @Test
    public void Me3_theBalanceScreenShowsTheBalanceAndIncomeLines() {
        openMine("13800000001").tap("rl_tv_check_money_details");
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("1280.50", "问诊退款", "-30.00", "视频问诊")));
    }

    /** Types the text one key at a time after what the field holds, as the keyboard does. */
    private void typeKeys(String id, String keys) {
        for (char c : keys.toCharArray()) {
            // The field is read again before each key so that anything the screen does to its
            // text, such as the spaces this test expects every four digits, is kept and the next
            // digit goes after it.
            EditText field = (EditText) find(id);
            phone.type(id, field.getText().toString() + c);
        }
        // One settle after the last key lets the screen react to the full number (the bank name
        // lookup) before the caller reads it.
        phone.settle(1000);
    }

    private String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    private View find(String id) {
        // getIdentifier turns the id name into a resource id at run time, giving 0 for an unknown
        // name, and findViewById then gives null, so a wrong name surfaces as a null at the
        // caller.
        return phone.activity().findViewById(phone.activity().getResources().getIdentifier(id, "id", phone.activity().getPackageName()));
    }

    @Test
    public void Me4_addABankAccountFromTheApplyScreen() {
        // The add-account screen is reached only through the balance and apply screens, as the
        // user gets there, so returning from it lands on the apply screen checked below.
        openMine("13800000001").tap("rl_tv_check_money_details").tap("bt_withdraw").tap("rl_create_account");
        assertTrue(phone.activity() instanceof AddBankAccountActivity);
        phone.type("ed_bank_person", "张明");
        typeKeys("ed_bank_card", "6228481234567890");
        // Sixteen digits typed one by one come back grouped in fours, and the bank name field is
        // filled from the number without a tap.
        assertEquals("6228 4812 3456 7890", text("ed_bank_card"));
        assertEquals("中国农业银行", text("ed_bank_type"));
        phone.tap("bt_submit");
        assertToast("添加成功");
        assertTrue(phone.activity() instanceof ApplyWithdrawalActivity);
        assertTrue(phone.texts().containsAll(List.of("中国农业银行", "6228481234567890")));
    }

    private void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 80 ms apart form a tap on the view; the 200 ms settle
        // lets its click and any redraw run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        phone.settle(200);
    }

    /** Presses the amount keys, then the given key code, on the screen's key pad. */
    private void pressKeys(String keys, int last) {
        KeyboardView pad = (KeyboardView) find("ky_keyboard");
        // The amount's characters are used as key codes, so "100.5" presses the keys coded '1',
        // '0', '0', '.', '5' in that order, then the extra code such as KEYCODE_DONE.
        for (int code : IntStream.concat(keys.chars(), IntStream.of(last)).toArray()) {
            for (Keyboard.Key key : pad.getKeyboard().getKeys()) {
                // Each key whose first code matches is tapped at its centre; a code with no key is
                // skipped without failing, and the later text check catches that.
                if (key.codes[0] == code) {
                    touch(pad, key.x + key.width / 2f, key.y + key.height / 2f);
                }
            }
        }
    }

    @Test
    public void Me5_applyForAWithdrawalLowersTheBalance() {
        openMine("13800000001").tap("rl_tv_check_money_details").tap("bt_withdraw");
        assertEquals("账户余额：¥1280.50", text("tv_money"));
        // Touching the amount field first brings up the screen's own key pad, which pressKeys then
        // finds by id.
        touch(find("ed_money"), 20, 20);
        pressKeys("100.5", Keyboard.KEYCODE_DONE);
        assertEquals("100.5", text("ed_money"));
        phone.tap("bt_withdraw_submit");
        assertTrue(phone.activity() instanceof AccountBalanceActivity);
        // 1280.50 less 100.50 gives 1180.00, shown on the balance screen and stored as the
        // doctor's income.
        assertTrue(phone.texts().contains("1180.00"));
        assertEquals(1180.0, phone.backend.doctor("13800000001").get("income").getAsDouble(), 0.001);
        phone.tap("rl_to_withdrawals_record");
        List<String> records = phone.texts();
        // The new record shows as -100.50 with 审核中, and it must come before the older failed
        // withdrawal, so the list puts the newest first.
        assertTrue(records.toString(), records.contains("-100.50") && records.indexOf("审核中") < records.indexOf("提现失败，已退回"));
    }

    @Test
    public void Me4_aMissingFieldIsANoOpACardIsAddedOnceAndAnUnknownCardFindsNoBank() {
        openMine("13800000001").tap("rl_tv_check_money_details").tap("bt_withdraw").tap("rl_create_account");
        phone.type("ed_bank_person", "张明");
        phone.tap("bt_submit");
        assertTrue(phone.activity() instanceof AddBankAccountActivity);
        // With the card number empty the submit tap neither adds nor warns: no success toast, no
        // prompt toast, and the screen stays.
        assertFalse(ShadowToast.showedToast("添加成功") || ShadowToast.showedToast("请填写持卡人和卡号"));

        typeKeys("ed_bank_card", "6217001234567890");
        assertEquals("中国建设银行", text("ed_bank_type"));
        phone.tap("bt_submit");
        // This card number is one the doctor already has in the backend data, so a second add is
        // refused and the screen stays open.
        assertToast("该银行卡已添加");
        assertTrue(phone.activity() instanceof AddBankAccountActivity);
        // The field is emptied first, since typeKeys appends to what it holds.
        phone.type("ed_bank_card", "");
        typeKeys("ed_bank_card", "6200001234567890");
        // A number whose prefix matches no bank leaves the bank name empty.
        assertEquals("", text("ed_bank_type"));
    }

    @Test
    public void Me5_anAmountOverTheBalanceOrZeroIsNotSubmitted() {
        openMine("13800000001").tap("rl_tv_check_money_details").tap("bt_withdraw");
        phone.type("ed_money", "1280.51");
        // 1280.51 is one cent over the 1280.50 balance, so the balance line turns into the warning
        // and the submit tap below must not send anything.
        assertEquals("输入金额超过账户余额", text("tv_money"));
        phone.tap("bt_withdraw_submit");
        phone.type("ed_money", "0");
        // Back at 0 the balance line returns, this time written as 1280.5, and 0 is also not
        // submitted; the income check below shows neither amount reached the backend.
        assertEquals("账户余额：¥1280.5", text("tv_money"));
        phone.tap("bt_withdraw_submit");
        assertTrue(phone.activity() instanceof ApplyWithdrawalActivity);
        assertEquals(1280.5, phone.backend.doctor("13800000001").get("income").getAsDouble(), 0.001);
    }

    @Test
    public void Me3_Me5_Me6_aDoctorWithoutIncomeOrAccountsSeesTheEmptyStates() {
        // Doctor 13800000006 has no income, no accounts and no records, so each screen shows its
        // empty state.
        openMine("13800000006").tap("rl_tv_check_money_details");
        assertTrue(phone.texts().contains("0.00"));
        // The absence of this order number shows the other doctor's income lines are not listed
        // here.
        assertFalse(phone.texts().contains("订单号：TW202403080003"));
        phone.tap("bt_withdraw");
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("暂无提现账号", "+ 添加账号")));
        // back returns to the balance screen, from which the records entry is tapped.
        phone.back().tap("rl_to_withdrawals_record");
        assertTrue(phone.texts().contains("暂无提现记录"));
    }

    @Test
    public void Me6_withdrawalRecordsListTheDoctorsWithdrawalsNewestFirst() {
        openMine("13800000001").tap("rl_tv_check_money_details").tap("rl_to_withdrawals_record");
        List<String> texts = phone.texts();
        // indexOf gives -1 when a text is missing, so the first test makes sure +100.00 is there
        // before comparing its position with -200.00.
        assertTrue(texts.toString(), texts.indexOf("+100.00") >= 0 && texts.indexOf("+100.00") < texts.indexOf("-200.00"));
        assertTrue(texts.containsAll(List.of("提现失败，已退回", "提现成功")));
    }

    /**
     * A small base64 PNG sent as a data URL, as the canvas page would send its drawing.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mNwa9pCEmIY1TCqYfhqAACXG3wQdqkQfwAAAABJRU5ErkJggg==";

    @Test
    public void Me7_theCanvasPageSavesTheSignatureThroughOss() throws Exception {
        openMine("13800000001").tap("rl_doctor_sign");
        // This doctor has no CA entry, only the handwriting page.
        assertFalse(phone.texts().contains("CA签名"));
        phone.tap("手写签名");
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertEquals("https://sign-canvas.example", phone.loadedUrl());
        // Calls the bridge the way the web page does: the handler gets the image and the name of
        // the callback to answer on.
        phone.bridge("saveImageForSign", "{\"callback\":\"onSaved\",\"data\":\"data:image/png;base64," + PNG + "\"}");
        // Three seconds covers the upload and the profile update before the toast and the stored
        // address are checked.
        phone.settle(3000);
        assertToast("保存成功");
        String url = phone.backend.doctor("13800000001").get("signatureUrl").getAsString();
        // The stored address sits under the storage folder of doctor 1001, so the image went
        // through the storage upload, not as inline data.
        assertTrue(url, url.startsWith("https://cdn.clinic.example/doctor/1001/"));
        assertTrue(phone.activity() instanceof SignListActivity);
        phone.back();
        // The tab shows 已设置 once the profile holds a signature address.
        assertTrue(phone.texts().toString(), phone.texts().contains("已设置"));
    }

    /** Fills the fields of the dialog on top (an SDK's PIN dialog) in order and taps its 确定. */
    private void fillDialog(String... values) {
        // The top dialog must be an AlertDialog; a PIN dialog of another kind makes the cast fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collectFields(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            // Values go to the fields in the order collectFields met them; passing more values
            // than there are fields throws.
            fields.get(i).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle(1000);
    }

    /**
     * Walks the view tree depth first, parent before children, so fields are gathered top to
     * bottom as laid out.
     */
    private static void collectFields(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectFields(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws a stroke with the finger across the stamp pad of the dialog on top, then taps its 确定. */
    private void drawStamp() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The pad is taken as the first child of the first child of the dialog's custom area, so
        // this follows that dialog's layout.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        View pad = layout.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        // DOWN, MOVE and UP make one stroke from (10,10) through (120,60) to (200,100), so the pad
        // has something to save; 2 s cover the upload.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 100, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle(2000);
    }

    @Test
    public void Me8_theCaDoctorDownloadsViewsUpdatesStampsAndResetsTheCertificate() {
        // Doctor 13800000006 gets the CA entry instead of the handwriting page.
        openMine("13800000006").tap("rl_doctor_sign");
        assertTrue(phone.texts().contains("CA签名"));
        assertFalse(phone.texts().contains("手写签名"));
        phone.tap("CA签名");
        assertTrue(phone.activity() instanceof CaSignActivity);
        assertTrue(phone.texts().contains("未下载"));

        phone.tap("rl_ca_down");
        // Download asks for the new PIN and its repeat.
        fillDialog("123456", "123456");
        assertToast("证书下载成功");
        phone.tap("rl_ca_down");
        // A second download tap only reports that the certificate is already there.
        assertToast("证书已下载成功");

        phone.tap("rl_ca_info");
        assertTrue(phone.texts().toString(), phone.texts().contains("证书信息"));
        phone.tap("确定");
        phone.tap("rl_ca_update");
        fillDialog("123456");
        assertToast("证书更新成功");

        phone.tap("rl_ca_set");
        drawStamp();
        assertToast("设置成功");
        // The CA stamp is stored inline as a PNG data URL rather than as an uploaded file address.
        assertTrue(phone.backend.doctor("13800000006").get("signatureUrl").getAsString().startsWith("data:image/png;base64,"));

        phone.tap("rl_set_password");
        // Reset asks for the old PIN, then the new one twice.
        fillDialog("123456", "654321", "654321");
        assertToast("重置成功");

        phone.back().tap("CA签名");
        assertTrue(phone.texts().toString(), phone.texts().contains("已下载"));
        // Either day count is accepted so the check does not hinge on the moment the test runs.
        assertTrue(phone.texts().toString(), phone.texts().stream().anyMatch(t -> t.matches("还剩(729|730)天.*")));
    }

    @Test
    public void Me9_myArticlesOpenTheArticlesPage() {
        openMine("13800000001").tap("我的文章");
        assertEquals("https://records.app.example/#/pages/article/MyArticle", phone.loadedUrl());
    }

    /** Taps the link (the index-th clickable span) in the text view with the given id on the top window. */
    private void tapLink(String id, int index) {
        View window = phone.window();
        TextView text = window.findViewById(window.getResources().getIdentifier(id, "id", window.getContext().getPackageName()));
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The span's click handler is called directly rather than through a touch; it throws if
        // the text holds fewer than index + 1 links.
        links[index].onClick(text);
        phone.settle(1000);
    }

    private void assertPage(String url, String title) {
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertEquals(url, phone.loadedUrl());
        assertTrue(phone.texts().toString(), phone.texts().contains(title));
        // Ends by going back, so the caller continues on the screen that opened the page.
        phone.back();
    }

    @Test
    public void Me10_theAgreementsOpenFromMineAndSettings() {
        openMine("13800000001").tap("隐私政策");
        // Links on the tab, in settings and on the splash and login screens are built on different
        // base addresses, so each entry point is checked on its own.
        assertPage("https://www.app.example//static/doctorAgreement/PrivacyPolicy.html", "隐私政策");
        phone.tap("rl_service");
        assertPage("https://www.app.example//static/doctorAgreement/Agreement.html", "服务协议");
        phone.tap("设置").tap("rl_service_agreement");
        assertPage("https://hospitals.example//static/doctorAgreement/Agreement.html", "服务协议");
    }

    @Test
    public void Me10_theAgreementsOpenFromTheSplashDialogAndTheLoginPage() {
        // A fresh launch shows the splash consent dialog, whose text holds the privacy link first
        // and the service link second.
        phone.launch(1500);
        tapLink("tv_read", 0);
        assertPage("https://app.example//static/doctorAgreement/PrivacyPolicy.html", "隐私政策");
        tapLink("tv_read", 1);
        assertPage("https://app.example//static/doctorAgreement/Agreement.html", "服务协议");
        // Agreeing closes the dialog and moves to the login screen with its own pair of links.
        phone.tap("同意并继续");
        tapLink("tv_login_service", 0);
        assertPage("https://hospitals.example//static/doctorAgreement/PrivacyPolicy.html", "隐私政策");
        tapLink("tv_login_service", 1);
        assertPage("https://hospitals.example//static/doctorAgreement/Agreement.html", "服务协议");
    }

    @Test
    public void Me11_aboutUsShowsTheVersionHospitalAndLogo() {
        openMine("13800000001").tap("关于我们");
        assertTrue(phone.texts().containsAll(List.of("当前版本 " + AppConstants.appVersion, "仁和医院")));
        assertTrue(find("iv_logo").isShown());
        // Doctor 13800000001's hospital has its own logo, so that one shows and the second logo
        // stays hidden.
        assertFalse(find("iv_logo2").isShown());
    }

    @Test
    public void Me11_withoutAHospitalLogoTheAppLogoOpensTheArticleIndex() {
        openMine("13800000006").tap("关于我们");
        assertTrue(phone.texts().contains("康宁医院"));
        phone.tap("iv_logo2");
        assertEquals("https://health-records.example/#/pages/article/Index", phone.loadedUrl());
    }

    @Test
    public void Me12_settingsClearTheCacheAndDialTheHotline() throws Exception {
        // A 3072-byte file in the cache folder gives 3072 / 1024 = 3, shown as 3.00KB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.tmp").toPath(), new byte[3072]);
        openMine("13800000001").tap("设置");
        assertEquals("3.00KB", text("setting_tv_cache"));
        phone.tap("清除缓存").tap("tv_ui_confirm");
        assertToast("清除成功");
        // After clearing, the size is shown as 0KB without decimals.
        assertEquals("0KB", text("setting_tv_cache"));

        phone.tap("rl_service_tel");
        View item = phone.window().findViewById(R.id.core_menu_list);
        ((ViewGroup) item).getChildAt(0).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void Me13_logOutClearsTheTokenAndTheNextLaunchAsksToLogIn() {
        openMine("13800000001").tap("设置").tap("退出登录").tap("tv_ui_confirm");
        assertTrue(phone.activity() instanceof LoginActivity);
        // The token is read with an empty default, so a missing key and a cleared one both pass.
        assertEquals("", MMKV.defaultMMKV().getString("token", ""));
        assertEquals(StatusCode.UNLOGIN, AuthServiceImpl.getInstance().getStatus());
        // The relaunch has no token, so the app goes to login rather than the main tabs.
        phone.launch(1500);
        assertTrue(phone.activity() instanceof LoginActivity);
    }

    @Test
    public void Me8_thePinNeedsACertificateAndAnEmptyStampIsNotUploaded() {
        openMine("13800000006").tap("rl_doctor_sign").tap("CA签名");
        phone.tap("rl_set_password");
        // Without a downloaded certificate the PIN reset is refused at once.
        assertToast("请先下载证书");
        ((CaSignActivity) phone.activity()).showStampPic("");
        assertToast("用户个人签章图片未设置～");
        assertEquals("", phone.backend.doctor("13800000006").get("signatureUrl").getAsString());
    }
}
