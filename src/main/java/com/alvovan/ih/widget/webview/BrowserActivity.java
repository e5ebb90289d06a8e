/*
 * Hosts a WebView screen that loads the URL passed in its launch Intent and exposes a JavaScript
 * bridge named "Native" so the page can reach native features: album and camera photos, voice
 * dictation, signature upload, sharing and referral forms. Most bridge calls store a page-supplied
 * callback function name, and the result returns later as a "javascript:name(json)" string run by
 * callJsMethod. A signature upload runs as a chain: the base64 image is written to a file,
 * temporary OSS credentials are fetched, the file is uploaded, and the returned CDN URL is posted
 * to the backend before the screen closes. The static launchers set the static isPrescription,
 * which initTar reads to pick bar colours. Reload and navigation requests arrive through EventBus,
 * registered from onStart to onStop, and through a lifecycle-bound LiveEventBus "reload" channel.
 */
package com.alvovan.ih.widget.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.king.fileselector.FileSelectorActivity;
import com.aries.ui.helper.navigation.NavigationBarUtil;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.alvovan.ih.App;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.action.StatusAction;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.config.PermissionCallback;
import com.alvovan.ih.http.bean.OssImgBean;
import com.alvovan.ih.http.bean.OssStsBean;
import com.alvovan.ih.http.bean.ReferralBean;
import com.alvovan.ih.http.request.ArticleShareApi;
import com.alvovan.ih.http.request.GetOssStsApi;
import com.alvovan.ih.http.request.ReferralInfoApi;
import com.alvovan.ih.http.request.SendShareMsgApi;
import com.alvovan.ih.http.request.UpdateSignatureApi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.common.log.LogUtil;
import com.alvovan.ih.ui.work.remoteconsultation.CreateRemoteConsultationActivity;
import com.alvovan.ih.ui.work.transfer.AddDescriptionAndInspectionActivity;
import com.alvovan.ih.ui.work.transfer.AddImageDataActivity;
import com.alvovan.ih.ui.work.transfer.AddType;
import com.alvovan.ih.ui.work.transfer.ReferralConclusionActivity;
import com.alvovan.ih.umeng.SharePlatform;
import com.alvovan.ih.utils.FileUtil;
import com.alvovan.ih.utils.JsonParser;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.utils.SystemUtil;
import com.alvovan.ih.utils.TimeUtils;
import com.alvovan.ih.widget.dialog.SelectInformationDialog;
import com.alvovan.ih.widget.dialog.ShareDialog;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.ih.widget.event.WebViewBean;
import com.alvovan.ih.widget.event.WebViewUrlBean;
import com.alvovan.ih.widget.webview.bean.CropPhotoImageBean;
import com.alvovan.ih.widget.webview.bean.CropTakePhotoImageBean;
import com.alvovan.ih.widget.webview.bean.PatientRecordBean;
import com.alvovan.ih.widget.webview.bean.PhoneInfoBean;
import com.alvovan.ih.widget.webview.bean.SignBean;
import com.alvovan.ih.widget.webview.bean.VoiceBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mposs.MPOSSManager;
import com.alvovan.mposs.MPOSSUploadCallBack;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 公司自定义浏览器
 */
public final class BrowserActivity extends BaseActivity implements StatusAction {
    /**
     * Returned by getStatusLayout for StatusAction, whose showLoading, showError and showComplete
     * are called here; it is assigned in initView, so it is null before that.
     */
    private StatusLayout mStatusLayout;
    private String titleName = "";              //标题栏
    /**
     * Page callback names are stored here because album, camera and dictation results arrive
     * asynchronously; each new bridge call overwrites the stored name, so only the latest
     * request's callback receives the result.
     */
    private String getCropPhotoImageCallBack = "";              //getCropPhotoImageCallBack回调
    private String getCropTakePhotoImageCallBack = "";              //getTakeCropPhotoImageCallBack回调
    /**
     * Shared by checkSignatureImageExist and getHospitalToken, so a call to either replaces the
     * name the other stored.
     */
    private String getSignCallBack = "";              //getSignCallBack回调
    private String getVoiceCallBack = "";              //getVoiceCallBack回调
    private String saveImageForSignCallBack = "";              //saveImageForSignCallBack回调
    /**
     * Set together by saveImageForSign: the decoded base64 data is written to the file path held
     * in pngImg, and getOssSts later uploads that path.
     */
    private String base64Img = "";              //图像data--Base64格式
    private String pngImg = "";              //图像data--转化为本地的PNG
    /**
     * Guards the signature upload chain; it is set when saveImageForSign starts and cleared on
     * each failure branch, while on backend success it stays set until the activity finishes.
     */
    private boolean isUpLoading = false;              //是否正在上传
    private String orderNo = "";             //订单Id
    /**
     * orderNo, sessionType and medicalRecordNo come from the launch extras in initView and are
     * returned to the page by getHospitalToken.
     */
    private String sessionType = "";             //webView加载类型
    private String medicalRecordNo = "";             //病历号
    /**
     * A non-empty value turns on the title-bar right action that opens the referral information
     * dialog.
     */
    private String type = "";             //判断是否是会诊的转诊详情界面
    /**
     * Holds the OSS server-callback settings built in upLoadOss; the same map is reused for each
     * upload, and put replaces the values under the same keys.
     */
    private Map body = new HashMap();             //oss需要
    /**
     * Custom callback variables whose x: keys fill the ${x:...} placeholders in the callback body.
     */
    private Map myBody = new HashMap();             //oss需要
    /**
     * Transfer order and card number from startTransfer; used to fetch referral state and passed
     * to the add-data screens.
     */
    private String transferOrderNo = "";
    private String transferMedicalCardNum = "";
    /**
     * The URL this screen was opened with; it drives layout choices in initView and initTar and is
     * the origin reference in getHospitalToken.
     */
    private String myUrl = "";
    private String imageNo = "";                      //添加影像报告
    /**
     * Selects which field receives imageNo in getHospitalToken: 8 fills heartNo and 7 fills
     * imageNo, and any other value sends neither.
     */
    private int showType = 0;                      //添加影像报告

    /**
     * 进度条
     */
    private ProgressBar mProgressBar;

    /**
     * 消息通知对象
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Request code for the file selector started by onShowFileChooser; onActivityResult tells it
     * apart from the camera and album codes below.
     */
    private static final int REQUEST_CODE_LOLIPOP = 0x0003;

    /**
     * Pending file-chooser callback from the WebView; it is answered once, with a Uri array or
     * null, and then cleared so the page is not left waiting.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public static final int CAMERA_REQUEST_CODE = 0x00000001;
    public static final int RC_CHOOSE_PHOTO = 0x00000002;
    // 图片路径
    private String mCameraPhotoPath;
    private Uri mCameraUri;
    private String mCameraImagePath;
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Static, so the value set by the most recent launcher call applies to the next instance
     * created: start sets 1, startColorType sets its argument, and the others set 0.
     */
    public static int isPrescription = 0;

    /**
     * 语音听写对象
     */
    private SpeechRecognizer mIat;

    /**
     * 语音听写UI
     */
    private RecognizerDialog mIatDialog;


    /**
     * Empty URLs are ignored without launching; FLAG_ACTIVITY_NEW_TASK is added because Android
     * requires it when an activity is started from a non-Activity context.
     */
    public static void start(Context context, String newsId, String title) {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        isPrescription = 1;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", newsId);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The color argument is not used as a colour value: it is stored in isPrescription, and
     * initTar only tests it against zero, so passing 0 gives the same bars as the order-based
     * start.
     */
    public static void startColorType(Context context, String newsId, String title,int color) {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        isPrescription = color;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", newsId);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Resets isPrescription to 0 and adds the order, session type and record number that
     * getHospitalToken later returns to the page.
     */
    public static void start(Context context, String newsId, String title, String orderNo, String sessionType, String medicalRecordNo) {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        isPrescription = 0;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", newsId);
        intent.putExtra("title", title);
        intent.putExtra("sessionType", sessionType);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("medicalRecordNo", medicalRecordNo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adds imageNo and showType on top of the order-based extras; for example showType 7 with
     * imageNo "A1" sends "A1" as imageNo to the page.
     */
    public static void startRemoteImage(Context context, String newsId, String title, String orderNo, String sessionType, String medicalRecordNo, String imageNo, int showType) {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        isPrescription = 0;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", newsId);
        intent.putExtra("title", title);
        intent.putExtra("sessionType", sessionType);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("medicalRecordNo", medicalRecordNo);
        intent.putExtra("showType", showType);
        intent.putExtra("imageNo", imageNo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Carries the referral extras; a non-empty type makes initView fetch referral state and wire
     * the title-bar right action.
     */
    public static void startTransfer(Context context, String newsId, String title, String type, String transferOrderNo, String transferMedicalCardNum) {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        isPrescription = 0;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", newsId);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("transferOrderNo", transferOrderNo);
        intent.putExtra("transferMedicalCardNum", transferMedicalCardNum);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_browser;
    }

    /**
     * 语音识别初始化
     */
    private void initVoice() {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(this, mInitListener);
        setParam();
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // Has effect only once the recognizer has been created by initVoice.
        if (null != mIat) {
            // 设置标点符号,设置为"0"返回结果无标点
            mIat.setParameter("asr_ptt", "0");
        }
    }

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            ToastUtils.show(error.getPlainDescription(true));
        }

    };

    /**
     * 语音听写结果显示
     *
     * @param results 响应结果
     */
    private void printResult(RecognizerResult results) {
        // JsonParser pulls the plain text from the recognizer JSON; empty text is skipped, and the
        // rest is wrapped in VoiceBean JSON and passed to the stored voice callback on the UI
        // thread.
        String text = JsonParser.parseIatResult(results.getResultString());
        if (!TextUtils.isEmpty(text)) {
            Gson gs = new Gson();
            VoiceBean bean = new VoiceBean();
            bean.setText(text);
            String mes = gs.toJson(bean);
            String js = "javascript:" + getVoiceCallBack + "(" + mes + ")";
            runOnUiThread(() -> {
                callJsMethod(js);
            });
        }
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = code -> {
        if (code != ErrorCode.SUCCESS) {
            ToastUtils.show("初始化失败，错误码：" + code);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no page to go back to does the
        // activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reload() {
        mBrowserView.reload();
    }

    /**
     * 浏览器视图
     */
    private BrowserView mBrowserView;

    private LinearLayout llWv;

    private View view_bottom;

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainTextMarquee(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        initVoice();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        llWv = findViewById(R.id.ll_wv);
        view_bottom = findViewById(R.id.view_bottom);
        AndroidBug5497Workaround.assistActivity(this);
        // The spacer view under the content is shown only on devices with a navigation bar.
        if (NavigationBarUtil.hasNavBar(mContext)) {
            view_bottom.setVisibility(View.VISIBLE);
        }
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        setTitle("加载中");
        mBrowserView.setLifecycleOwner(this);
        showLoading();
        mBrowserView.setWebViewClient(new MyBrowserViewClient());
        mBrowserView.setWebChromeClient(new MyBrowserChromeClient(mBrowserView));
        mBrowserView.addJavascriptInterface(new JS_Web_Obj(), "Native");
        titleName = getString("title");
        orderNo = getString("orderNo");
        sessionType = getString("sessionType");
        medicalRecordNo = getString("medicalRecordNo");
        transferOrderNo = getString("transferOrderNo");
        showType = getInt("showType");
        imageNo = getString("imageNo");
        transferMedicalCardNum = getString("transferMedicalCardNum");
        type = getString("type");
        String url = getString("url");
        myUrl = url;
        // An exact match on this login path hides the title bar and stops the layout from fitting
        // system windows; any other URL keeps the bar when a title was passed.
        if (myUrl.equals("login?redirect=%2F")) {
            llWv.setFitsSystemWindows(false);
            titleBar.setVisibility(View.GONE);
        } else {
            // With no title the bar is hidden and initTar styles the status bar; onReceivedTitle
            // still writes the page title into the hidden bar.
            if (TextUtils.isEmpty(titleName)) {
                titleBar.setVisibility(View.GONE);
                initTar();
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setTitleMainText(titleName);
            }
        }
        // These three page paths always hide the title bar and use a light status bar, overriding
        // whatever the branch above chose.
        if (myUrl.contains("pages/record/Index") || myUrl.contains("pages/cloudNotes/Index")
                || myUrl.contains("pages/article/Index")) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.FFF5F5F5)
                    .init();
            titleBar.setVisibility(View.GONE);
        }
        mBrowserView.loadUrl(url);
        // The right text starts empty and becomes "完善" only after getReferralInfo reports a
        // qualifying type and state through referralType.
        if (!TextUtils.isEmpty(type)) {
            if (!TextUtils.isEmpty(transferOrderNo)) {
                getReferralInfo(transferOrderNo);
            }
            titleBar.setRightText("");
            titleBar.setRightTextColor(mContentView.getResources().getColor(R.color.FF00AE66));
            titleBar.setRightTextSize(SizeUtil.getDimenSize(mContext, R.dimen.sp_14));
            titleBar.setOnRightTextClickListener(view -> {
                showDialog();
            });
        }
        //重新加载
        LiveEventBus
                .get("reload", String.class)
                .observe(this, msg -> {
                    if (!TextUtils.isEmpty(transferOrderNo)) {
                        getReferralInfo(transferOrderNo);
                    }
                    if (mBrowserView != null) {
                        mBrowserView.reload();
                    }
                });
    }

    /**
     * Offers three actions: add images, add or edit a description, and add an inspection, each
     * opening its own screen with the transfer order.
     */
    private void showDialog() {
        new SelectInformationDialog.Builder(mContext)
                .setListener(new SelectInformationDialog.OnListener() {
                    @Override
                    public void onImage() {
                        AddImageDataActivity.to(mContext, transferOrderNo, transferMedicalCardNum);
                    }

                    @Override
                    public void onDescription() {
                        // When the page function returns a JSON string, evaluateJavascript hands
                        // it back as a quoted, escaped JSON literal, so the outer quotes are cut
                        // and the escapes undone; "\"{\\\"id\\\":\\\"7\\\"}\"" becomes {"id":"7"}.
                        // A "null" result means no report exists, so a new description is started
                        // instead.
                        mBrowserView.evaluateJavascript("javascript:getReferralReportData()", s -> {
                            if (!TextUtils.isEmpty(s) && !s.equals("null")) {
                                try {
                                    //去除前后的"字符，转为JSONObject;
                                    String replace = StringEscapeUtils.unescapeJava(s.substring(1, s.length() - 1));
                                    JSONObject obj = new JSONObject(replace);
                                    // getString throws when a key is missing, so a report lacking
                                    // any of these keys falls to the catch and shows the
                                    // parse-failure toast.
                                    String id = obj.getString("id");
                                    String caseNo = obj.getString("caseNo");
                                    String checkType = obj.getString("checkType");
                                    JSONArray jsonArray = null;
                                    // The url array is optional; a missing key leaves jsonArray
                                    // null and the screen opens with an empty image list.
                                    try {
                                        jsonArray = obj.getJSONArray("url");
                                    } catch (Exception e) {
                                    }
                                    // The value is discarded, but getString still throws when
                                    // checkTypeName is absent, so such a report is rejected.
                                    obj.getString("checkTypeName");
                                    // This local shadows the field, so the report's own order
                                    // number is used rather than the launch extra.
                                    String orderNo = obj.getString("orderNo");
                                    String checkDesc = obj.getString("checkDesc");
                                    ArrayList<String> urlList = new ArrayList<>();
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            urlList.add(jsonArray.get(i).toString());
                                        }
                                    }
                                    AddDescriptionAndInspectionActivity.updateTo(mContext, AddType.DESCRIPTION,
                                            orderNo, caseNo, checkType, checkDesc, urlList, id);

                                } catch (Exception e) {
                                    ToastUtils.show("数据解析失败" + e.getMessage());

                                }
                            } else {
                                AddDescriptionAndInspectionActivity.to(mContext, AddType.DESCRIPTION,
                                        transferOrderNo, transferMedicalCardNum);
                            }
                        });
                    }

                    @Override
                    public void onInspection() {
                        AddDescriptionAndInspectionActivity.to(mContext, AddType.INSPECTION,
                                transferOrderNo, transferMedicalCardNum);
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WebViewBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.url)) {
                mBrowserView.loadUrl(bean.url);
            } else {
                mBrowserView.reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WebViewUrlBean bean) {
        if (bean != null) {
            if (mBrowserView != null) {
                mBrowserView.reload();
            }
        }
    }

    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.e("weblog", "onLoadResource ===  " + url);
            if (url.contains("https://viewer.hospital-app.example") || url.contains("https://ht-viewer.hospital-app.example")) {
                ImmersionBar.with(BrowserActivity.this)
                        .fitsSystemWindows(false)
                        .transparentStatusBar()
                        .init();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setVisibility(View.GONE);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Switches the status layout to its error view, whose retry action reloads the page.
            post(() -> showError(v -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("hospital://B/")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The record page keeps its title bar hidden; other pages get it back only when a
                // title was passed at launch.
                if (!myUrl.contains("pages/record/Index")) {
                    if (!TextUtils.isEmpty(titleName)) {
                        titleBar.setVisibility(View.VISIBLE);
                        ImmersionBar.with(BrowserActivity.this)
                                .statusBarDarkFont(true)
                                .statusBarColor(R.color.FFF5F5F5)
                                .init();
                    } else {
                        ImmersionBar.with(BrowserActivity.this)
                                .fitsSystemWindows(true)
                                .statusBarDarkFont(true)
                                .statusBarColor(R.color.FFF5F5F5)
                                .init();
                    }
                } else {
                    ImmersionBar.with(BrowserActivity.this)
                            .fitsSystemWindows(true)
                            .statusBarDarkFont(true)
                            .statusBarColor(R.color.FFF5F5F5)
                            .init();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            showComplete();
        }

    }

    /**
     * Called only when no title was passed; the idLogin page draws under a transparent status bar,
     * and every other page fits the system windows.
     */
    private void initTar() {
        if (myUrl.contains("go-html.hospital-app.example/#/idLogin?")) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .init();
        } else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .transparentStatusBar()
                    .init();
            if (isPrescription == 0) {
                // The second ImmersionBar call sets the colours on top of the first:
                // isPrescription 0 gives a grey status bar and a white navigation bar, and any
                // other value swaps them.
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .statusBarColor(R.color.FFF5F5F5)
                        .navigationBarColor(R.color.white)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .statusBarColor(R.color.white)
                        .navigationBarColor(R.color.FFF5F5F5)
                        .init();
            }
        }
    }

    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title passed at launch wins; the page title is used only when none was given.
            if (title != null && TextUtils.isEmpty(titleName)) {
                titleBar.setTitleMainText(title);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent intent = new Intent(BrowserActivity.this, FileSelectorActivity.class);
            intent.putExtra("multi_select", false);
            intent.putExtra("max_select_count", 1);
            intent.putExtra("file_root", "");
            BrowserActivity.this.startActivityForResult(intent, REQUEST_CODE_LOLIPOP);
            return true;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop so the subscriber is registered at most once at a
        // time; EventBus throws when an already registered object registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    class JS_Web_Obj {
        int type = 0;
        String phone = "";
        String articleId = "";

        @JavascriptInterface
        public void finish() {
            BrowserActivity.this.finish();
        }

        @JavascriptInterface
        public void gotoWebFlutter() {
            // Closes the screen exactly as finish does.
            BrowserActivity.this.finish();
        }

        @JavascriptInterface
        public void pushNewWeb(String url) {
            // Goes through EventBus, so the URL is loaded by onMessageEvent on the main thread in
            // every registered browser screen.
            EventBus.getDefault().post(new WebViewBean(url));

        }

        @JavascriptInterface
        public void showTipMessage(String params) throws JSONException {
            //显示tip消息
            JSONObject a = new JSONObject(params);
            ToastUtils.show(a.getString("title"));
        }

        @JavascriptInterface
        public void getCropPhotoImage(String params) throws JSONException {
            // The count defaults to 1 when absent; the callback is stored before the picker opens
            // because the images return later through onActivityResult.
            JSONObject a = new JSONObject(params);
            int total = a.optInt("count", 1);
            getCropPhotoImageCallBack = a.getString("callback");
            chooseAlbum(total);
        }

        @JavascriptInterface
        public void getCropTakePhotoImage(String params) throws JSONException {
            JSONObject a = new JSONObject(params);
            getCropTakePhotoImageCallBack = a.getString("callback");
            goCamera();
        }

        @JavascriptInterface
        public void gotoIm(String params) throws JSONException {
            new JSONObject(params);
        }

        @JavascriptInterface
        public void checkSignatureImageExist(String params) throws JSONException {
            JSONObject a = new JSONObject(params);
            getSignCallBack = a.getString("callback");
            Gson gs = new Gson();
            SignBean bean = new SignBean();
            bean.setImage(AppConstants.signUrl);
            String mes = gs.toJson(bean);
            String js = "javascript:" + getSignCallBack + "(" + mes + ")";
            runOnUiThread(() -> {
                callJsMethod(js);
            });
        }

        @JavascriptInterface
        public void getHospitalToken(String params) throws JSONException {
            JSONObject a = new JSONObject(params);
            getSignCallBack = a.getString("callback");
            Gson gs = new Gson();
            PatientRecordBean bean = new PatientRecordBean();
            bean.setHospitalToken(AppConstants.hospitalToken);
            if (!TextUtils.isEmpty(orderNo)) {
                bean.setOrderNo(orderNo);
            }
            if (!TextUtils.isEmpty(medicalRecordNo)) {
                bean.setMedicalRecordNo(medicalRecordNo);
            }
            if (!TextUtils.isEmpty(imageNo)) {
                if (showType == 8) {
                    bean.setHeartNo(imageNo);
                } else if (showType == 7) {
                    bean.setImageNo(imageNo);
                }
            }
            bean.setHospitalId(NimCache.applyDoctorHospitalId);
            bean.setSessionType(sessionType);
            String mes = gs.toJson(bean);
            String js = "javascript:" + getSignCallBack + "(" + mes + ")";
            // 只记录回调名，不记录token
            LogUtil.e("weblog3", getSignCallBack);
            // The URL check runs inside runOnUiThread because WebView methods such as getUrl must
            // be called on the UI thread.
            runOnUiThread(() -> {
                // The token goes only to a page of the origin that this screen opened.
                Uri page = Uri.parse(String.valueOf(mBrowserView.getUrl()));
                Uri opened = Uri.parse(myUrl);
                if (TextUtils.equals(page.getScheme(), opened.getScheme()) && TextUtils.equals(page.getAuthority(), opened.getAuthority())) {
                    callJsMethod(js);
                }
            });
        }

        @JavascriptInterface
        public void getUserFeedbackInfo(String params) throws JSONException {
            JSONObject a = new JSONObject(params);
            String callback = a.getString("callback");
            Gson gs = new Gson();
            PhoneInfoBean bean = new PhoneInfoBean();
            bean.setPhoneCategory(SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
            bean.setAppVersion(AppConstants.baseAppVersion);
            bean.setPhoneSysVersion("Android " + SystemUtil.getSystemVersion());
            String mes = gs.toJson(bean);
            String js = "javascript:" + callback + "(" + mes + ")";
            runOnUiThread(() -> {
                callJsMethod(js);

            });
        }

        @JavascriptInterface
        public void getTextFromVoice(String params) throws JSONException {

            runOnUiThread(() -> {
                if (mIatDialog != null) {
                    // 显示听写对话框
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                }
            });
            JSONObject a = new JSONObject(params);
            getVoiceCallBack = a.getString("callback");
        }

        @JavascriptInterface
        public void saveImageForSign(String params) throws JSONException {
            // Repeat calls are ignored while an upload is in flight; if writing the file fails,
            // the flag is cleared and the loading dialog closed, otherwise getOssSts continues the
            // chain.
            if (!isUpLoading) {
                isUpLoading = true;
                showLoadingDialog();
                JSONObject a = new JSONObject(params);
                saveImageForSignCallBack = a.getString("callback");
                base64Img = a.getString("data");
                pngImg = FileUtil.getSignFileAbsolutePath();
                boolean ret = FileUtil.base64ToFile(base64Img, pngImg);
                if (ret) {
                    getOssSts();
                } else {
                    isUpLoading = false;
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                    });
                }
            }
        }

        @JavascriptInterface
        public void goBack(String params) throws JSONException {
            BrowserActivity.this.finish();
        }

        @JavascriptInterface
        public void addReferralConclusion(String params) throws JSONException {
            JSONObject a = new JSONObject(params);
            String newOrderNo = a.getString("orderNo");
            int newType = a.getInt("type");
            if (newType == 1) {
                ReferralConclusionActivity.to(mContext, newOrderNo);
            }else{
               getReferralInfo(newOrderNo);
            }
        }

        @JavascriptInterface
        public void updateReferralReport(String params) throws JSONException {
            JSONObject obj = new JSONObject(params);
            String id = obj.getString("id");
            String caseNo = obj.getString("caseNo");
            String checkType = obj.getString("checkType");
            JSONArray jsonArray = null;
            try {
                jsonArray = obj.getJSONArray("url");
            } catch (Exception e) {
            }
            obj.getString("checkTypeName");
            String orderNo = obj.getString("orderNo");
            String checkDesc = obj.getString("checkDesc");
            ArrayList<String> urlList = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    urlList.add(jsonArray.get(i).toString());
                }
            }
            AddDescriptionAndInspectionActivity.updateTo(mContext, AddType.DESCRIPTION,
                    orderNo, caseNo, checkType, checkDesc, urlList, id);
        }

        @JavascriptInterface
        public void shareMsgTowx(String params) throws JSONException {
            JSONObject a = new JSONObject(params);
            String title = a.getString("title");
            String des = a.getString("des");
            String img = a.getString("img");
            String weburl = a.getString("weburl");
            try {
                phone = a.getString("phone");
            }catch (Exception e){

            }
            try {
                type = a.getInt("type");
            }catch (Exception e){

            }
            try {
                articleId = a.getString("articleId");
            }catch (Exception e){

            }

            runOnUiThread(() -> {
                showShareDialog(title,des,img,weburl,phone,type,articleId);
            });
        }

        @JavascriptInterface
        public void addRemoteConsultationOrder(String params) throws JSONException {
            JSONObject a = new JSONObject(params);
            a.getString("callback");
            String medicalCardNum = a.getString("medicalCardNum");
            String patientMdlName = a.getString("patientMdlName");
            runOnUiThread(() -> {
                CreateRemoteConsultationActivity.to(mContext,"",medicalCardNum
                        ,patientMdlName,1);

            });
        }

        @JavascriptInterface
        public void getSafeAreaInsets(String params) throws JSONException {
        }

        @JavascriptInterface
        public void hideNavigationBar() {

        }

    }

    /**
     * Second step of the signature chain: the STS response configures the OSS client and fills the
     * global dir, bucket and callback URL read by upLoadOss, which then uploads pngImg. A
     * non-success code or a network failure clears isUpLoading and closes the dialog.
     */
    private void getOssSts() {
        MPHttp.get(mContext)
                .api(new GetOssStsApi().getData())
                .request(new HttpCallback<HttpData<OssStsBean>>() {

                    @Override
                    public void onSucceed(HttpData<OssStsBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                MPOSSManager.getInstance().setOSSClient(mContext, data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(), data.getData().getStsToken(), data.getData().getHost());
                                AppConstants.dir = data.getData().getDir();
                                AppConstants.bucket = data.getData().getBucket();
                                AppConstants.ossCallBackUrl = data.getData().getCallBackUrl();
                                upLoadOss(pngImg);
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.show(data.getMessage());
                            isUpLoading = false;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        isUpLoading = false;
                        runOnUiThread(() -> {
                            dismissLoadingDialog();
                        });
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * 发送短信
     */
    private void sendMsg(String phone) {
        MPHttp.get(mContext)
                .api(new SendShareMsgApi().sendData(phone))
                .request(new HttpCallback<String>() {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage().toString());
                    }

                    @Override
                    public void onSucceed(String result) {

                    }
                });
    }

    /**
     * 点击次数
     */
    private void sendId(String article_id) {
        MPHttp.post(mContext)
                .api(new ArticleShareApi().sendData(article_id))
                .request(new HttpCallback<String>() {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage().toString());
                    }

                    @Override
                    public void onSucceed(String result) {

                    }
                });
    }

    /**
     * 上传url到后端
     */
    private void updateSignature(String url) {
        MPHttp.get(mContext)
                .api(new UpdateSignatureApi().updateSignature(url))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("保存成功");
                            runOnUiThread(() -> {
                                dismissLoadingDialog();
                            });
                            mBrowserView.postDelayed(() -> {
                                finish();
                            }, 200);
                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {
                            ToastUtils.show("当前登录已失效，请重新登录");
                            runOnUiThread(() -> {
                                dismissLoadingDialog();
                            });
                            EventBus.getDefault().post(new MainMsgBean());
                            isUpLoading = false;
                        } else if (data.getCode() == 1028) {
                            runOnUiThread(() -> {
                                dismissLoadingDialog();
                            });
                            EventBus.getDefault().post(new MainMsgBean());
                            isUpLoading = false;
                        } else {
                            ToastUtils.show(data.getMessage());
                            isUpLoading = false;
                            runOnUiThread(() -> {
                                dismissLoadingDialog();
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        isUpLoading = false;
                        ToastUtils.show("请求失败" + e.getMessage());
                        runOnUiThread(() -> {
                            dismissLoadingDialog();
                        });
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });
    }

    private void referralType(int type, int state) {
        // Type 1 shows "完善" for states 1, 2 and 4; other types show it only for state 1. For
        // example type 2 with state 2 clears the text.
        if (type == 1) {
            //接诊
            if (state == 1 || state == 2 || state == 4) {
                titleBar.setRightText("完善");
            } else {
                titleBar.setRightText("");
            }
        } else {
            if (state == 1) {
                if (titleBar != null)
                    titleBar.setRightText("完善");
            } else {
                if (titleBar != null)
                    titleBar.setRightText("");
            }
        }
    }

    /**
     * 获取原订单状态
     *
     * @param orderNo
     */
    private void getReferralInfo(String orderNo) {
        // Non-success codes and null data leave the title bar unchanged without a message; only a
        // network failure shows a toast.
        MPHttp.get(mContext)
                .api(new ReferralInfoApi().getData(orderNo))
                .request(new HttpCallback<HttpData<ReferralBean>>() {
                    @Override
                    public void onSucceed(HttpData<ReferralBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                //转诊类型有没有报告
                                referralType(data.getData().getType(), data.getData().getStatus());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });
    }

    private void upLoadOss(String filePath) {
        // The object name is the server directory, the current seconds, a dash and the full local
        // path; with dir "a/" and 1000 seconds, /x/s.png becomes a/1000-/x/s.png.
        long mTime = TimeUtils.getCurSec();
        String objectName = AppConstants.dir + mTime + "-" + filePath;
        body.put("callbackUrl", AppConstants.ossCallBackUrl);
        body.put("callbackBodyType", AppConstants.OSS_CALLBACK_BODY_TYPE);
        // The ${...} placeholders are filled in by OSS when it calls the callback URL, and the
        // ${x:...} entries take the custom values from myBody.
        body.put("callbackBody", "{\"mimeType\":" +
                "${mimeType}," +
                "\"size\":" +
                "${size}," +
                "\"bucket\":" +
                "${bucket}," +
                "\"filename\":" +
                "${object}," +
                "\"etag\":" +
                "${etag}," +
                "\"clientId\":" +
                "${x:clientId}," +
                "\"userId\":" +
                "${x:userId}}");
        myBody.put("x:clientId", "ih-doctor");
        myBody.put("x:userId", "12345678");
        MPOSSManager.getInstance().syncUpload(filePath, AppConstants.bucket, objectName, body, myBody, new MPOSSUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The server callback reply is parsed as OssImgBean; a parse failure or a missing
                // CDN URL clears isUpLoading, while a valid URL is stored as the signature URL and
                // sent to the backend.
                String bodyResult = result.getServerCallbackReturnBody();
                OssImgBean data = null;
                try {
                    data = new Gson().fromJson(bodyResult, OssImgBean.class);
                } catch (Exception e) {
                }
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getCdnUrl())) {
                    AppConstants.signUrl = StringUtils.checkEmpty(data.getData().getCdnUrl());
                    updateSignature(data.getData().getCdnUrl());
                } else {
                    isUpLoading = false;
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The service exception message is preferred, then the client one, and an empty
                // string when both are null.
                isUpLoading = false;
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(mContext, "失败了==" + (serviceException != null ? serviceException.getMessage()
                            : (clientExcepion != null ? clientExcepion.getMessage() : "")), Toast.LENGTH_LONG).show();
                });
            }
        });
    }


    protected void goCamera() {
        XXPermissions.with(mContext)
                // 申请相机权限
                .permission(Manifest.permission.CAMERA)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The camera opens only when every requested permission was granted;
                        // denial is left to PermissionCallback's default handling.
                        if (all) {
                            openCamera();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        super.onDenied(permissions, never);
                    }
                });
    }

    /**
     * 拍照单选
     */
    private void openCamera() {
        // Returns a single cropped photo under CAMERA_REQUEST_CODE in the "select_result" list.
        ImageSelector.builder()
                .setCrop(true) // 是否使用图片剪切功能。如果设置为true，则单选有效。
                .setCropRatio(1) // 单图剪切时的比例,默认1:1.单选有效。
                .onlyTakePhoto(true)//仅拍照，不打开相册
                .start(BrowserActivity.this, CAMERA_REQUEST_CODE);
    }

    /**
     * 相册可多选
     */
    private void chooseAlbum(int total) {
        // Returns the chosen paths under RC_CHOOSE_PHOTO in the "select_result" list.
        ImageSelector.builder()
                .useCamera(false) // 设置是否使用拍照
                .setCropRatio(1) // 单图剪切时的比例,默认1:1。total为1时有效。
                .setSingle(false)  //设置是否单选
                .setMaxSelectCount(total) // 图片的最大选择数量，小于等于0时，不限数量,single为false时有效。
                .canPreview(true) //是否可以预览图片
                .start(BrowserActivity.this, RC_CHOOSE_PHOTO); // 打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_PHOTO && data != null) {
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("select_result");
            ArrayList<String> compressedPaths = new ArrayList<>();
            // The counter counts both finished and failed compressions, so the page is answered
            // once all of them report; with 3 photos and one failure, 2 images are sent after the
            // third callback.
            imgNum = 0;
            if (selectedPaths != null && selectedPaths.size() > 0) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    Luban.with(this)
                            .load(selectedPaths.get(i))
                            .ignoreBy(100)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Paths are added in the order the compression callbacks
                                    // arrive, which need not match the selection order.
                                    compressedPaths.add(file.getAbsolutePath());
                                    imgNum++;
                                    if (imgNum == selectedPaths.size()) {
                                        sendCropPhotoImages(compressedPaths);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    imgNum++;
                                    if (imgNum == selectedPaths.size()) {
                                        sendCropPhotoImages(compressedPaths);
                                    }
                                }
                            }).launch();
                }
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && data != null) {
            ArrayList<String> files = data.getStringArrayListExtra("select_result");
            // The first returned photo is base64-encoded and sent to the stored camera callback.
            String base64 = FileUtil.imageToBase64(files.get(0));
            Gson gs = new Gson();
            CropTakePhotoImageBean bean = new CropTakePhotoImageBean();
            bean.setImage(base64);
            String mes = gs.toJson(bean);
            String js = "javascript:" + getCropTakePhotoImageCallBack + "(" + mes + ")";
            callJsMethod(js);
        } else if (requestCode == REQUEST_CODE_LOLIPOP && data != null) {
            // The first selected path is parsed into a Uri for the WebView, and an empty selection
            // answers null; the callback is cleared afterwards either way.
            ArrayList<String> paths = data.getStringArrayListExtra("file_path_list");
            if (paths != null && paths.size() > 0) {
                Uri[] results = new Uri[]{Uri.parse(paths.get(0))};
                mFilePathCallback.onReceiveValue(results);
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * 图片的个数
     */
    int imgNum = 0;

    private void sendCropPhotoImages(ArrayList<String> compressedPaths) {
        // The base64 encoding and the JavaScript call run on the UI thread, which callJsMethod
        // needs for evaluateJavascript.
        runOnUiThread(() -> {
            ArrayList<String> files = new ArrayList<>();
            CropPhotoImageBean bean = new CropPhotoImageBean();
            for (int i = 0; i < compressedPaths.size(); i++) {
                files.add(FileUtil.imageToBase64(compressedPaths.get(i)));
            }
            bean.setImages(files);
            App.getApp();
            Gson gs = App.gs;
            String mes = gs.toJson(bean);
            String js = "javascript:" + getCropPhotoImageCallBack + "(" + mes + ")";
            callJsMethod(js);
        });
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog(String title, String des, String img, String weburl,String phone,int type,String articleId) {
        // Both URLs are checked only for containing "http"; a failing value is shown in a toast
        // and no dialog opens.
        if (!img.contains("http")) {
            ToastUtils.show("缩略图错误" + img);
            return;
        }
        if (!weburl.contains("http")) {
            ToastUtils.show("跳转链接错误" + weburl);
            return;
        }
        new ShareDialog.Builder(mContext)
                .setListener(type,new ShareDialog.OnListener() {

                    @Override
                    public void onShareWeiXIn() {
                        // A friend share with type 0 sends the message request for phone, while
                        // other types record the article share; the moments share always records
                        // the article share.
                        if (type==0){
                            sendMsg(phone);
                        }else{
                            sendId(articleId);
                        }
                        closeWebShareBottom();
                        SharePlatform.shareData(SHARE_MEDIA.WEIXIN, mContext,
                                img, weburl, title, des,BrowserActivity.this);
                    }

                    @Override
                    public void onShareWeiXInCircle() {
                        sendId(articleId);
                        closeWebShareBottom();
                        SharePlatform.shareData(SHARE_MEDIA.WEIXIN_CIRCLE, mContext,
                                img, weburl, title, des,BrowserActivity.this);
                    }
                }).show();
    }

    /**
     * 文章刷新h5页面
     */
    private void refreshWeb() {
        callJsMethod("javascript:againGetDetails()");
    }

    /**
     * 关闭H5文章底部弹窗
     */
    private void closeWebShareBottom() {
        // Asks the page's cancelShare function to close its share panel before the native share
        // starts.
        callJsMethod("javascript:cancelShare()");
    }

    /**
     * 调用js方法
     */
    private void callJsMethod(String url) {
        // 只记录方法名，参数中可能含有token
        int argsStart = url.indexOf('(');
        // Only the part before the first "(" is logged, so for "javascript:cb({...})" the log
        // shows "javascript:cb"; the value returned by the page is ignored.
        Log.e("weblog","callJsMethod ===  "+(argsStart >= 0 ? url.substring(0, argsStart) : url));
        mBrowserView.evaluateJavascript(url, value -> {
        });
    }

    @Override
    protected void initData() {

    }
}
