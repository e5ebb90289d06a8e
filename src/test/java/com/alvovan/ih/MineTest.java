package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovan.ih.ui.mine.setting.AccountBalanceActivity;
import com.alvovan.ih.ui.mine.setting.withdrawal.AddBankAccountActivity;
import com.alvovan.ih.ui.mine.setting.withdrawal.ApplyWithdrawalActivity;
import com.alvovan.ih.widget.webview.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Me1–Me13: the 我的 tab and its screens (jobs.md §9). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void tearDown() {
        phone.close();
    }

    /** Logs in and taps the 我的 tab; the screen is drawn once, as a phone's display would, so the pager settles. */
    private AppDriver openMine(String mobile) {
        phone.loginWithPassword(mobile, "abc12345");
        phone.tap("我的");
        phone.activity().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return phone.settle(500);
    }

    private String loadedUrl() {
        WebView web = phone.activity().findViewById(R.id.wv_browser_view);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void Me1_theTabShowsTheProfileBalanceAndSignatureState() {
        List<String> texts = openMine("13800000001").texts();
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
        assertEquals("扫码关注医生，随时在线咨询\n" + phone.backend.url() + "/h5/#/pages/bind/Doctor?doctorId=1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("分享链接已复制", phone.toast());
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
            EditText field = (EditText) find(id);
            phone.type(id, field.getText().toString() + c);
        }
    }

    private String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    private View find(String id) {
        return phone.activity().findViewById(phone.activity().getResources().getIdentifier(id, "id", phone.activity().getPackageName()));
    }

    @Test
    public void Me4_addABankAccountFromTheApplyScreen() {
        openMine("13800000001").tap("rl_tv_check_money_details").tap("bt_withdraw").tap("rl_create_account");
        assertTrue(phone.activity() instanceof AddBankAccountActivity);
        phone.type("ed_bank_person", "张明");
        typeKeys("ed_bank_card", "6228481234567890");
        assertEquals("6228 4812 3456 7890", text("ed_bank_card"));
        assertEquals("中国农业银行", text("ed_bank_type"));
        phone.tap("bt_submit");
        assertEquals("添加成功", phone.toast());
        assertTrue(phone.activity() instanceof ApplyWithdrawalActivity);
        assertTrue(phone.texts().containsAll(List.of("中国农业银行", "6228481234567890")));
    }

    @Test
    public void Me5_applyForAWithdrawalLowersTheBalance() {
        openMine("13800000001").tap("rl_tv_check_money_details").tap("bt_withdraw");
        assertEquals("账户余额：¥1280.50", text("tv_money"));
        phone.type("ed_money", "100.5");
        phone.tap("bt_withdraw_submit");
        assertTrue(phone.activity() instanceof AccountBalanceActivity);
        assertTrue(phone.texts().contains("1180.00"));
        assertEquals(1180.0, phone.backend.doctor("13800000001").get("income").getAsDouble(), 0.001);
    }

    @Test
    public void Me6_withdrawalRecordsListTheDoctorsWithdrawalsNewestFirst() {
        openMine("13800000001").tap("rl_tv_check_money_details").tap("rl_to_withdrawals_record");
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.indexOf("+100.00") >= 0 && texts.indexOf("+100.00") < texts.indexOf("-200.00"));
        assertTrue(texts.containsAll(List.of("提现失败，已退回", "提现成功")));
    }
}
