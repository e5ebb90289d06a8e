package com.alvovan.ih;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;

import com.alibaba.fastjson.JSONObject;
import com.azhon.appupdate.manager.DownloadManager;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.SpeechUtility;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.base.FragmentPagerAdapter;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AppVersionBean;
import com.alvovan.ih.http.bean.HospitalInfoBean;
import com.alvovan.ih.http.bean.MineBean;
import com.alvovan.ih.http.bean.OssStsBean;
import com.alvovan.ih.http.request.AppVersionApi;
import com.alvovan.ih.http.request.GetOssStsApi;
import com.alvovan.ih.http.request.HospitalInfoApi;
import com.alvovan.ih.http.request.MineApi;
import com.alvovan.ih.http.request.RefreshOnlineApi;
import com.alvovan.ih.manager.ActivityManager;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.alvovan.ih.netease.nim.uikit.common.util.sys.TimeUtil;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.AVChatKit;
import com.alvovan.ih.nim.avchatkit.activity.AVChatActivity;
import com.alvovan.ih.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.alvovan.ih.nim.preference.Preferences;
import com.alvovan.ih.service.FloatVideoWindowService;
import com.alvovan.ih.ui.login.LoginActivity;
import com.alvovan.ih.ui.mine.MineFragment;
import com.alvovan.ih.ui.patient.PatientFragment;
import com.alvovan.ih.ui.work.WorkFragment2;
import com.alvovan.ih.umeng.SharePlatform;
import com.alvovan.ih.utils.JsonMap;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.utils.SystemUtil;
import com.alvovan.ih.widget.dialog.UpdateConfirmDialog;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.ih.widget.event.MinimizeMsgBean;
import com.alvovan.ih.widget.event.SelectMainTab;
import com.alvovan.ih.widget.event.SystemMessageComeBean;
import com.alvovan.ih.widget.event.UnReadMsgBean;
import com.alvovan.ih.widget.lottie.LottieTabView;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mphttp.request.GetRequest;
import com.alvovan.mposs.MPOSSManager;
import com.alvovan.widget.layout.CustomViewPager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.takwolf.android.foreback.Foreback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * This holds the last non-negative unread count from UnReadMsgBean. It is reused when the
     * badge is recomputed.
     */
    private int OtherUnReadUm = 0;

    public static void to(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new one.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startForoutside(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // NEW_TASK lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    private FragmentPagerAdapter adapter;
    private Observer<List<IMMessage>> receiveMessageObserver;

    @Override
    protected void initView() {
        AVChatKit.registerAVChatIncomingCallObserver(true);
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        BJCASDK.getInstance().setServerUrl(EnvType.INTEGRATE);   //设置测试or正式环境
        regToWx();
        SharePlatform.init(getApplication());
        EventBus.getDefault().register(this);
        // Persisted ids are read before the fragments are created, so they are set before the
        // fragments use them, even on a cold start with no network.
        AppConstants.doctorId = MMKV.defaultMMKV().getString("DOCTOR_ID", "");
        NimCache.applyDoctorHospitalId = MMKV.defaultMMKV().getString("HOSPITAL_ID", "");
        //获取所有消息
        JsonMap.getSystemMsg();
        JsonMap.initUnReadMsg();
        AppConstants.doctorName = MMKV.defaultMMKV().getString("DOCTOR_NAME", "");
        tabViewNew = findViewById(R.id.tab_view_new);
        tabViewPatient = findViewById(R.id.tab_view_patient);
        tabViewWork = findViewById(R.id.tab_view_work);
        tabViewMine = findViewById(R.id.tab_view_mine);
        setOnClickListener(tabViewNew, tabViewPatient, tabViewWork, tabViewMine);
        AppConstants.accId = MMKV.defaultMMKV().getString("ACC_ID", "");
        // The adapter must exist before initViewPager, because the pager reads its count and sets
        // it as the adapter.
        initFragments();
        initViewPager();
        getOssSts();
        //接收透传消息
        //添加观察者
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
        getMineData();
        getHospitalInfo();
        getVersion();
        // The app opens on page 1, the work tab, and the four highlight calls below must match
        // that page.
        selectPage(1);
        tabViewNew.unSelected();
        tabViewWork.selected();
        tabViewPatient.unSelected();
        tabViewMine.unSelected();
        //监听消息接收
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {

                if (imMessages == null || imMessages.size() <= 0) {
                    return;
                } else {
                    for (IMMessage temp : imMessages) {
                        Log.e("yunslog2", "main observeReceiveMessage==" + temp.getContent());
                        Map<String, Object> imMessag = temp.getRemoteExtension();
                        if (imMessag != null && imMessag.get("IM_MESSAGE_TYPE") != null) {
                            String messageType = imMessag.get("IM_MESSAGE_TYPE").toString();
                            if (!TextUtils.isEmpty(messageType)) {
                                if ("MY_DOCTOR".equals(messageType)) {
                                    //医生消息
                                    JsonMap.saveUnreadMsg(temp.getSessionId());
                                    AppConstants.lastIMMessage.put(temp.getSessionId(), temp);
                                    //处理消息
                                    EventBus.getDefault().post(new UnReadMsgBean(-1));
                                    continue;
                                } else if ("MY_PRESCRIPTION".equals(messageType)) {
                                    //处方消息
                                    String key = temp.getSessionId() + "-MY_PRESCRIPTION";
                                    JsonMap.saveUnreadMsg(key);
                                    AppConstants.lastIMMessage.put(key, temp);
                                    //处理消息
                                    EventBus.getDefault().post(new UnReadMsgBean(-1));
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        }, true);
        // Posting once at startup makes the badge show counts restored by initUnReadMsg before any
        // new message arrives.
        EventBus.getDefault().post(new UnReadMsgBean(-1));
        Log.e("yunslog", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        Log.e("yunslog", SystemUtil.getSystemVersion());
    }

    /**
     * 注册微信
     */
    public IWXAPI api;

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 初始化界面
     */
    private void initAll() {
        initFragments();
        initViewPager();
        dismissLoadingDialog();
        getOssSts();
    }

    /**
     * 保存登录信息
     *
     * @param account
     * @param token
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainMsgBean event) {
        //删除存储信息
        MMKV.defaultMMKV().putString("token", "");
        AppConstants.hospitalToken = "";
        //退出登录
        NimUIKit.logout();
        AVChatKit.registerAVChatIncomingCallObserver(false);
        //跳转到登录界面
        Intent intent = new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("type", "1");//他处登录
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnReadMsgBean event) {
        // The badge is systemMsgCome plus the other unread count. A msgNum of 0 or more replaces
        // OtherUnReadUm and skips the per-session map. A msgNum of -1 sums the map and adds the
        // last OtherUnReadUm. For example, systemMsgCome 2, map {a:3, b:null} and OtherUnReadUm 1
        // give 2+1+3 = 6. A null event shows only the system count.
        int messageSize = AppConstants.systemMsgCome;
        //如果为空则不更新
        if (event != null) {
            if (event.msgNum > -1) {
                this.OtherUnReadUm = event.msgNum;
                messageSize = messageSize + event.msgNum;
            } else {
                int num = 0;
                for (Map.Entry<String, Integer> entry : AppConstants.unReadMessageNum.entrySet()) {
                    Integer sessionUm = entry.getValue();
                    // A null per-session count is treated as 0, so one missing entry does not
                    // break the sum.
                    if (sessionUm == null) {
                        sessionUm = 0;
                    }
                    num = num + sessionUm;
                }
                messageSize = messageSize + this.OtherUnReadUm + num;
            }
        }
        tabViewNew.showMsg(messageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectMainTab event) {
        if (event != null) {
            selectPage(event.index);
            tabViewNew.unSelected();
            tabViewWork.unSelected();
            tabViewPatient.selected();
            tabViewMine.unSelected();
        }
    }

    private FloatVideoWindowService.MyBinder binder;
    private boolean isFloatVideoWindow;
    private boolean isVideoServiceBound;
    private Intent intent;
    MinimizeMsgBean currentEvent;
    private long startTime;
    public volatile boolean isQianTai;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MinimizeMsgBean event) {
        if (event == null) {
            return;
        }
        int code = event.getCode();
        Log.e("Event", "event.getCode()=" + code);
        switch (code) {
            // Code 1 opens the floating window. A start time of 0 means the call has no start yet,
            // so the elapsed-realtime clock is used from now.
            case 1:
                //打开悬浮窗
                startTime = event.getStartTime();
                if (startTime == 0) {
                    startTime = SystemClock.elapsedRealtime();
                }
                currentEvent = event;
                openFloatVideoWindow();
                break;
            case 2:
                //这里重新唤起原来的界面
                if (Foreback.isApplicationInTheBackground()) {
                    Intent extras = new Intent();
                    extras.putExtra(GO_BACK_AV, "go_back_av");
                    // On vivo devices the launch goes through the NEW_TASK and CLEAR_TOP path.
                    // Other devices use CLEAR_TOP and SINGLE_TOP.
                    if ("vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                        MainActivity.startForoutside(NimCache.getContext(), extras);
                    } else {
                        MainActivity.start(NimCache.getContext(), extras);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBackAVChatUIActivity();
                        }
                    }, 500);
                }
                break;
            case 3:
                //移除悬浮窗
                if (manager != null) {
                    manager.cancel(999);
                }
                unbindVideoService();
                if (event.isIsshowToast()) {
                    ToastUtils.show(getString(R.string.avchat_is_finish));
                }
                break;
            // Codes 4, 5 and 6 use binder, so they only act while the service is
            // connected. binder is null before connection and after disconnect.
            case 4:
                if (binder != null) {
                    binder.getService().setsmallSizePreviewCoverImgViewVISIBLE(true);
                }
                break;
            case 5:
                if (binder != null) {
                    binder.getService().setsmallSizePreviewCoverImgViewVISIBLE(false);
                }
                break;
            case 6:
                //视频切换为语音
                if (binder != null) {
                    binder.getService().switch_video_to_audio(startTime);
                }
                break;
            case 7:
                // Code 7 only returns to the call screen when a floating window was opened and the
                // app is in the foreground.
                if (isFloatVideoWindow) {
                    if (Foreback.isApplicationInTheForeground()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goBackAVChatUIActivity();
                            }
                        }, 500);
                    }
                }
                break;
            // Code 8 binds the service directly and skips the overlay permission check in
            // openFloatVideoWindow.
            case 8:
                doFloatVideoWindow();
                break;
            default:
                break;
        }
    }

    public static String GO_BACK_AV = "go_back_av";

    private void openFloatVideoWindow() {
        // Below Android M the overlay permission is granted at install, so the window is bound
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                //没有浮窗权限：前台时提示，后台时发送事件
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Foreback.isApplicationInTheForeground()) {
                            ToastUtils.show("未获得浮窗权限");
                        } else {
                            MinimizeMsgBean event = new MinimizeMsgBean();
                            event.setCode(9);
                            EventBus.getDefault().post(event);
                        }
                    }
                }, 800);
            } else {
                doFloatVideoWindow();
            }
        } else {
            doFloatVideoWindow();
        }
    }

    private void doFloatVideoWindow() {
        // The flag is set before binding, so code 7 works even while the connection is still
        // pending. BIND_AUTO_CREATE starts the service if it is not running.
        isFloatVideoWindow = true;
        intent = new Intent(this, FloatVideoWindowService.class);
        bindService(intent, mVideoServiceConnection, BIND_AUTO_CREATE);
        isVideoServiceBound = true;
    }

    private void unbindVideoService() {
        if (isVideoServiceBound) {
            isVideoServiceBound = false;
            unbindService(mVideoServiceConnection);
        }
    }

    private void goBackAVChatUIActivity() {
        if (currentEvent == null) {
            return;
        }
        // A P2P call takes the window service out of the foreground state and reopens
        // AVChatActivity in a new task. Team calls reopen TeamAVChatActivity with SINGLE_TOP only.
        if (currentEvent.getmSessionTypeEnum() == SessionTypeEnum.P2P) {
            //是个人对个人
            if (binder != null && binder.getService() != null) {
                binder.getService().stopForeground(0);
            }
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, AVChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, TeamAVChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    ServiceConnection mVideoServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v("FloatVideoWindowService", "onServiceConnected——ok");

            binder = (FloatVideoWindowService.MyBinder) service;
            //因为service初始化view需要耗时，所以加个延时，保证画面正常
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // currentEvent and startTime are read when the delay fires, not when the
                    // service connects.
                    binder.getService().initSurface(currentEvent, startTime);
                }
            }, 1000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v("FloatVideoWindowService", "onServiceDisconnected——ok");
            binder = null;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    LottieTabView tabViewNew;
    LottieTabView tabViewPatient;
    LottieTabView tabViewWork;
    LottieTabView tabViewMine;

    /**
     * 将自定义通知的内容解析为JSON
     */
    private JSONObject parseContentJson(CustomNotification notification) {
        CustomNotification message = notification;
        if (message != null) {
            return JSONObject.parseObject(message.getContent());
        }
        return null;
    }

    private NotificationManager manager;

    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            Log.e("yunslog", "CustomNotification==" + customNotification.getContent());
            //用于消息提醒
            JSONObject object = parseContentJson(customNotification);
            // Only notifications whose type is "999" count as system messages. Each one adds 1 to
            // the badge and stores the arrival time.
            if (object != null && "999".equals(object.getString("type"))) {
                //系统消息
                AppConstants.isEmptySysMessage = false;
                AppConstants.systemMsgCome++;
                JsonMap.setSystemMsg();
                MMKV.defaultMMKV().putLong("SYSTEM_TIME", TimeUtil.currentTimeMillis());
                EventBus.getDefault().post(new SystemMessageComeBean());
                EventBus.getDefault().post(new UnReadMsgBean(-1));
            }
        }
    };

    /**
     * 用户状态监听类
     */
    Observer<StatusCode> userStatusObserver = statusCode -> {
        // wontAutoLogin means the SDK will not sign in again by itself. The token is cleared and
        // the kick-out flag is set before the login screen replaces the whole task.
        if (statusCode.wontAutoLogin()) {
            NimCache.isKickOut = true;
            MMKV.defaultMMKV().putString("token", "");
            AppConstants.hospitalToken = "";
            Intent intent = new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("type", "1");//他处登录
            startActivity(intent);
            finish();
        }
    };

    private void initFragments() {
        // The page order here sets the tab indices used everywhere: 0 recent contacts, 1 work, 2
        // patient, 3 mine.
        adapter = new FragmentPagerAdapter<>(this);
        adapter.addFragment(new RecentContactsFragment());
        adapter.addFragment(WorkFragment2.newInstance());
        adapter.addFragment(PatientFragment.newInstance());
        adapter.addFragment(MineFragment.newInstance());
    }


    private CustomViewPager pager;
    private int scrollState;

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        pager = findViewById(R.id.main_tab_pager);
        pager = findViewById(R.id.main_tab_pager);
        // Swiping is off, so pages change only through selectPage. The offscreen limit equals the
        // page count, so all four fragments stay alive.
        pager.setPagingEnabled(false);
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    private void selectPage(int position) {
        // Page requests made while the pager is not idle are dropped.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab maps to the page index set in initFragments, and only the chosen tab stays
        // highlighted.
        if (view == tabViewNew) {
            selectPage(0);
            tabViewNew.selected();
            tabViewWork.unSelected();
            tabViewPatient.unSelected();
            tabViewMine.unSelected();
        } else if (view == tabViewWork) {
            selectPage(1);
            tabViewNew.unSelected();
            tabViewWork.selected();
            tabViewPatient.unSelected();
            tabViewMine.unSelected();
        } else if (view == tabViewPatient) {
            selectPage(2);
            tabViewNew.unSelected();
            tabViewWork.unSelected();
            tabViewPatient.selected();
            tabViewMine.unSelected();
        } else if (view == tabViewMine) {
            selectPage(3);
            tabViewNew.unSelected();
            tabViewWork.unSelected();
            tabViewPatient.unSelected();
            tabViewMine.selected();
        }
    }

    /**
     * 获取minio的sts
     */
    private void getOssSts() {
        GetRequest get = MPHttp.get(mContext);
        get.api(new GetOssStsApi()
                .getData())
                .request(new HttpCallback<HttpData<OssStsBean>>() {
                    @Override
                    public void onSucceed(HttpData<OssStsBean> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (result.getData() != null) {
                                // The upload client is set up only when the request succeeds and
                                // returns data. On failure, the earlier settings stay in place.
                                MPOSSManager.getInstance().setOSSClient(mContext,
                                        result.getData().getAccessKeyId(),
                                        result.getData().getAccessKeySecret(),
                                        result.getData().getStsToken(),
                                        result.getData().getHost());
                                AppConstants.dir = result.getData().getDir();
                                AppConstants.bucket = result.getData().getBucket();
                                AppConstants.ossCallBackUrl = result.getData().getCallBackUrl();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void getMineData() {
        GetRequest get = MPHttp.get(mContext);
        get.api(new MineApi().getData())
                .request(new HttpCallback<HttpData<MineBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineBean> result) {
                        // The names are also saved, so the next startup can show them before this
                        // request returns.
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            MineBean mineBean = result.getData();
                            if (mineBean != null) {
                                //签名url
                                AppConstants.signUrl = StringUtils.checkEmpty(mineBean.getSignatureUrl());
                                NimCache.nowDoctorImg = mineBean.getIconUrl();
                                AppConstants.myPhoneNumber = mineBean.getPhone();
                                AppConstants.caStatus = mineBean.getCaStatus();
                                AppConstants.doctorName = mineBean.getName();
                                AppConstants.hospitalName = mineBean.getHospitalName();
                                MMKV.defaultMMKV().putString("HOSPITAL_NAME", AppConstants.hospitalName);
                                MMKV.defaultMMKV().putString("DOCTOR_NAME", AppConstants.doctorName);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    private void getHospitalInfo() {
        GetRequest get = MPHttp.get(mContext);
        get.api(new HospitalInfoApi().getApi())
                .request(new HttpCallback<HttpData<HospitalInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<HospitalInfoBean> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (result.getData() == null) {
                                return;
                            }
                            AppConstants.logoUrl = result.getData().getLogoUrl();
                            // The id is stored as a string, which is the same key and form that
                            // initView reads at startup.
                            NimCache.applyDoctorHospitalId = result.getData().getId() + "";
                            MMKV.defaultMMKV().putString("HOSPITAL_ID", NimCache.applyDoctorHospitalId);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    protected void initData() {
        // The guard stops a second timer. The daemon timer refreshes immediately and then every
        // 60000 ms, which is once a minute, on the timer thread.
        if (timerTask == null) {
            timerTask = new MyTimerTask();
            timer = new Timer(true);
            timer.schedule(timerTask, 0, 60000);
        }
    }

    private MyTimerTask timerTask;
    private Timer timer;

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            refresh();
        }
    }

    private void refresh() {
        GetRequest g = MPHttp.get(mContext);
        g.api(new RefreshOnlineApi().refresh()).request(new HttpCallback<HttpData<String>>() {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<String> data) {
            }
        });
    }

    /**
     * 再按一次退出应用
     */
    @Override
    public void onBackPressed() {
        // The first press only shows a toast. A second press within the double-click window sends
        // the task to the back, then after 300 ms closes all activities and kills the process.
        if (!NoDoubleClickUtils.isOnDoubleClick()) {
            ToastUtils.show("再按一次退出");
            return;
        }
        moveTaskToBack(false);
        postDelayed(() -> {
            ActivityManager.getInstance().finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }, 300);
    }

    /**
     * 升级
     */
    private DownloadManager downloadManager;

    private void getVersion() {
        GetRequest get = MPHttp.get(mContext);
        get.api(new AppVersionApi().getData("爱加互联网医院", "android", AppConstants.appVersion))
                .request(new HttpCallback<HttpData<AppVersionBean>>() {
                    @Override
                    public void onSucceed(HttpData<AppVersionBean> bean) {
                        if (bean != null && bean.getData() != null) {
                            showUpdate("发现新版本" + StringUtils.checkEmpty(bean.getData().getVersion()), StringUtils.checkEmpty(bean.getData().getUpdateDesc()), bean.getData().getDownloadUrl(), bean.getData().getVersionStatus());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void startUpdate(String url) {
        downloadManager = DownloadManager.getInstance(this);
        // A fixed file name means each download is saved as the same apk.
        String fileName = "InternetHospital.apk";
        downloadManager.setApkName(fileName)
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.ic_launcher)
                .download();
    }

    public void showUpdate(String title, String content, String url, int versionStatus) {
        // Status 1 shows a dialog with a cancel button, and status 2 shows one without. Any other
        // status shows nothing.
        if (versionStatus == 2 || versionStatus == 1) {
            new UpdateConfirmDialog.Builder(mContext)
                    .setAutoDismiss(false)
                    .setCancelable(versionStatus == 1)
                    .setTitle(title)
                    .setContent(content)
                    .setCancelable(versionStatus == 1)
                    .setCanceledOnTouchOutside(false)
                    .setCancelButtonShow(versionStatus == 1)
                    .setListener(new UpdateConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            startUpdate(url);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(commandObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, false);
        unbindVideoService();
        //移除观察者
        timerTask.cancel();
        timerTask = null;
        timer.cancel();
    }
}
