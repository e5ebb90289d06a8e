/*
 * Drives the app's in-app browser through an AppDriver that logs in before each test and is closed
 * after it. Each test opens a web page from the Mine tab or the records tile, then plays the parts
 * of the web engine and of the page. It calls the WebViewClient and WebChromeClient the app
 * registered, and calls bridge methods by name through phone.bridge. It reads the app's answers
 * from the shadow web view's last loaded URL and last evaluated JavaScript, parsing the argument
 * of each javascript:callback(...) call, and checks side effects on the backend, the toast and the
 * top activity.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alvovan.ih.ui.work.remoteconsultation.CreateRemoteConsultationActivity;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.android.king.fileselector.FileSelectorActivity;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Web1–Web5: the in-app web view and its JS bridge "Native" (jobs.md §11), from the pages Mine and the workbench open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1024dp")
public class WebTest {

    /**
     * Kept exactly as the Mine row loads it, doubled slash included, because the tests compare it
     * with equals against the loaded URL and getOriginalUrl.
     */
    private static final String PRIVACY = "https://www.app.example//static/doctorAgreement/PrivacyPolicy.html";
    private static final String MY_ARTICLES = "https://records.app.example/#/pages/article/MyArticle";
    /**
     * The page the workbench's records tile loads; Web5 opens it straight through
     * BrowserActivity.startColorType instead of tapping the tile.
     */
    private static final String RECORDS = "https://health-records.example/#/pages/record/Index";

    private final AppDriver phone = new AppDriver();

    @Before
    public void logIn() {
        // Runs before every test, so each test starts on the main screen logged in as the seed
        // doctor.
        phone.loginWithPassword("13800000001", "abc12345");
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the driver is always released.
        phone.close();
    }

    @Test
    public void Web1_aPageGoesBackThroughItsHistoryThenCloses() throws Exception {
        // 隐私政策 is the privacy policy row under Mine.
        openFromMine("隐私政策");
        assertEquals(PRIVACY, phone.loadedUrl());
        assertTrue(phone.texts().contains("隐私政策"));
        // The shadow view never finishes a page by itself; until pageLoads fires onPageFinished,
        // the loading hint stays, which the next assert relies on.
        pageLoads();
        assertFalse(phone.texts().contains("加载中..."));

        // pushNewWeb loads a second page in the same BrowserActivity, so once pageLoads records it
        // the privacy page sits behind it in the history.
        phone.bridge("pushNewWeb", "https://www.app.example//static/doctorAgreement/Agreement.html");
        assertTrue(phone.loadedUrl().endsWith("Agreement.html"));
        pageLoads();
        // The first Back steps back through the web history and keeps the browser open, as
        // getOriginalUrl showing PRIVACY proves; the second Back finds no history and closes the
        // browser.
        pressBack();
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertEquals(PRIVACY, phone.web().getOriginalUrl());
        pressBack();
        assertTrue(phone.activity() instanceof MainActivity);
    }

    @Test
    public void Web1_aLoadErrorShowsTheHintWhoseTapReloads() {
        openFromMine("隐私政策");
        // the web engine tells that the page's host can't be reached
        shadowOf(phone.web()).getWebViewClient().onReceivedError(phone.web(), -2, "net::ERR_NAME_NOT_RESOLVED", PRIVACY);
        phone.settle(500);
        assertTrue(phone.texts().contains("网络请求失败，请点击重试"));
        // The tap must call reload exactly once and bring the loading hint back; pageLoads then
        // finishes the reloaded page, which clears the error hint.
        phone.tap("网络请求失败，请点击重试");
        assertEquals(1, shadowOf(phone.web()).getReloadInvocations());
        assertTrue(phone.texts().contains("加载中..."));
        pageLoads();
        assertFalse(phone.texts().contains("网络请求失败，请点击重试"));
    }

    @Test
    public void Web1_aFileInputTakesTheFilePickedInThePicker_aCancelledPickAnswersNothing() throws Exception {
        // The file only needs a PDF header; it goes in the app's external files folder, where the
        // picker is expected to list it.
        File report = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "report.pdf");
        Files.write(report.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        openFromMine("隐私政策");
        // A one-slot array because the lambda can't assign a local; given[0] holds whatever Uri
        // array the page's callback receives.
        Uri[][] given = new Uri[1][];
        // the page's <input type=file> asks the view for a file
        shadowOf(phone.web()).getWebChromeClient().onShowFileChooser(phone.web(), uris -> given[0] = uris, null);
        phone.settle(500);
        assertTrue(phone.activity() instanceof FileSelectorActivity);
        phone.tapItem(0);
        assertTrue(phone.texts().contains("\u2610 report.pdf"));
        phone.tapItem(0);
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertEquals(report.getAbsolutePath(), given[0][0].getPath());

        // Set to an empty array first so that assertNull later proves the cancel really called
        // back with null; had no callback come, given[0] would stay empty and the assert would
        // fail.
        given[0] = new Uri[0];
        shadowOf(phone.web()).getWebChromeClient().onShowFileChooser(phone.web(), uris -> given[0] = uris, null);
        phone.settle(500);
        phone.back();
        assertTrue(phone.activity() instanceof BrowserActivity);
        assertNull(given[0]);
    }

    @Test
    public void Web1_theBridgeHandsThePageTheTokenAndDevice_showsItsTips_andCloses() throws Exception {
        openFromMine("我的文章");
        phone.bridge("getHospitalToken", "{\"callback\":\"onToken\"}");
        JsonObject token = callbackArgument("onToken");
        // The token must pass the backend gateway: gatewayCode sends it as the Authorization
        // header and expects code 200.
        assertEquals(200, gatewayCode("/hospital-doctor/personal/me", token.get("hospitalToken").getAsString()));
        assertEquals("1", token.get("hospitalId").getAsString());

        phone.bridge("getUserFeedbackInfo", "{\"callback\":\"onDevice\"}");
        JsonObject device = callbackArgument("onDevice");
        assertTrue(device.get("phoneSysVersion").getAsString().startsWith("Android "));
        assertFalse(device.get("appVersion").getAsString().isEmpty());
        // a page of another site, pushed in by the page, gets no token
        phone.bridge("pushNewWeb", "https://other-site.example/page.html");
        phone.bridge("getHospitalToken", "{\"callback\":\"onToken\"}");
        // lastJs doubles as the failure message, so a failing run shows what the app evaluated
        // instead.
        assertFalse(lastJs(), lastJs().startsWith("javascript:onToken("));

        phone.bridge("showTipMessage", "{\"title\":\"已保存草稿\"}");
        assertEquals("已保存草稿", phone.toast());
        // goBack closes the whole browser and not one history step, as the page stack holds only
        // the article page here.
        phone.bridge("goBack", "{}");
        assertTrue(phone.activity() instanceof MainActivity);
    }

    @Test
    public void Web2_photosPickedForAFormReachThePageAsBase64() throws Exception {
        // Two colours make the two files differ, so the set comparison can't merge them into one.
        File first = phone.putImage("first.png", 0xFF3F7FBF);
        File second = phone.putImage("second.png", 0xFFBF3F3F);
        openFromMine("我的文章");
        // count 2 is the picker's limit, which the confirm button shows as 确定(2/2) once two
        // pictures are picked.
        phone.bridge("getCropPhotoImage", "{\"count\":2,\"callback\":\"onPhotos\"}");
        assertTrue(phone.activity() instanceof ImageSelectorActivity);
        phone.tapItem(0);
        phone.tapItem(1);
        phone.tap("确定(2/2)");
        // The answer isn't there right after the tap, so this polls up to 5000 ms; String.valueOf
        // turns a null lastJs into "null" so startsWith can't throw.
        phone.settleUntil(() -> String.valueOf(lastJs()).startsWith("javascript:onPhotos("), 5000);
        Set<String> images = new HashSet<>();
        callbackArgument("onPhotos").getAsJsonArray("images").forEach(image -> images.add(image.getAsString()));
        // Compared as sets because the order of the images in the array is left open.
        assertEquals(new HashSet<>(Arrays.asList(base64(first), base64(second))), images);
    }

    @Test
    public void Web2_aTakenPhotoIsCroppedAndReachesThePage_aRefusedCameraIsTold() throws Exception {
        phone.putImage("photo.png", 0xFF3F7FBF);
        openFromMine("我的文章");
        phone.bridge("getCropTakePhotoImage", "{\"callback\":\"onPhoto\"}");
        // Refused: the app shows the permanently-refused toast and sends the user to the app's
        // details page in system Settings, the last intent recorded for other apps.
        answerCameraRequest(false);
        assertEquals("权限被永久拒绝，请在设置中手动授予", phone.toast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, phone.otherApps.get(phone.otherApps.size() - 1).getAction());

        phone.bridge("getCropTakePhotoImage", "{\"callback\":\"onPhoto\"}");
        // Granted this time, so the app goes on to the image selector; picking the only image goes
        // through cropping and back to the browser.
        answerCameraRequest(true);
        assertTrue(phone.activity() instanceof ImageSelectorActivity);
        phone.tapItem(0);
        phone.settleUntil(() -> phone.activity() instanceof BrowserActivity, 5000);
        // The crop leaves exactly one file in cache/image_select, and the page must get that
        // file's Base64, not that of photo.png.
        File[] cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_select").listFiles();
        assertEquals(1, cropped.length);
        assertEquals(base64(cropped[0]), callbackArgument("onPhoto").get("image").getAsString());
    }

    @Test
    public void Web3_dictatedTextReachesThePage_silenceIsTold() throws Exception {
        openFromMine("我的文章");
        phone.bridge("getTextFromVoice", "{\"callback\":\"onVoice\"}");
        // The dictation dialog is open and shows its prompt.
        assertTrue(phone.texts().contains("请输入要听写的内容"));
        dictate("春季是哮喘的高发季节");
        assertEquals("春季是哮喘的高发季节", callbackArgument("onVoice").get("text").getAsString());

        phone.bridge("getTextFromVoice", "{\"callback\":\"onVoice\"}");
        dictate("");
        // Empty words don't reach onVoice; the app shows error 10118 as a toast instead.
        assertEquals("您好像没有说话哦(错误码:10118)", phone.toast());
    }

    @Test
    public void Web4_anArticleSharedToMomentsIsCounted() throws Exception {
        openFromMine("我的文章");
        phone.bridge("shareMsgTowx", "{\"title\":\"儿童春季哮喘的预防\",\"des\":\"春季哮喘怎么防\","
                + "\"img\":\"https://cdn.clinic.example/seed/card.png\","
                + "\"weburl\":\"https://records.app.example/#/pages/article/Detail?id=302\",\"type\":1,\"articleId\":\"302\"}");
        // The share sheet is open, offering friend and moments.
        assertTrue(phone.texts().contains("微信好友"));
        phone.tap("微信朋友圈");
        // Sharing to moments raises the article's share count on the backend to 6; this polls up
        // to 5000 ms for it.
        phone.settleUntil(() -> phone.backend.article(302).get("shareCount").getAsInt() == 6, 5000);
        assertEquals(6, phone.backend.article(302).get("shareCount").getAsInt());
        // Then the page is told the share was cancelled, and the toast asks to install the sharing
        // app, which the test device doesn't have.
        assertEquals("javascript:cancelShare()", lastJs());
        phone.settle(1000);
        assertEquals("请安装微信后分享", phone.toast());
    }

    @Test
    public void Web4_aPageSharedToAFriendTellsThePatientBySms_thumbnailAndLinkMustBeWebAddresses() throws Exception {
        openFromMine("我的文章");
        // The fields common to the three calls; only img and weburl change, and type 0 with a
        // phone number is the share to a patient.
        String page = "\"title\":\"复诊提醒\",\"des\":\"请按时复诊\",\"type\":0,\"phone\":\"13900000002\"";
        phone.bridge("shareMsgTowx", "{" + page + ",\"img\":\"/static/thumb.png\",\"weburl\":\"https://records.app.example/#/r\"}");
        // A thumbnail without a scheme is refused with a toast that names it; the next call does
        // the same for a link without one.
        assertEquals("缩略图错误/static/thumb.png", phone.toast());
        phone.bridge("shareMsgTowx", "{" + page + ",\"img\":\"https://cdn.clinic.example/seed/card.png\",\"weburl\":\"records.app.example/#/r\"}");
        assertEquals("跳转链接错误records.app.example/#/r", phone.toast());
        // Neither refused call opened the share sheet.
        assertFalse(phone.texts().contains("微信好友"));

        phone.bridge("shareMsgTowx", "{" + page + ",\"img\":\"https://cdn.clinic.example/seed/card.png\",\"weburl\":\"https://records.app.example/#/r\"}");
        // For this kind of share the sheet has no moments option; tapping friend must send exactly
        // one share message to the backend, carrying the patient's phone.
        assertFalse(phone.texts().contains("微信朋友圈"));
        phone.tap("微信好友");
        phone.settleUntil(() -> phone.backend.shareMessages().size() == 1, 5000);
        assertEquals("13900000002", phone.backend.shareMessages().get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void Web5_aRecordPageStartsARemoteConsultationWithCardAndNameLocked() throws Exception {
        // as the workbench's 病历查询 tile opens the records page
        BrowserActivity.startColorType(phone.activity(), RECORDS, "", 0);
        phone.settle(1000);
        assertEquals(RECORDS, phone.loadedUrl());
        // The bridge call opens the remote consultation form filled from the page's card number
        // and patient name.
        phone.bridge("addRemoteConsultationOrder", "{\"callback\":\"onOrder\",\"medicalCardNum\":\"MC2001\",\"patientMdlName\":\"陈华\"}");
        assertTrue(phone.activity() instanceof CreateRemoteConsultationActivity);
        EditText card = phone.activity().findViewById(R.id.ed_main);
        EditText name = phone.activity().findViewById(R.id.ed_main2);
        assertEquals("MC2001", card.getText().toString());
        assertEquals("陈华", name.getText().toString());
        // Both fields are locked: neither can take focus.
        assertFalse(card.isFocusable() || name.isFocusable());
    }

    /** Opens a Mine row that leads to a web page. */
    private void openFromMine(String row) {
        // 我的 is the Mine tab; the row is then tapped by its text.
        phone.tap("我的");
        phone.tap(row);
        assertTrue(phone.activity() instanceof BrowserActivity);
    }

    /** The web engine's part: the page the view was given loads (a history entry, the page finished). */
    private void pageLoads() {
        // The shadow web view keeps no history and calls no client by itself, so this adds the
        // last loaded URL to the history and fires onPageFinished, as a real engine would, then
        // lets the app react for 200 ms.
        ShadowWebView view = shadowOf(phone.web());
        view.pushEntryToHistory(view.getLastLoadedUrl());
        view.getWebViewClient().onPageFinished(phone.web(), view.getLastLoadedUrl());
        phone.settle(200);
    }

    /** The user's answer in the system's dialog that asks for the camera. */
    private void answerCameraRequest(boolean allow) {
        // The app's permission request is the last intent recorded for other apps. CAMERA is
        // granted before the answer arrives so a later permission check agrees with it, and the
        // answer carries 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED), as the system's dialog
        // returns them.
        Intent asked = phone.otherApps.get(phone.otherApps.size() - 1);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{allow ? 0 : -1});
        shadowOf(phone.activity()).receiveResult(asked, Activity.RESULT_OK, answer);
        phone.settle(1000);
    }

    /** The phone's Back key. */
    private void pressBack() {
        // Sending both key events runs the activity's own Back handling, where the browser steps
        // back in the web history first.
        phone.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        phone.settle(500);
    }

    /** Speaks into the dictation dialog (its text field stands in for the microphone), then 完成. */
    private void dictate(String words) {
        // The dialog's only EditText is taken as the microphone; 完成 ends the dictation.
        phone.view(EditText.class).setText(words);
        phone.tap("完成");
    }

    /** The object the app last handed to the page's callback, as in javascript:callback({...}). */
    private JsonObject callbackArgument(String callback) {
        // Strips "javascript:NAME(" and the final ")", then parses the rest:
        // javascript:onVoice({"text":"x"}) gives {"text":"x"}. If the last JavaScript was another
        // call, the assert fails with that JavaScript as its message.
        String js = lastJs();
        String prefix = "javascript:" + callback + "(";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(")"));
        return JsonParser.parseString(js.substring(prefix.length(), js.length() - 1)).getAsJsonObject();
    }

    /** The code the gateway answers the page that calls it with the token. */
    private int gatewayCode(String path, String token) throws IOException {
        // An HTTP status of 400 or more makes getInputStream throw an IOException, so a refused
        // token fails the test there instead of returning a code.
        HttpURLConnection call = (HttpURLConnection) new URL(phone.backend.url() + path).openConnection();
        call.setRequestProperty("Authorization", token);
        try (InputStream in = call.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(answer).getAsJsonObject().get("code").getAsInt();
        }
    }

    private static String base64(File file) throws IOException {
        // NO_WRAP encodes with no line breaks, the single-line form the tests compare against what
        // the page receives.
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }

    private String lastJs() {
        // Null while the view has evaluated no JavaScript yet.
        return shadowOf(phone.web()).getLastEvaluatedJavascript();
    }

}
