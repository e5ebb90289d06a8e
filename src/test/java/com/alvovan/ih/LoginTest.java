/*
 * Tests the login area end to end under Robolectric: launch, SMS-code and password login, password
 * reset and change, registration with audit submission, audit result screens, update prompts and
 * forced logout. Each test drives the UI through AppDriver by view id or visible text. It then
 * checks the current activity, toasts, MMKV session values and the doctor records held by
 * phone.backend, whose sentCode supplies the SMS codes. Helpers chain the shared steps: openLogin
 * accepts the agreement, submitPhone fills and ticks, enterSentCode requests and enters a code,
 * and settleOn waits for a screen.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.ui.SplashActivity;
import com.alvovan.ih.ui.login.AuditInformationActivity;
import com.alvovan.ih.ui.login.AuditResultsActivity;
import com.alvovan.ih.ui.login.LoginActivity;
import com.alvovan.ih.ui.login.PassWordActivity;
import com.alvovan.ih.ui.login.VerificationCodeActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** L2–L10: the login area (jobs.md §1), from the launcher through the app's screens, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * DOCTOR is the account the tests log in with PASSWORD; the other 1380000000x numbers pick
     * accounts the tests treat as pending (2), rejected (3), unsubmitted (4), disabled (5) and
     * unregistered (9).
     */
    private static final String DOCTOR = "13800000001";
    private static final String PASSWORD = "abc12345";

    private final AppDriver phone = new AppDriver();

    @After
    public void tearDown() {
        phone.close();
    }

    /** First launch: the agreement, then the login screen. */
    private void openLogin() {
        phone.launch(1500);
        phone.tap("同意并继续");
    }

    /** On the login (or register) screen: the phone, the ticked box, 登录 / 下一步. */
    private void submitPhone(String mobile) {
        phone.type("login_et_phone", mobile);
        // Ticking rl_image is required, since without it login_bt_next only shows the "请勾选同意"
        // toast and stays on LoginActivity, as the L3 test checks.
        phone.tap("rl_image");
        phone.tap("login_bt_next");
    }

    /** On a code screen: 获取验证码, the code the SMS brought, then the button again. */
    private void enterSentCode(String mobile) {
        // The first tap on login_bt_complete requests a code, so backend.sentCode has one to
        // return; the second tap submits the typed code.
        phone.tap("login_bt_complete");
        phone.type("login_et_code", phone.backend.sentCode(mobile));
        phone.tap("login_bt_complete");
    }

    /**
     * Waits up to 15000 ms for the screen, and on failure the message lists the current activity
     * and its texts; the extra 2000 ms settle lets the screen finish loading before the test acts.
     */
    private void settleOn(Class<?> screen) {
        phone.settleUntil(() -> screen.isInstance(phone.activity()), 15000);
        assertTrue("on " + phone.activity() + ": " + phone.texts(), screen.isInstance(phone.activity()));
        phone.settle(2000);
    }

    @Test
    public void L2_theNextLaunchWithTheStoredSessionLogsInToImAndOpensTheMainScreen() {
        phone.loginWithPassword(DOCTOR, PASSWORD);
        // Only the IM session is dropped while the stored session stays in MMKV, so the relaunch
        // must log in to IM again from it; getAccount then reports "ihd1001".
        AuthServiceImpl.getInstance().logout();

        phone.launch(3000);
        assertTrue(phone.activity() instanceof MainActivity);
        assertEquals("ihd1001", AuthServiceImpl.getInstance().getAccount());
    }

    @Test
    public void L2_anImRefusalShowsTheCodeAndStaysOnTheSplashScreen() {
        phone.loginWithPassword(DOCTOR, PASSWORD);
        // Disabling the doctor makes the IM login at launch fail; the toast must carry code 302
        // and the app must stay on SplashActivity.
        phone.backend.setDisabled(DOCTOR, true);

        phone.launch(3000);
        assertTrue(phone.activity() instanceof SplashActivity);
        assertEquals("云信登录失败了302", phone.toast());
    }

    @Test
    public void L3_anSmsCodeLogsInAndOpensTheWorkbench() {
        openLogin();
        submitPhone(DOCTOR);
        assertTrue(phone.activity() instanceof VerificationCodeActivity);
        enterSentCode(DOCTOR);
        settleOn(MainActivity.class);
        assertEquals(DOCTOR, MMKV.defaultMMKV().getString("phone", ""));
        assertFalse(MMKV.defaultMMKV().getString("token", "").isEmpty());
    }

    @Test
    public void L3_theCheckBoxAWrongCodeAndADisabledDoctorAreRefused() {
        openLogin();
        phone.type("login_et_phone", DOCTOR);
        phone.tap("login_bt_next");
        assertEquals("请勾选同意", phone.toast());
        assertTrue(phone.activity() instanceof LoginActivity);

        phone.tap("rl_image");
        phone.tap("login_bt_next");
        phone.tap("login_bt_complete");
        String sent = phone.backend.sentCode(DOCTOR);
        // Chooses a code certain to differ from the sent one: a sent code starting with "0" can't
        // equal "111111", and any other can't equal "000000".
        phone.type("login_et_code", sent.startsWith("0") ? "111111" : "000000");
        phone.tap("login_bt_complete");
        assertEquals("验证码不正确，请重新输入", phone.toast());
        assertTrue(phone.activity() instanceof VerificationCodeActivity);

        // Two backs leave the code and login screens; the relaunch then skips the already accepted
        // agreement, so submitPhone starts on the login screen.
        phone.back();
        phone.back();
        phone.launch(1500);
        submitPhone("13800000005");
        enterSentCode("13800000005");
        assertEquals("该医生已被禁用", phone.toast());
        assertTrue(phone.activity() instanceof VerificationCodeActivity);
    }

    @Test
    public void L4_aPasswordLogsInAndAWrongOneIsRefused() {
        openLogin();
        submitPhone(DOCTOR);
        phone.tap("密码登录");
        // This password has one more character than PASSWORD, so it must be refused while the app
        // stays on PassWordActivity.
        phone.type("et_login_password", "abc123456");
        phone.tap("password_bt_complete");
        assertEquals("密码不正确，请重新输入", phone.toast());
        assertTrue(phone.activity() instanceof PassWordActivity);

        phone.type("et_login_password", PASSWORD);
        phone.tap("password_bt_complete");
        settleOn(MainActivity.class);
    }

    @Test
    public void L4_onlyAnApprovedAccountIsOfferedThePasswordLogin() {
        openLogin();
        submitPhone("13800000002");
        assertTrue(phone.activity() instanceof VerificationCodeActivity);
        // Account 13800000002 is pending audit, so its code screen must not offer the "密码登录" link.
        assertFalse(phone.texts().contains("密码登录"));
    }

    @Test
    public void L5_aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        openLogin();
        submitPhone(DOCTOR);
        phone.tap("密码登录");
        phone.tap("忘记密码");
        enterSentCode(DOCTOR);
        assertTrue(phone.texts().contains("设置新密码"));
        phone.type("set_pwd_et_new", "newpass99");
        phone.type("set_pwd_et_confirm", "newpass99");
        phone.tap("set_pwd_bt_complete");
        assertEquals("密码设置成功", phone.toast());
        assertTrue(phone.activity() instanceof LoginActivity);

        submitPhone(DOCTOR);
        phone.tap("密码登录");
        // After the reset, the old PASSWORD must be refused and only "newpass99" may reach
        // MainActivity.
        phone.type("et_login_password", PASSWORD);
        phone.tap("password_bt_complete");
        assertEquals("密码不正确，请重新输入", phone.toast());
        phone.type("et_login_password", "newpass99");
        phone.tap("password_bt_complete");
        settleOn(MainActivity.class);
    }

    @Test
    public void L5_thePasswordIsChangedFromTheSettings() {
        phone.loginWithPassword(DOCTOR, PASSWORD);
        phone.tap("我的");
        phone.tap("rl_setting");
        phone.tap("rl_modification_password");
        enterSentCode(DOCTOR);
        phone.type("set_pwd_et_new", "changed77");
        phone.type("set_pwd_et_confirm", "changed77");
        phone.tap("set_pwd_bt_complete");
        assertEquals("密码设置成功", phone.toast());
        assertTrue(phone.activity() instanceof MainActivity);
        // Reading the backend record confirms the new password reached the server, not just that
        // the toast appeared.
        assertEquals("changed77", phone.backend.doctor(DOCTOR).get("password").getAsString());
    }

    @Test
    public void L6_aNewDoctorRegistersAndTheAuditIsSubmitted() throws Exception {
        // Puts an image a.png in place so that each "从手机相册选择" pick has an item 0 to choose.
        phone.putImage("a.png", 0xFF3F7FBF);
        openLogin();
        phone.tap("注册");
        assertTrue(phone.texts().contains("欢迎注册账户"));
        submitPhone("13800000009");
        enterSentCode("13800000009");
        settleOn(AuditInformationActivity.class);
        phone.type("ed_name", "赵六");
        phone.type("ed_card", "110101199001010011");
        phone.tap("tv_department");
        phone.tap("内科");
        phone.tap("呼吸内科");
        phone.tap("tv_doctor_title");
        phone.tap("主治医师");
        // Each of these three single pictures returns from the picker to the form, so settleOn
        // waits for the form before the next tap.
        for (String picture : new String[]{"rl_select_avatar", "iv_card_front", "iv_card_back"}) {
            phone.tap(picture);
            phone.tap("从手机相册选择");
            phone.tapItem(0);
            settleOn(AuditInformationActivity.class);
        }
        // The two grids take several pictures; each pass adds one via its iv_cases cell and
        // confirms with "确定(1/9)".
        for (String grid : new String[]{"rv_sign_list", "rv_sign_list2"}) {
            phone.tap(grid + "/iv_cases");
            phone.tap("从手机相册选择");
            phone.tapItem(0);
            phone.tap("确定(1/9)");
        }
        phone.tap("bt_audit_complete");
        assertTrue(phone.texts().contains("请确认是否确认提交申请？"));
        phone.tap("确定");
        settleOn(AuditResultsActivity.class);
        assertTrue(phone.texts().contains("入驻申请已提交"));

        JsonObject held = phone.backend.doctor("13800000009");
        // After submission the backend must hold state 1032, the typed name, 102 and 3 as the ids
        // stored for the department and title tapped above, and uploaded image URLs under the
        // sign-up prefix.
        assertEquals(1032, held.get("state").getAsInt());
        assertEquals("赵六", held.get("name").getAsString());
        assertEquals(102, held.get("secondaryDeptId").getAsInt());
        assertEquals(3, held.get("titlesDictId").getAsInt());
        assertTrue(held.get("iconUrl").getAsString().startsWith("https://cdn.clinic.example/sign-up/"));
        assertTrue(held.get("practiceUrl").getAsString().contains("https://cdn.clinic.example/sign-up/"));
    }

    @Test
    public void L6_aRegisteredPhoneIsSentBackToTheLogin() {
        openLogin();
        phone.tap("注册");
        submitPhone(DOCTOR);
        assertEquals("该手机号已注册，请返回上页登录", phone.toast());
        assertTrue(phone.activity() instanceof LoginActivity);
    }

    @Test
    public void L6_anIncompleteFormIsNotSubmitted() {
        openLogin();
        phone.tap("注册");
        submitPhone("13800000009");
        enterSentCode("13800000009");
        settleOn(AuditInformationActivity.class);
        phone.type("ed_name", "赵六");
        phone.tap("bt_audit_complete");
        // With only the name filled, the confirmation dialog must not appear and the backend must
        // still hold no record for the number.
        assertFalse(phone.texts().contains("请确认是否确认提交申请？"));
        assertNull(phone.backend.doctor("13800000009"));
    }

    @Test
    public void L7_anUnsubmittedAccountIsSentToTheForm() {
        openLogin();
        submitPhone("13800000004");
        enterSentCode("13800000004");
        settleOn(AuditInformationActivity.class);
        assertTrue(phone.texts().contains("审核资料填写"));
    }

    @Test
    public void L7_aRejectedAuditShowsTheReasonAndIsResubmittedFromTheFilledForm() {
        openLogin();
        submitPhone("13800000003");
        enterSentCode("13800000003");
        settleOn(AuditResultsActivity.class);
        assertTrue(phone.texts().contains("入驻申请未通过"));
        assertTrue(phone.texts().contains("拒绝原因：执业证书照片不清晰，请重新上传"));

        phone.tap("重新提交");
        settleOn(AuditInformationActivity.class);
        assertTrue(phone.texts().contains("王强"));
        phone.type("ed_name", "王强强");
        phone.tap("bt_audit_complete");
        phone.tap("确定");
        // Submission finishes asynchronously, so the test polls the backend for up to 15000 ms
        // until state becomes 1032; the old rejection reason must then be JSON null.
        phone.settleUntil(() -> phone.backend.doctor("13800000003").get("state").getAsInt() == 1032, 15000);
        JsonObject held = phone.backend.doctor("13800000003");
        assertEquals(1032, held.get("state").getAsInt());
        assertEquals("王强强", held.get("name").getAsString());
        assertTrue(held.get("approveFailReason").isJsonNull());
    }

    @Test
    public void L8_aPendingAuditIsShownAndLeadsBackToTheLogin() {
        openLogin();
        submitPhone("13800000002");
        enterSentCode("13800000002");
        settleOn(AuditResultsActivity.class);
        assertTrue(phone.texts().contains("入驻申请已提交"));
        assertTrue(phone.texts().contains("我们将在1-3个工作日以短信的方式 告知审核结果，请耐心等待"));
        phone.tap("知道了");
        assertTrue(phone.activity() instanceof LoginActivity);
    }

    @Test
    public void L9_anOptionalUpdateIsOfferedAndDownloadsTheApk() {
        // With these two versions the prompt offers "以后再说", so the update is optional; the forced
        // test below publishes "2.0.0" and "1.5.0" and expects no such choice.
        phone.backend.publishVersion("1.3.0", "1.0.0");
        openLogin();
        assertTrue(phone.texts().contains("发现新版本1.3.0"));
        assertTrue(phone.texts().contains("以后再说"));
        phone.tap("立即更新");
        // The download finishes asynchronously, so the test waits up to 10000 ms for the install
        // intent, then checks its APK MIME type and that InternetHospital.apk is non-empty.
        phone.settleUntil(() -> installer() != null, 10000);
        Intent install = installer();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(phone.activity().getExternalFilesDir(null), "InternetHospital.apk").length() > 0);
    }

    /**
     * Returns the first ACTION_VIEW intent recorded in phone.otherApps, or null if none has been
     * sent yet, which makes it usable as the poll condition above.
     */
    private Intent installer() {
        for (Intent asked : phone.otherApps) {
            if (Intent.ACTION_VIEW.equals(asked.getAction())) {
                return asked;
            }
        }
        return null;
    }

    @Test
    public void L9_aForcedUpdateHasNoCancelAndNoUpdateShowsNothing() {
        phone.backend.publishVersion("2.0.0", "1.5.0");
        openLogin();
        assertTrue(phone.texts().contains("发现新版本2.0.0"));
        assertFalse(phone.texts().contains("以后再说"));

        // Publishing the app's own baseAppVersion leaves nothing newer, so after the relaunch no
        // "立即更新" button may appear.
        phone.backend.publishVersion(AppConstants.baseAppVersion, "1.0.0");
        phone.launch(1500);
        assertFalse(phone.texts().contains("立即更新"));
    }

    @Test
    public void L10_anImKickOutClearsTheSessionAndTellsWhy() {
        phone.loginWithPassword(DOCTOR, PASSWORD);
        // Setting KICKOUT on the IM auth service must, within 1000 ms, bring up the "下线通知" notice
        // on LoginActivity and empty the stored token.
        AuthServiceImpl.getInstance().setStatus(StatusCode.KICKOUT);
        phone.settle(1000);
        assertTrue(phone.activity() instanceof LoginActivity);
        assertTrue(phone.texts().contains("下线通知"));
        assertEquals("", MMKV.defaultMMKV().getString("token", ""));

        phone.tap("确定");
        // With the token gone, the relaunch stays on LoginActivity; a second login and kick then
        // checks that the notice appears again and not just once.
        phone.launch(3000);
        assertTrue(phone.activity() instanceof LoginActivity);

        phone.loginWithPassword(DOCTOR, PASSWORD);
        AuthServiceImpl.getInstance().setStatus(StatusCode.KICKOUT);
        phone.settle(1000);
        assertTrue(phone.texts().contains("下线通知"));
    }

    @Test
    public void L10_aRequestWithAnEndedSessionLeadsBackToTheLoginWithoutTheDialog() {
        phone.loginWithPassword(DOCTOR, PASSWORD);
        // endSessions invalidates the server sessions, so the next request, made by tapping
        // "服务设置", must lead to LoginActivity. It must also clear both AppConstants.hospitalToken
        // and the stored token, without showing the kick-out notice.
        phone.backend.endSessions();
        phone.tap("服务设置");
        assertTrue(phone.activity() instanceof LoginActivity);
        assertFalse(phone.texts().contains("下线通知"));
        assertEquals("", AppConstants.hospitalToken);
        assertEquals("", MMKV.defaultMMKV().getString("token", ""));
    }
}
