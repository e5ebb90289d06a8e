/*
 * Tests the first-launch agreement dialog under Robolectric through AppDriver. Each test launches
 * the app, acts on the dialog, and then checks three things: the current activity, the dialog
 * state, and the SERVICE_AGREEMENT flag in the default MMKV store. Every test instance gets its
 * own AppDriver, and tearDown closes it, so one test's launches don't carry into the next.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvovan.ih.ui.SplashActivity;
import com.alvovan.ih.ui.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** L1: the service agreement on first launch (jobs.md §1). */
@RunWith(RobolectricTestRunner.class)
public class LaunchAgreementTest {

    private final AppDriver phone = new AppDriver();

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void L1_agreeStoresTheFlagOpensLoginAndTheNextLaunchSkipsTheDialog() {
        phone.launch(1500);
        assertTrue(phone.activity() instanceof SplashActivity);
        assertTrue(phone.texts().contains("服务协议和隐私政策"));

        phone.tap("同意并继续");
        // The flag must be written on agreeing, because the second launch below depends on it to
        // skip the dialog and open LoginActivity directly.
        assertTrue(MMKV.defaultMMKV().getBoolean("SERVICE_AGREEMENT", false));
        assertTrue(phone.activity() instanceof LoginActivity);
        assertTrue(phone.texts().contains("欢迎登录"));

        phone.launch(1500);
        assertTrue(phone.activity() instanceof LoginActivity);
        assertFalse(phone.texts().contains("服务协议和隐私政策"));
    }

    @Test
    public void L1_theDialogCannotBeCancelledByBackOrOutside() {
        phone.launch(1500);
        assertFalse(ShadowDialog.getLatestDialog() == null);
        // Back goes straight to the latest dialog, which must still be showing afterwards; the
        // flag must stay unset because nothing was agreed.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shadowOfLatestDialog().isCancelableOnTouchOutside());
        assertFalse(MMKV.defaultMMKV().getBoolean("SERVICE_AGREEMENT", false));
    }

    @Test
    public void L1_declineFinishesAndEndsTheProcess() {
        phone.launch(1500);
        // exitCode runs the tap and returns the process exit status it caught; declining must exit
        // with 1 and leave the activity either finished or gone.
        assertEquals(1, phone.exitCode(() -> phone.tap("不同意并退出")));
        assertTrue(phone.activity() == null || phone.activity().isFinishing());
        assertFalse(MMKV.defaultMMKV().getBoolean("SERVICE_AGREEMENT", false));
    }

    private static org.robolectric.shadows.ShadowDialog shadowOfLatestDialog() {
        return org.robolectric.Shadows.shadowOf(ShadowDialog.getLatestDialog());
    }
}
