/*
 * Shows a doctor's workbench screen with a profile card, counts for today and for all time, a
 * rotating notice list, three grids of server-configured shortcut entries and a set of fixed
 * shortcut tiles. initView looks up the views, starts Lottie animations that reveal background
 * images after a delay, and wires the expand toggle and every click handler. onResume then fires
 * nine independent MPHttp requests; their callbacks fill those views and replace shared fields
 * such as listDTO1 to listDTO3 and the two prescription URLs. Grid taps read the tapped entry from
 * the matching list and either open its requestUrl in BrowserActivity or branch on its code string
 * to start a native screen. Prescription entries go through getCaData, which fetches the signature
 * state before opening a URL that an earlier request must already have stored.
 */
package com.alvovan.ih.ui.work;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.InquiryCountBean;
import com.alvovan.ih.http.bean.MineBean;
import com.alvovan.ih.http.bean.NoticeListBean;
import com.alvovan.ih.http.bean.SessionListBean;
import com.alvovan.ih.http.bean.WorkBenchBean;
import com.alvovan.ih.http.bean.WorkHomeBean;
import com.alvovan.ih.http.bean.WorkStatisticalBean;
import com.alvovan.ih.http.request.GetWorkNomeApi;
import com.alvovan.ih.http.request.InquiryCountApi;
import com.alvovan.ih.http.request.MineApi;
import com.alvovan.ih.http.request.NoticeListApi;
import com.alvovan.ih.http.request.PrescriptionInquiryApi;
import com.alvovan.ih.http.request.SessionListApi;
import com.alvovan.ih.http.request.WorkBenchApi;
import com.alvovan.ih.http.request.WorkStatisticalDataApi;
import com.alvovan.ih.http.service.DoctorBaseUrl;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.mine.MyCodeActivity;
import com.alvovan.ih.ui.mine.sign.CaSignActivity;
import com.alvovan.ih.ui.patient.list.PatientListActivity;
import com.alvovan.ih.ui.work.adapter.MyNoteAdapter;
import com.alvovan.ih.ui.work.adapter.WorkHomeAdapter2;
import com.alvovan.ih.ui.work.appointment.AppointmentListActivity;
import com.alvovan.ih.ui.work.checkinspection.CheckAndInspectionActivity;
import com.alvovan.ih.ui.work.pharmacy.MyPharmacyActivity;
import com.alvovan.ih.ui.work.remoteconsultation.RemoteConsultationListActivity;
import com.alvovan.ih.ui.work.scheduling.MySchedulingActivity;
import com.alvovan.ih.ui.work.transfer.TransferListActivity;
import com.alvovan.ih.ui.work.visits.VisitsActivity;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.BannerLayoutManager;
import com.alvovan.ih.widget.GridSpaceItemDecoration;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.widget.view.UMExpandLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * mContentView and mContext are not declared here, so they come from BaseFragment, and initView
 * and getContentLayout override its methods. Every findViewById below resolves against
 * mContentView, so the layout named by getContentLayout must contain each id looked up in initView
 * and initAdapter.
 */
public class WorkFragment2 extends BaseFragment {

    /**
     * Containers for the three server-driven grids. getWorkHome sets each one to VISIBLE when its
     * section has entries and to GONE when the section's list is null or empty.
     */
    private LinearLayout ll_my_work, ll_two, ll_three;
    /**
     * Row titles from the layout; getWorkHome replaces each one with the section's typeName only
     * when that name is non-empty, so an empty name keeps the current text.
     */
    private TextView tv_title1, tv_title2, tv_title3;
    /**
     * Backgrounds for the first five animated tiles. They start INVISIBLE in initView and become
     * VISIBLE one second after animation_view1 to animation_view5 start playing.
     */
    private ImageView iv_bg1, iv_bg2, iv_bg3, iv_bg4, iv_bg5;
    /**
     * Backgrounds for the five tiles inside expandActivitiesButton. The expand toggle shows them
     * one second after their animations start, and hides them again as soon as the section
     * collapses.
     */
    ImageView iv_bg6, iv_bg7, iv_bg8, iv_bg9, iv_bg10;
    /**
     * animation_view1 to animation_view5 play once in initView, while animation_view6 to
     * animation_view10 are replayed on every expand.
     */
    private LottieAnimationView animation_view1, animation_view2, animation_view3, animation_view4, animation_view5, animation_view6, animation_view7, animation_view8, animation_view9, animation_view10;
    /**
     * Loaded from the app assets in initView and applied to all ten statistic TextViews each time
     * a statistics request succeeds.
     */
    private Typeface type;
    private RecyclerView rvList, rvList2, rvList3;

    /**
     * The state the expand icon and backgrounds should show next. It starts false to match
     * initExpand(false), and the click handler flips it immediately. The delayed runnable reads it
     * 200 ms later, so it sees the value after the flip: the first tap runs the expanded branch,
     * the second tap runs the collapsed branch.
     */
    private boolean isExpand = false;

    /**
     * Notice carousel; its adapter starts empty and is filled by getNoticeList on every resume.
     */
    private RecyclerView rvListNote;
    private MyNoteAdapter myNoteAdapter;
    /**
     * Each destination has a top and a bottom tile, and both tiles of a pair get identical click
     * handlers, so a change to one destination must be made in both lambdas.
     */
    private LinearLayout ll_top_guahao, ll_bottom_guahao;
    private LinearLayout ll_top_wenzhen, ll_bottom_wenzhen;
    private LinearLayout ll_top_huizhen, ll_bottom_huizhen;
    private LinearLayout ll_top_kaifang, ll_bottom_kaifang;
    private LinearLayout ll_top_zhuanzhen, ll_bottom_zhuanzhen;

    /**
     * Returns a fragment carrying an empty arguments Bundle; nothing in this class reads those
     * arguments.
     */
    public static WorkFragment2 newInstance() {
        WorkFragment2 fragment = new WorkFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts dp to pixels with the system display density, adding 0.5 before the int cast so the
     * result rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    private int dpToPx(int dp) {
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    @Override
    public void initView() {
        // The typeface is rebuilt from the asset on every initView call and stored in the field
        // that the statistics callbacks later apply.
        type = Typeface.createFromAsset(getContext().getAssets(), "DIN-Bold.ttf");
        rl_main_work = mContentView.findViewById(R.id.rl_main_work);
        ll_my_work = mContentView.findViewById(R.id.ll_my_work);
        ll_two = mContentView.findViewById(R.id.ll_two);
        ll_three = mContentView.findViewById(R.id.ll_three);
        tv_title1 = mContentView.findViewById(R.id.tv_title1);
        tv_title2 = mContentView.findViewById(R.id.tv_title2);
        tv_title3 = mContentView.findViewById(R.id.tv_title3);
        iv_bg1 = mContentView.findViewById(R.id.iv_bg1);
        iv_bg2 = mContentView.findViewById(R.id.iv_bg2);
        iv_bg3 = mContentView.findViewById(R.id.iv_bg3);
        iv_bg4 = mContentView.findViewById(R.id.iv_bg4);
        iv_bg5 = mContentView.findViewById(R.id.iv_bg5);
        iv_bg6 = mContentView.findViewById(R.id.iv_bg6);
        iv_bg7 = mContentView.findViewById(R.id.iv_bg7);
        iv_bg8 = mContentView.findViewById(R.id.iv_bg8);
        iv_bg9 = mContentView.findViewById(R.id.iv_bg9);
        iv_bg10 = mContentView.findViewById(R.id.iv_bg10);
        // All ten backgrounds start hidden so that none appears before its animation has played.
        iv_bg1.setVisibility(View.INVISIBLE);
        iv_bg2.setVisibility(View.INVISIBLE);
        iv_bg3.setVisibility(View.INVISIBLE);
        iv_bg4.setVisibility(View.INVISIBLE);
        iv_bg5.setVisibility(View.INVISIBLE);
        iv_bg6.setVisibility(View.INVISIBLE);
        iv_bg7.setVisibility(View.INVISIBLE);
        iv_bg8.setVisibility(View.INVISIBLE);
        iv_bg9.setVisibility(View.INVISIBLE);
        iv_bg10.setVisibility(View.INVISIBLE);
        animation_view1 = mContentView.findViewById(R.id.animation_view1);
        animation_view2 = mContentView.findViewById(R.id.animation_view2);
        animation_view3 = mContentView.findViewById(R.id.animation_view3);
        animation_view4 = mContentView.findViewById(R.id.animation_view4);
        animation_view5 = mContentView.findViewById(R.id.animation_view5);
        // Starts the five always-visible animations; the delayed task below reveals their
        // backgrounds one second later.
        animation_view1.playAnimation();
        animation_view2.playAnimation();
        animation_view3.playAnimation();
        animation_view4.playAnimation();
        animation_view5.playAnimation();
        // The no-argument Handler posts to the Looper of the thread that calls initView. The 1000
        // ms delay lets the animations run before the static backgrounds appear over or beside
        // them.
        new Handler().postDelayed(() -> {
            iv_bg1.setVisibility(View.VISIBLE);
            iv_bg2.setVisibility(View.VISIBLE);
            iv_bg3.setVisibility(View.VISIBLE);
            iv_bg4.setVisibility(View.VISIBLE);
            iv_bg5.setVisibility(View.VISIBLE);
        }, 1000);
        animation_view6 = mContentView.findViewById(R.id.animation_view6);
        animation_view7 = mContentView.findViewById(R.id.animation_view7);
        animation_view8 = mContentView.findViewById(R.id.animation_view8);
        animation_view9 = mContentView.findViewById(R.id.animation_view9);
        animation_view10 = mContentView.findViewById(R.id.animation_view10);
        // Must run before onResume, because getWorkHome hands its lists to mAdapter to mAdapter3,
        // which are created only inside initAdapter.
        initAdapter();
        expandActivitiesButton = mContentView.findViewById(R.id.expand_activities_button);
        workIvUser = mContentView.findViewById(R.id.work_iv_user);
        work_iv_white = mContentView.findViewById(R.id.work_iv_white);
        // Loads the white colour resource into work_iv_white through GlideManager. bringToFront
        // then moves workIvUser to the end of its parent's drawing order, so the avatar is drawn
        // above that white image.
        GlideManager.loadCircleImg(R.color.white, work_iv_white, R.drawable.fast_shape_placeholder_circle_white);
        workIvUser.bringToFront();
        workTvName = mContentView.findViewById(R.id.work_tv_name);
        workTvDoctor = mContentView.findViewById(R.id.work_tv_doctor);
        workTvDepartment = mContentView.findViewById(R.id.work_tv_department);
        workTvPatient_num = mContentView.findViewById(R.id.work_tv_patient_num);
        workTvCommentNum = mContentView.findViewById(R.id.work_tv_comment_num);
        //今日
        workTvRegisteredToday = mContentView.findViewById(R.id.work_tv_registered_today);
        workTvVisitsToday = mContentView.findViewById(R.id.work_tv_visits_today);
        workTvConsultationToday = mContentView.findViewById(R.id.work_tv_consultation_today);
        workTvReferralToday = mContentView.findViewById(R.id.work_tv_referral_today);
        workTvPrescribingToday = mContentView.findViewById(R.id.work_tv_prescribing_today);
        //历史
        workTvRegisteredHistory = mContentView.findViewById(R.id.work_tv_registered_history);
        workTvVisitsHistory = mContentView.findViewById(R.id.work_tv_visits_history);
        workTvConsultationHistory = mContentView.findViewById(R.id.work_tv_consultation_history);
        workTvReferralHistory = mContentView.findViewById(R.id.work_tv_referral_history);
        workTvPrescribingHistory = mContentView.findViewById(R.id.work_tv_prescribing_history);
        rvListNote = mContentView.findViewById(R.id.rv_list_note);
        //服务设置
        llWorkServiceSetting = mContentView.findViewById(R.id.ll_work_service_setting);
        // Both this tap and the data icon below open their screens directly, with no request or
        // state check.
        llWorkServiceSetting.setOnClickListener(v ->
                startActivity(new Intent(WorkFragment2.this.getActivity(), ServiceSettingActivity.class)));
        //数据说明
        workIvData = mContentView.findViewById(R.id.work_iv_data);
        workIvData.setOnClickListener(v ->
                startActivity(new Intent(WorkFragment2.this.getActivity(), DataInstructionsActivity.class)));
        //更多的图标
        workIvUpDown = mContentView.findViewById(R.id.work_iv_up_down);
        // Starts the expandable section collapsed, which matches the initial isExpand value of
        // false; if either of the two changes alone, the icon and the backgrounds end up in the
        // opposite state to the layout.
        expandActivitiesButton.initExpand(false);
        // toggleExpand changes the layout at once, while the icon and background updates wait 200
        // ms. Several taps inside that window each post a runnable, and every one of them reads
        // the isExpand value left by the last tap.
        workIvUpDown.setOnClickListener(view -> {
            expandActivitiesButton.toggleExpand();
            // The collapsed branch hides backgrounds 6 to 10 and shows the down icon immediately.
            // The expanded branch replays animations 6 to 10, shows the up icon, and reveals the
            // backgrounds a further 1000 ms later.
            workIvUpDown.postDelayed(() -> {
                if (!isExpand) {
                    GlideManager.loadImg(R.mipmap.down_icon_black, workIvUpDown);
                    iv_bg6.setVisibility(View.INVISIBLE);
                    iv_bg7.setVisibility(View.INVISIBLE);
                    iv_bg8.setVisibility(View.INVISIBLE);
                    iv_bg9.setVisibility(View.INVISIBLE);
                    iv_bg10.setVisibility(View.INVISIBLE);
                } else {
                    animation_view6.playAnimation();
                    animation_view7.playAnimation();
                    animation_view8.playAnimation();
                    animation_view9.playAnimation();
                    animation_view10.playAnimation();
                    // The same one-second reveal used for the first five tiles, started again on
                    // each expand so that the replayed animations finish before their backgrounds
                    // show.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_bg6.setVisibility(View.VISIBLE);
                            iv_bg7.setVisibility(View.VISIBLE);
                            iv_bg8.setVisibility(View.VISIBLE);
                            iv_bg9.setVisibility(View.VISIBLE);
                            iv_bg10.setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                    GlideManager.loadImg(R.mipmap.up_icon_black, workIvUpDown);
                }
            }, 200);
            // Flipped after posting, not inside the runnable, so the runnable's branch reflects
            // the state this tap produces.
            isExpand = !isExpand;
        });
        //---------公告轮播------------
        BannerLayoutManager listLM = new BannerLayoutManager(getActivity(), rvListNote, 5, 1);
        listLM.setTimeDelayed(3000);
        listLM.setTimeSmooth(200);
        rvListNote.setLayoutManager(listLM);
        myNoteAdapter = new MyNoteAdapter(getActivity());
        rvListNote.setAdapter(myNoteAdapter);
        // These fixed tiles pass "2" to AppointmentListActivity, whereas grid entries with code
        // YYGH04 pass "1", so the two paths open that screen with different arguments.
        ll_top_guahao = mContentView.findViewById(R.id.ll_top_guahao);
        ll_bottom_guahao = mContentView.findViewById(R.id.ll_bottom_guahao);
        ll_bottom_guahao.setOnClickListener(v -> {
            //号源
            AppointmentListActivity.to(mContext, "2");
        });
        ll_top_guahao.setOnClickListener(v -> {
            //号源
            AppointmentListActivity.to(mContext, "2");
        });
        ll_top_wenzhen = mContentView.findViewById(R.id.ll_top_wenzhen);
        ll_bottom_wenzhen = mContentView.findViewById(R.id.ll_bottom_wenzhen);
        // Both consultation tiles pass 0 to VisitsActivity; the grid entries pass 1, 2 or 3
        // depending on their code.
        ll_top_wenzhen.setOnClickListener(v -> {
            //图文视频语音
            VisitsActivity.to(mContext, 0);
        });
        ll_bottom_wenzhen.setOnClickListener(v -> {
            //图文视频语音
            VisitsActivity.to(mContext, 0);
        });
        ll_top_huizhen = mContentView.findViewById(R.id.ll_top_huizhen);
        ll_bottom_huizhen = mContentView.findViewById(R.id.ll_bottom_huizhen);
        // Same destination and argument as grid entries with code YCHZ07.
        ll_top_huizhen.setOnClickListener(v -> {
            //会诊
            RemoteConsultationListActivity.to(mContext, 1);
        });
        ll_bottom_huizhen.setOnClickListener(v -> {
            //会诊
            RemoteConsultationListActivity.to(mContext, 1);
        });
        ll_top_kaifang = mContentView.findViewById(R.id.ll_top_kaifang);
        ll_bottom_kaifang = mContentView.findViewById(R.id.ll_bottom_kaifang);
        // These shortcuts call getCaData(1) once prescriptionInquiryUrl has been filled, which
        // opens it once a signature exists.
        ll_top_kaifang.setOnClickListener(v -> {
            //在线开方
            if (TextUtils.isEmpty(prescriptionInquiryUrl)) {
                // Both prescription URLs start empty and are only set when their request succeeds,
                // so a tap before that response arrives, or after it failed, stops here with a
                // toast and never reaches getCaData.
                ToastUtils.show("url为空");
                return;
            }
            getCaData(1);
        });
        ll_bottom_kaifang.setOnClickListener(v -> {
            //在线开方
            if (TextUtils.isEmpty(prescriptionInquiryUrl)) {
                ToastUtils.show("url为空");
                return;
            }
            getCaData(1);
        });
        ll_top_zhuanzhen = mContentView.findViewById(R.id.ll_top_zhuanzhen);
        ll_bottom_zhuanzhen = mContentView.findViewById(R.id.ll_bottom_zhuanzhen);
        // Same destination as grid entries with code SXZZ16; no argument is passed.
        ll_top_zhuanzhen.setOnClickListener(v -> {
            //转诊
            TransferListActivity.to(mContext);
        });
        ll_bottom_zhuanzhen.setOnClickListener(v -> {
            //转诊
            TransferListActivity.to(mContext);
        });


    }

    /**
     * Runs on every resume, not just the first, so each return to this screen re-sends all nine
     * requests. They run independently and their callbacks can arrive in any order. A failed
     * request leaves the previous values in place: for example, a prescription URL from an earlier
     * successful resume is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        getTodayStatisticalData();
        getAllStatisticalData();
        getNoticeList();
        getWorkHome();
        getInquiryCount();
        prescriptionInquiry();
        prescriptionList();
        getSessionListData();
    }

    /**
     * Each adapter serves one grid and pairs with listDTO1, listDTO2 or listDTO3; setType gives
     * them 3, 4 and 5, the same section types getWorkHome uses to choose which adapter gets which
     * list.
     */
    private WorkHomeAdapter2 mAdapter, mAdapter2, mAdapter3;
    /**
     * Wraps the collapsible tiles; it is driven only through initExpand and toggleExpand from the
     * up/down icon.
     */
    private UMExpandLayout expandActivitiesButton;
    private ImageView workIvUser;
    private ImageView work_iv_white;
    private RelativeLayout rl_main_work;
    private TextView workTvName, workTvDoctor, workTvDepartment, work_tv_comment, work_tv_patient;
    /**
     * Patient and rating views of the profile card plus the five today counters, all filled by the
     * getData and getTodayStatisticalData callbacks.
     */
    private TextView workTvPatient_num, workTvCommentNum, workTvRegisteredToday, workTvVisitsToday, workTvConsultationToday, workTvReferralToday, workTvPrescribingToday;
    /**
     * History counters, filled by getAllStatisticalData with the same formatting rules as the
     * today counters.
     */
    private TextView workTvRegisteredHistory, workTvVisitsHistory, workTvConsultationHistory, workTvReferralHistory, workTvPrescribingHistory;
    private ImageView workIvData, workIvUpDown;
    private LinearLayout llWorkServiceSetting;

    /**
     * 在线开方
     */
    private LinearLayout ll_online_prescribing;
    private LinearLayout llVoiceVisits;
    private LinearLayout llImageVisits;
    private LinearLayout llVideoVisits;
    /**
     * 转诊列表
     */
    private LinearLayout ll_two_way_referral;
    /**
     * 开药记录
     */
    private LinearLayout llPrescriptionRecords;
    /**
     * 预约挂号列表
     */
    private LinearLayout ll_appointment_registered;
    /**
     * 我的排班
     */
    private LinearLayout llMyScheduling;
    /**
     * 检查检验
     */
    private LinearLayout ll_check_inspection;
    private LinearLayout ll_remote_visits;
    private LinearLayout llPrescribingRecord;

    /**
     * The grid click handlers read the tapped entry from these fields by adapter position, not
     * from the adapter. getWorkHome therefore assigns each field in the same step as the matching
     * setList call, which keeps positions aligned.
     */
    private List<WorkHomeBean.ListDTO> listDTO1 = new ArrayList<>();
    private List<WorkHomeBean.ListDTO> listDTO2 = new ArrayList<>();
    private List<WorkHomeBean.ListDTO> listDTO3 = new ArrayList<>();

    /**
     * 初始化RV和适配器
     */
    private void initAdapter() {
        //第一排
        rvList = mContentView.findViewById(R.id.rv_list);
        // The cast works while the RecyclerView keeps its default animator, which is a
        // DefaultItemAnimator. Disabling change animations makes changed items redraw in place
        // instead of cross-fading.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) rvList.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        // Five columns. Vertical scrolling is switched off so that drags inside the grid do not
        // scroll it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList.setLayoutManager(gridLayoutManager);
        // Spacing decoration for the five columns; this first grid uses 20 as its second argument
        // where the other two grids use 30.
        rvList.addItemDecoration(new GridSpaceItemDecoration(5, 20, 20));
        mAdapter = new WorkHomeAdapter2();
        mAdapter.setAnimationEnable(true);
        // Declares that item ids stay stable across updates, which lets RecyclerView match old and
        // new items by id when setList replaces the data.
        mAdapter.setHasStableIds(true);
        rvList.setAdapter(mAdapter);
        // Type 3 is the section type that getWorkHome routes into this adapter.
        mAdapter.setType(3);

        // The three grid listeners map the same sixteen codes to the same destinations. Each code
        // matches only one branch, so the order of the chain does not change the result.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // A non-empty requestUrl always wins over the code. For example, an entry with code
            // TWWZ01 and an empty URL opens VisitsActivity with 1, but the same entry carrying a
            // URL opens that URL in BrowserActivity, titled with its applyName.
            if (TextUtils.isEmpty(listDTO1.get(position).getRequestUrl())) {
                // Codes are compared with equals on the entry's own code, so the comparison is
                // case-sensitive and needs an exact match.
                if (listDTO1.get(position).getCode().equals("SPWZ03")) {
                    VisitsActivity.to(mContext, 3);
                } else if (listDTO1.get(position).getCode().equals("TWWZ01")) {
                    VisitsActivity.to(mContext, 1);
                } else if (listDTO1.get(position).getCode().equals("YYWZ02")) {
                    VisitsActivity.to(mContext, 2);
                } else if (listDTO1.get(position).getCode().equals("ZXKF08")) {
                    // Needs prescriptionInquiryUrl from prescriptionInquiry; getCaData(1) opens
                    // that URL once the signature check passes.
                    if (TextUtils.isEmpty(prescriptionInquiryUrl)) {
                        ToastUtils.show("url为空");
                        return;
                    }
                    getCaData(1);
                } else if (listDTO1.get(position).getCode().equals("YYGH04")) {
                    //号源
                    AppointmentListActivity.to(mContext, "1");
                } else if (listDTO1.get(position).getCode().equals("YCHZ07")) {
                    //会诊
                    RemoteConsultationListActivity.to(mContext, 1);
                } else if(listDTO1.get(position).getCode().equals("KYJL10")){
                    // 开药记录
                    MyPharmacyActivity.to(getActivity());
                } else if(listDTO1.get(position).getCode().equals("JCJY06")){
                    // 检查检验
                    CheckAndInspectionActivity.to(mContext);
                } else if(listDTO1.get(position).getCode().equals("WDPB11")){
                    // 我的排班
                    MySchedulingActivity.to(mContext);
                } else if (listDTO1.get(position).getCode().equals("KFJL09")) {
                    // 我的开方记录
                    if (TextUtils.isEmpty(prescriptionListUrl)) {
                        // Needs prescriptionListUrl, which is filled by prescriptionList and
                        // opened by getCaData(2) after the same signature check.
                        ToastUtils.show("url为空");
                        return;
                    }
                    getCaData(2);
                } else if (listDTO1.get(position).getCode().equals("WDHZ20")) {
                    // 我的患者
                    PatientListActivity.to(mContext);
                } else if (listDTO1.get(position).getCode().equals("BLCX18")) {
                    // 病历查询
                    BrowserActivity.startColorType(mContext, "https://health-records.example/#/pages/record/Index", "", 0);
                } else if (listDTO1.get(position).getCode().equals("SXZZ16")) {
                    //双向转诊
                    TransferListActivity.to(mContext);
                } else if (listDTO1.get(position).getCode().equals("HZBD")) {
                    // 患者绑定
                    MyCodeActivity.to(mContext);
                }else if (listDTO1.get(position).getCode().equals("YCYX28")) {
                    // 远端影像
                    RemoteConsultationListActivity.to(mContext, 7);
                }else if (listDTO1.get(position).getCode().equals("YCXD27")) {
                    // 远端心电
                    RemoteConsultationListActivity.to(mContext, 8);
                } else {
                    // Any code not listed above, with an empty requestUrl, only shows a toast;
                    // adding a new native entry means adding a branch to all three listeners.
                    ToastUtils.show("即将上线，敬请期待");
                }
            } else {
                // Opens the server-given address as is, using the entry's applyName as the second
                // argument.
                BrowserActivity.start(mContext, listDTO1.get(position).getRequestUrl(), listDTO1.get(position).getApplyName());
            }
        });

        //第二排
        rvList2 = mContentView.findViewById(R.id.rv_list2);
        // Same setup as the first grid; only the decoration spacing and the adapter type differ.
        DefaultItemAnimator defaultItemAnimator2 = (DefaultItemAnimator) rvList2.getItemAnimator();
        defaultItemAnimator2.setSupportsChangeAnimations(false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList2.setLayoutManager(gridLayoutManager2);
        // Second and third grids share this 30, 20 spacing.
        rvList2.addItemDecoration(new GridSpaceItemDecoration(5, 30, 20));
        mAdapter2 = new WorkHomeAdapter2();
        mAdapter2.setAnimationEnable(true);
        mAdapter2.setHasStableIds(true);
        rvList2.setAdapter(mAdapter2);
        // Type 4 is the section type that getWorkHome routes into this adapter.
        mAdapter2.setType(4);

        // Same dispatch as the first grid, reading listDTO2. The only difference is the toast text
        // shown when the online prescription URL is empty.
        mAdapter2.setOnItemClickListener((adapter, view1, position) -> {
            if (TextUtils.isEmpty(listDTO2.get(position).getRequestUrl())) {
                if (listDTO2.get(position).getCode().equals("SPWZ03")) {
                    VisitsActivity.to(mContext, 3);
                } else if (listDTO2.get(position).getCode().equals("TWWZ01")) {
                    VisitsActivity.to(mContext, 1);
                } else if (listDTO2.get(position).getCode().equals("YYWZ02")) {
                    VisitsActivity.to(mContext, 2);
                } else if (listDTO2.get(position).getCode().equals("ZXKF08")) {
                    if (TextUtils.isEmpty(prescriptionInquiryUrl)) {
                        // Prescription taps do nothing beyond this toast until prescriptionInquiry
                        // has succeeded at least once.
                        ToastUtils.show("在线开方url为空");
                        return;
                    }
                    getCaData(1);
                } else if (listDTO2.get(position).getCode().equals("YYGH04")) {
                    //号源
                    AppointmentListActivity.to(mContext, "1");
                } else if (listDTO2.get(position).getCode().equals("YCHZ07")) {
                    //会诊
                    RemoteConsultationListActivity.to(mContext, 1);
                } else if (listDTO2.get(position).getCode().equals("SXZZ16")) {
                    //双向转诊
                    TransferListActivity.to(mContext);
                }else if(listDTO2.get(position).getCode().equals("KYJL10")){
                    // 开药记录
                    MyPharmacyActivity.to(getActivity());
                } else if(listDTO2.get(position).getCode().equals("JCJY06")){
                    // 检查检验
                    CheckAndInspectionActivity.to(mContext);
                } else if(listDTO2.get(position).getCode().equals("WDPB11")){
                    // 我的排班
                    MySchedulingActivity.to(mContext);
                } else if (listDTO2.get(position).getCode().equals("KFJL09")) {
                    // 我的开方记录
                    if (TextUtils.isEmpty(prescriptionListUrl)) {
                        // Stops before getCaData when prescriptionList has not yet produced a URL.
                        ToastUtils.show("url为空");
                        return;
                    }
                    getCaData(2);
                } else if (listDTO2.get(position).getCode().equals("WDHZ20")) {
                    // 我的患者
                    PatientListActivity.to(mContext);
                } else if (listDTO2.get(position).getCode().equals("HZBD")) {
                    // 患者绑定
                    MyCodeActivity.to(mContext);
                } else if (listDTO2.get(position).getCode().equals("BLCX18")) {
                    // 病历查询
                    BrowserActivity.startColorType(mContext, "https://health-records.example/#/pages/record/Index", "", 0);
                }else if (listDTO2.get(position).getCode().equals("YCYX28")) {
                    // 远端影像
                    RemoteConsultationListActivity.to(mContext, 7);
                }else if (listDTO2.get(position).getCode().equals("YCXD27")) {
                    // 远端心电
                    RemoteConsultationListActivity.to(mContext, 8);
                } else {
                    ToastUtils.show("即将上线，敬请期待");
                }
            } else {
                BrowserActivity.start(mContext, listDTO2.get(position).getRequestUrl(), listDTO2.get(position).getApplyName());
            }
        });

        //第三排
        rvList3 = mContentView.findViewById(R.id.rv_list3);
        // Same setup as the other two grids, for the section that getWorkHome marks with type 5.
        DefaultItemAnimator defaultItemAnimator3 = (DefaultItemAnimator) rvList3.getItemAnimator();
        defaultItemAnimator3.setSupportsChangeAnimations(false);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList3.setLayoutManager(gridLayoutManager3);
        rvList3.addItemDecoration(new GridSpaceItemDecoration(5, 30, 20));
        mAdapter3 = new WorkHomeAdapter2();
        mAdapter3.setAnimationEnable(true);
        mAdapter3.setHasStableIds(true);
        rvList3.setAdapter(mAdapter3);
        // Type 5 is the section type that getWorkHome routes into this adapter.
        mAdapter3.setType(5);

        // Same dispatch as the other grids, reading listDTO3; the branches appear in a different
        // order but cover the same codes and targets.
        mAdapter3.setOnItemClickListener((adapter, view1, position) -> {
            if (TextUtils.isEmpty(listDTO3.get(position).getRequestUrl())) {
                if (listDTO3.get(position).getCode().equals("SPWZ03")) {
                    VisitsActivity.to(mContext, 3);
                } else if (listDTO3.get(position).getCode().equals("TWWZ01")) {
                    VisitsActivity.to(mContext, 1);
                } else if (listDTO3.get(position).getCode().equals("YYWZ02")) {
                    VisitsActivity.to(mContext, 2);
                } else if (listDTO3.get(position).getCode().equals("KFJL09")) {
                    // 我的开方记录
                    if (TextUtils.isEmpty(prescriptionListUrl)) {
                        // Stops before getCaData when prescriptionList has not yet produced a URL.
                        ToastUtils.show("url为空");
                        return;
                    }
                    getCaData(2);
                } else if(listDTO3.get(position).getCode().equals("KYJL10")){
                    // 开药记录
                    MyPharmacyActivity.to(getActivity());
                }else if(listDTO3.get(position).getCode().equals("JCJY06")){
                    // 检查检验
                    CheckAndInspectionActivity.to(mContext);
                } else if(listDTO3.get(position).getCode().equals("WDPB11")){
                    // 我的排班
                    MySchedulingActivity.to(mContext);
                }  else if (listDTO3.get(position).getCode().equals("ZXKF08")) {
                    if (TextUtils.isEmpty(prescriptionInquiryUrl)) {
                        // Stops before getCaData when prescriptionInquiry has not yet produced a
                        // URL.
                        ToastUtils.show("url为空");
                        return;
                    }
                    getCaData(1);
                } else if (listDTO3.get(position).getCode().equals("YCHZ07")) {
                    //会诊
                    RemoteConsultationListActivity.to(mContext, 1);
                } else if (listDTO3.get(position).getCode().equals("YYGH04")) {
                    //号源
                    AppointmentListActivity.to(mContext, "1");
                }else if (listDTO3.get(position).getCode().equals("WDHZ20")) {
                    // 我的患者
                    PatientListActivity.to(mContext);
                } else if (listDTO3.get(position).getCode().equals("HZBD")) {
                    // 患者绑定
                    MyCodeActivity.to(mContext);
                } else if (listDTO3.get(position).getCode().equals("BLCX18")) {
                    // 病历查询
                    BrowserActivity.startColorType(mContext, "https://health-records.example/#/pages/record/Index", "", 0);
                } else if (listDTO3.get(position).getCode().equals("SXZZ16")) {
                    //双向转诊
                    TransferListActivity.to(mContext);
                }else if (listDTO3.get(position).getCode().equals("YCYX28")) {
                    // 远端影像
                    RemoteConsultationListActivity.to(mContext, 7);
                }else if (listDTO3.get(position).getCode().equals("YCXD27")) {
                    // 远端心电
                    RemoteConsultationListActivity.to(mContext, 8);
                } else {
                    // Any code not listed above, with an empty requestUrl, falls through to this
                    // toast.
                    ToastUtils.show("即将上线，敬请期待");
                }
            } else {
                BrowserActivity.start(mContext, listDTO3.get(position).getRequestUrl(), listDTO3.get(position).getApplyName());
            }
        });

    }

    /**
     * 查询工作台个人信息
     */
    private void getData() {
        // Fills the profile card. This is the only request here that turns codes 1001 and 1003
        // into a toast plus a MainMsgBean event, and 1028 into the event alone.
        MPHttp.get(getActivity())
                .api(new WorkBenchApi().getData())
                .request(new HttpCallback<HttpData<WorkBenchBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorkBenchBean> data) {
                        // HTTP success alone is not enough; the body's own code must equal
                        // AppConstants.HTTP_SUCCESS_CODE before any view is touched.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            WorkBenchBean workBenchBean = data.getData();
                            if (workBenchBean != null) {
                                // An empty icon URL falls back to the bundled default avatar, so
                                // the avatar view is always loaded.
                                if (!TextUtils.isEmpty(workBenchBean.getIconUrl())) {
                                    GlideManager.loadCircleImg(workBenchBean.getIconUrl(), workIvUser, R.drawable.fast_shape_placeholder_circle);
                                } else {
                                    GlideManager.loadCircleImg(R.drawable.default_doctor_big, workIvUser, R.drawable.fast_shape_placeholder_circle);
                                }
                                workTvName.setText(StringUtils.checkEmpty(workBenchBean.getName()));
                                workTvDoctor.setText(StringUtils.checkEmpty(workBenchBean.getTitlesDictName()));
                                workTvDepartment.setText(StringUtils.checkEmpty(workBenchBean.getSecondaryDeptName()));
                                // The unit is appended to the service count before checkEmpty
                                // runs, so a count of 12 shows as 12人.
                                workTvPatient_num.setText(StringUtils.checkEmpty(workBenchBean.getServiceNum() + "人"));
                                // An empty praise rate leaves the previous text in place; a value
                                // of 98 shows as 98%.
                                if (!TextUtils.isEmpty(workBenchBean.getPraiseRate())) {
                                    workTvCommentNum.setText(workBenchBean.getPraiseRate() + "%");
                                }
                            }
                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (data.getCode() == 1028) {
                            EventBus.getDefault().post(new MainMsgBean());
                        } else {
                            // Any other code shows the server's message as a toast.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A network failure shows a long toast that appends the exception message.
                        Toast.makeText(WorkFragment2.this.getActivity(), "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 获取今日统计数据
     */
    private void getTodayStatisticalData() {
        // Passes "true", and its result fills the today counters; getAllStatisticalData passes
        // "false" and fills the history counters.
        MPHttp.get(getActivity())
                .api(new WorkStatisticalDataApi().getData("true"))
                .request(new HttpCallback<HttpData<WorkStatisticalBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorkStatisticalBean> data) {
                        // Codes 1001 and 1028 are ignored without a toast here, because getData
                        // already reacts to them; 1003 is not excluded and shows the server
                        // message.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // Prefixing "" turns each count into a string, so a count of 7 is
                                // shown as "7".
                                workTvRegisteredToday.setText(StringUtils.checkEmpty("" + data.getData().getRegisterNum()));
                                workTvVisitsToday.setText(StringUtils.checkEmpty("" + data.getData().getInquiryNum()));
                                workTvConsultationToday.setText(StringUtils.checkEmpty("" + data.getData().getConsultNum()));
                                workTvReferralToday.setText(StringUtils.checkEmpty("" + data.getData().getReferralNum()));
                                workTvPrescribingToday.setText(StringUtils.checkEmpty("" + data.getData().getPrescriptionNum()));
                                // Any count above 99 switches that one view to the dp_size_21
                                // dimension: 120 triggers it, 99 does not. The other four counters
                                // are unaffected, and an exception during resizing is swallowed so
                                // the typeface step below still runs.
                                try {
                                    if (data.getData().getRegisterNum() > 99) {
                                        workTvRegisteredToday.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                    if (data.getData().getInquiryNum() > 99) {
                                        workTvVisitsToday.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                    if (data.getData().getConsultNum() > 99) {
                                        workTvConsultationToday.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                    if (data.getData().getReferralNum() > 99) {
                                        workTvReferralToday.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                    if (data.getData().getPrescriptionNum() > 99) {
                                        workTvPrescribingToday.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                } catch (Exception e) {
                                }
                                // The typeface is set on every successful response, after the text
                                // and size.
                                workTvRegisteredToday.setTypeface(type);
                                workTvVisitsToday.setTypeface(type);
                                workTvConsultationToday.setTypeface(type);
                                workTvReferralToday.setTypeface(type);
                                workTvPrescribingToday.setTypeface(type);
                            }
                        } else if (data.getCode() != 1001 && data.getCode() != 1028) {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(WorkFragment2.this.getActivity(), "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 获取历史统计数据
     */
    private void getAllStatisticalData() {
        // Mirrors getTodayStatisticalData with "false", writing into the history views; the 99
        // threshold and the typeface step are the same.
        MPHttp.get(getActivity())
                .api(new WorkStatisticalDataApi().getData("false"))
                .request(new HttpCallback<HttpData<WorkStatisticalBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorkStatisticalBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                workTvRegisteredHistory.setText(StringUtils.checkEmpty("" + data.getData().getRegisterNum()));
                                workTvVisitsHistory.setText(StringUtils.checkEmpty("" + data.getData().getInquiryNum()));
                                workTvConsultationHistory.setText(StringUtils.checkEmpty("" + data.getData().getConsultNum()));
                                workTvReferralHistory.setText(StringUtils.checkEmpty("" + data.getData().getReferralNum()));
                                workTvPrescribingHistory.setText(StringUtils.checkEmpty("" + data.getData().getPrescriptionNum()));

                                // Each count above 99 resizes only its own history view; the try
                                // block keeps a failed dimension lookup from skipping the typeface
                                // step.
                                try {
                                    if (data.getData().getRegisterNum() > 99) {
                                        workTvRegisteredHistory.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                    if (data.getData().getInquiryNum() > 99) {
                                        workTvVisitsHistory.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                    if (data.getData().getConsultNum() > 99) {
                                        workTvConsultationHistory.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                    if (data.getData().getReferralNum() > 99) {
                                        workTvReferralHistory.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                    if (data.getData().getPrescriptionNum() > 99) {
                                        workTvPrescribingHistory.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.dp_size_21));
                                    }
                                } catch (Exception e) {
                                }
                                workTvRegisteredHistory.setTypeface(type);
                                workTvVisitsHistory.setTypeface(type);
                                workTvConsultationHistory.setTypeface(type);
                                workTvReferralHistory.setTypeface(type);
                                workTvPrescribingHistory.setTypeface(type);
                            }
                        } else if (data.getCode() != 1001 && data.getCode() != 1028) {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(WorkFragment2.this.getActivity(), "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 获取公告列表
     */
    private void getNoticeList() {
        // Replaces the carousel's notices on each successful response; a null body leaves the
        // previous notices in place.
        MPHttp.get(getActivity())
                .api(new NoticeListApi().getData())
                .request(new HttpCallback<HttpData<NoticeListBean>>() {
                    @Override
                    public void onSucceed(HttpData<NoticeListBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // setList followed by notifyDataSetChanged redraws the carousel
                                // with the new notices.
                                myNoteAdapter.setList(data.getData().getList());
                                myNoteAdapter.notifyDataSetChanged();
                            }
                        } else if (data.getCode() != 1001 && data.getCode() != 1028) {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(WorkFragment2.this.getActivity(), "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * 获取首页是否显示、首页title、名称、说明、跳转路径、图标路径
     */
    private void getWorkHome() {
        // Walks every section in the response and routes it by type: 3 to the first grid, 4 to the
        // second, 5 to the third; any other type is ignored. If a type appears twice, the later
        // section wins. A type missing from the response leaves its row, title and list unchanged.
        MPHttp.get(mContext)
                .api(new GetWorkNomeApi().getData())
                .request(new HttpCallback<HttpData<ArrayList<WorkHomeBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<WorkHomeBean>> data) {
                        // Unlike the other requests, every non-success code here, including 1001
                        // and 1028, shows the server message.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                if (data.getData().size() > 0) {
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        if (data.getData().get(i).getType() == 3) {
                                            if (!TextUtils.isEmpty(data.getData().get(i).getTypeName())) {
                                                tv_title1.setText(data.getData().get(i).getTypeName());
                                            }
                                            // The field is reassigned before the size check, so a
                                            // null list becomes null here too; the row is then
                                            // hidden so its grid cannot be tapped.
                                            listDTO1 = data.getData().get(i).getList();
                                            if (listDTO1 != null && listDTO1.size() > 0) {
                                                ll_my_work.setVisibility(View.VISIBLE);
                                                mAdapter.setList(listDTO1);
                                            } else {
                                                ll_my_work.setVisibility(View.GONE);
                                            }
                                        } else if (data.getData().get(i).getType() == 4) {
                                            if (!TextUtils.isEmpty(data.getData().get(i).getTypeName())) {
                                                tv_title2.setText(data.getData().get(i).getTypeName());
                                            }
                                            listDTO2 = data.getData().get(i).getList();
                                            if (listDTO2 != null && listDTO2.size() > 0) {
                                                ll_two.setVisibility(View.VISIBLE);
                                                mAdapter2.setList(listDTO2);
                                            } else {
                                                ll_two.setVisibility(View.GONE);
                                            }
                                        } else if (data.getData().get(i).getType() == 5) {
                                            // For type 5 the list is handled before the title, the
                                            // reverse of types 3 and 4; the result is the same
                                            // because the two steps touch different views.
                                            listDTO3 = data.getData().get(i).getList();
                                            if (listDTO3 != null && listDTO3.size() > 0) {
                                                ll_three.setVisibility(View.VISIBLE);
                                                mAdapter3.setList(listDTO3);
                                            } else {
                                                ll_three.setVisibility(View.GONE);
                                            }
                                            if (!TextUtils.isEmpty(data.getData().get(i).getTypeName())) {
                                                tv_title3.setText(data.getData().get(i).getTypeName());
                                            }
                                        }//end if
                                    }//end for
                                }//end if size if
                            }//end data if
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures here show nothing and leave all three grids as they were.
                        super.onFail(e);
                    }
                });
    }

    /*获取问诊统计信息*/
    private void getInquiryCount() {
        // A successful response only reads the body into a local variable; a non-success code or a
        // failure shows a toast with the server message or the exception message.
        MPHttp.get(mContext)
                .api(new InquiryCountApi().getData())
                .request(new HttpCallback<HttpData<InquiryCountBean>>() {
                    @Override
                    public void onSucceed(HttpData<InquiryCountBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            InquiryCountBean inquiryCountBean = data.getData();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Both start empty and are replaced on each successful response. They are read by the
     * prescription click handlers and by getCaData, which open them in BrowserActivity.
     */
    private String prescriptionInquiryUrl = "";
    private String prescriptionListUrl = "";

    /**
     * 我的开方记录
     */
    private void prescriptionList() {
        // Passes "2" as the second argument, where prescriptionInquiry passes "3"; both build the
        // result on the same fixed base address.
        MPHttp.get(getContext())
                .api(new PrescriptionInquiryApi().getData("", "2"))
                .request(new HttpCallback<HttpData<Map<String, String>>>() {
                    @Override
                    public void onSucceed(HttpData<Map<String, String>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            String url = "https://prescription-mobile.example/index.html?fromPage=prescriptionlist";
                            // Each entry of the returned map is appended as &key=value in the
                            // map's iteration order, with values inserted as they are. A map of
                            // a=1 and b=x yields the base address followed by &a=1&b=x.
                            for (String key : data.getData().keySet()) {
                                url = url + "&" + key + "=" + data.getData().get(key);
                            }
                            Log.e("yunslog", "prescriptionListUrl= " + url);
                            // Stored only on success; until then, or after a failure, the KFJL09
                            // entries show the empty-URL toast.
                            prescriptionListUrl = url;
                        } else if (data.getCode() != 1001 && data.getCode() != 1028) {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);

                    }
                });
    }

    /**
     * 我的开方
     */
    private void prescriptionInquiry() {
        // Same URL construction as prescriptionList; the result lands in prescriptionInquiryUrl,
        // which the ZXKF08 entries and the fixed prescription tiles use.
        MPHttp.get(getContext())
                .api(new PrescriptionInquiryApi().getData("", "3"))
                .request(new HttpCallback<HttpData<Map<String, String>>>() {
                    @Override
                    public void onSucceed(HttpData<Map<String, String>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            String url = "https://prescription-mobile.example/index.html?fromPage=prescriptionlist";
                            for (String key : data.getData().keySet()) {
                                url = url + "&" + key + "=" + data.getData().get(key);
                            }
                            Log.e("yunslog", "prescriptionInquiryUrl= " + url);
                            // Overwrites the URL built on the previous resume, so BrowserActivity
                            // always receives the parameters from the latest successful response.
                            prescriptionInquiryUrl = url;
                        } else if (data.getCode() != 1001 && data.getCode() != 1028) {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);

                    }
                });
    }


    /**
     * 获取会话列表
     */
    private void getSessionListData() {
        // Sent to the DoctorBaseUrl server rather than the default one, with arguments 1 and 50.
        MPHttp.get(getActivity())
                .api(new SessionListApi().getData(1, 50))
                .server(new DoctorBaseUrl())
                .request(new HttpCallback<HttpData<ArrayList<SessionListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<SessionListBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // Replaces the static NimCache.sessionListBean on each success, so
                                // other code reading that cache sees the list from the latest
                                // resume; non-success codes and failures leave it unchanged and
                                // show nothing.
                                NimCache.sessionListBean = data.getData();

                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);

                    }
                });
    }



    /**
     * 获取我的信息
     */
    private void getCaData(int type) {
        // Inside this method, type is the int parameter, which hides the Typeface field of the
        // same name: 1 opens prescriptionInquiryUrl, 2 opens prescriptionListUrl. The profile is
        // fetched again on every call, so a signature set elsewhere takes effect on the next tap
        // without a resume.
        MPHttp.get(mContext)
                .api(new MineApi().getData())
                .request(new HttpCallback<HttpData<MineBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            MineBean bean = data.getData();
                            if (bean != null) {
                                //缓存CA信息
                                AppConstants.signUrl = StringUtils.checkEmpty(bean.getSignatureUrl());
                                AppConstants.caStatus = bean.getCaStatus();
                                // With a signature present, any type value other than 1 or 2 opens
                                // nothing. Without one, a dialog is shown instead, whatever the
                                // type.
                                if (!TextUtils.isEmpty(AppConstants.signUrl)) {
                                    if (type == 1) {
                                        BrowserActivity.start(getContext(), prescriptionInquiryUrl, "");
                                    } else if (type == 2) {
                                        BrowserActivity.start(getContext(), prescriptionListUrl, "");
                                    }
                                } else {
                                    //先签名
                                    new SmallConfirmDialog.Builder(mContext)
                                            .setTitle("温馨提示")
                                            .setDec("您未设置签名，请完成签名设置后再提交。")
                                            .setConfirm("去设置")
                                            .setListener(new SmallConfirmDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    // caStatus is read from the static field when the
                                                    // button is pressed, not when the dialog opened. A
                                                    // status of 1 goes to CaSignActivity; any other
                                                    // value opens a fixed signing page in
                                                    // BrowserActivity.
                                                    if (AppConstants.caStatus == 1) {
                                                        CaSignActivity.to(mContext);
                                                    } else {
                                                        BrowserActivity.start(mContext, "https://canvas-paint.example",
                                                                "签名");
                                                    }
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }
                                            }).show();
                                }
                            }
                        } else {
                            // A non-success profile response shows the server message, and no
                            // prescription page opens.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed profile request shows the exception message; neither URL is
                        // opened and no dialog appears.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }



    @Override
    public int getContentLayout() {
        // The layout that the inherited mContentView is expected to hold; every id used in
        // initView and initAdapter must exist in it.
        return R.layout.fragment_work2;
    }

}
