/*
 * Builds the doctor's workbench screen and keeps it filled from the server: a profile header,
 * today and all-time counts, a looping notice banner, three grids of function tiles and two
 * prescription web pages. initView finds the views and wires the click handlers (initAdapter runs
 * first and sets up the grids). Each onResume then sends eight independent requests, and each
 * callback updates only its own views or fields when its reply arrives. The tile lists and the two
 * prescription URLs are fields shared between those callbacks and the click handlers, so a click
 * only works once the matching reply has arrived. Opening either prescription page goes through
 * getCaData, which first checks that the doctor has a signature.
 */
package com.alvovan.ih.ui.work;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.InquiryCountBean;
import com.alvovan.ih.http.bean.MineBean;
import com.alvovan.ih.http.bean.NoticeListBean;
import com.alvovan.ih.http.bean.WorkBenchBean;
import com.alvovan.ih.http.bean.WorkHomeBean;
import com.alvovan.ih.http.bean.WorkStatisticalBean;
import com.alvovan.ih.http.request.GetWorkNomeApi;
import com.alvovan.ih.http.request.InquiryCountApi;
import com.alvovan.ih.http.request.MineApi;
import com.alvovan.ih.http.request.NoticeListApi;
import com.alvovan.ih.http.request.PrescriptionInquiryApi;
import com.alvovan.ih.http.request.WorkBenchApi;
import com.alvovan.ih.http.request.WorkStatisticalDataApi;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.ui.mine.sign.CaSignActivity;
import com.alvovan.ih.ui.work.adapter.MyNoteAdapter;
import com.alvovan.ih.ui.work.adapter.WorkHomeAdapter;
import com.alvovan.ih.ui.work.appointment.AppointmentListActivity;
import com.alvovan.ih.ui.work.checkinspection.CheckAndInspectionActivity;
import com.alvovan.ih.ui.work.pharmacy.MyPharmacyActivity;
import com.alvovan.ih.ui.work.remoteconsultation.RemoteConsultationListActivity;
import com.alvovan.ih.ui.work.scheduling.MySchedulingActivity;
import com.alvovan.ih.ui.work.visits.VisitsActivity;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.BannerLayoutManager;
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
 * Fragment whose layout is inflated by BaseFragment; mContentView and mContext come from that base
 * class and must be ready before initView runs.
 */
public class WorkFragment extends BaseFragment {

    private ImageView workIvUser;
    private TextView workTvName;
    private TextView workTvDoctor;
    private TextView workTvDepartment;
    private TextView workTvPatient_num;
    private TextView workTvCommentNum;
    /**
     * These two views are never looked up or used in this class.
     */
    private TextView work_tv_patient;
    private TextView work_tv_comment;
    private TextView workTvRegisteredToday;
    private TextView workTvVisitsToday;
    private TextView workTvConsultationToday;
    private TextView workTvReferralToday;
    private TextView workTvPrescribingToday;
    private TextView workTvRegisteredHistory;
    private TextView workTvVisitsHistory;
    private TextView workTvConsultationHistory;
    private TextView workTvReferralHistory;
    private TextView workTvPrescribingHistory;
    private LinearLayout llWorkServiceSetting;

    //常用功能
    private LinearLayout ll_top_guahao, ll_bottom_guahao;
    private LinearLayout ll_top_wenzhen, ll_bottom_wenzhen;
    private LinearLayout ll_top_huizhen, ll_bottom_huizhen;
    private LinearLayout ll_top_kaifang, ll_bottom_kaifang;
    private LinearLayout ll_online_prescribing, ll_two_way_referral, ll_check_inspection, ll_remote_visits;
    /**
     * Filled by getInquiryCount with the in-progress and waiting consultation counts.
     */
    private TextView workTvVisitsNum, workTvWaitVisitsNum;
    private ImageView workIvData, workIvUpDown;
    /**
     * Vertical banner of notices; getNoticeList supplies its items and BannerLayoutManager scrolls
     * through them.
     */
    private RecyclerView rvListNote;
    private MyNoteAdapter myNoteAdapter;
    private RecyclerView rvList, rvList2, rvList3;
    private LinearLayout ll_appointment_registered, llVideoVisits, llImageVisits, llVoiceVisits;
    private LinearLayout llPrescriptionRecords, llMyScheduling, llPrescribingRecord;
    /**
     * One adapter per tile group. mAdapter shows group type 3, mAdapter2 type 4 and mAdapter3 type
     * 5; getWorkHome routes each server group to its adapter by that type.
     */
    private WorkHomeAdapter mAdapter, mAdapter2, mAdapter3;
    private UMExpandLayout expandActivitiesButton;
    /**
     * Tracks whether the UMExpandLayout is open. It starts false to match initExpand(false) and is
     * flipped on every arrow click.
     */
    private boolean isExpand = false;
    /**
     * Tile lists for the three grids. Click handlers read them by adapter position, so each must
     * hold the same items in the same order as its adapter. getWorkHome assigns both from one
     * server list; until then they are empty.
     */
    private List<WorkHomeBean.ListDTO> listDTO1 = new ArrayList<>();
    private List<WorkHomeBean.ListDTO> listDTO2 = new ArrayList<>();
    private List<WorkHomeBean.ListDTO> listDTO3 = new ArrayList<>();
    /**
     * Prescription page URLs built by prescriptionInquiry and prescriptionList. They stay empty
     * until those requests succeed; every click path checks for empty and shows a toast instead of
     * opening the page.
     */
    private String prescriptionInquiryUrl = "";
    private String prescriptionListUrl = "";

    /**
     * Factory used in place of the constructor. It attaches an empty Bundle, so getArguments()
     * returns a non-null bundle with no keys.
     */
    public static WorkFragment newInstance() {
        WorkFragment fragment = new WorkFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentLayout() {
        return R.layout.fragment_work;
    }

    /**
     * Looks up the header, statistic and banner views and attaches every click handler. It reads
     * mContentView, so it must run after the base class has inflated the layout.
     */
    @Override
    public void initView() {
        // Sets up the three tile grids before the rest of the views are found. Their handlers only
        // read fields when clicked, so this order has no data dependency.
        initAdapter();
        expandActivitiesButton = mContentView.findViewById(R.id.expand_activities_button);
        workIvUser = mContentView.findViewById(R.id.work_iv_user);
        workTvName = mContentView.findViewById(R.id.work_tv_name);
        workTvDoctor = mContentView.findViewById(R.id.work_tv_doctor);
        workTvDepartment = mContentView.findViewById(R.id.work_tv_department);
        workTvPatient_num = mContentView.findViewById(R.id.work_tv_patient_num);
        workTvCommentNum = mContentView.findViewById(R.id.work_tv_comment_num);
        workTvRegisteredToday = mContentView.findViewById(R.id.work_tv_registered_today);
        workTvVisitsToday = mContentView.findViewById(R.id.work_tv_visits_today);
        workTvConsultationToday = mContentView.findViewById(R.id.work_tv_consultation_today);
        workTvReferralToday = mContentView.findViewById(R.id.work_tv_referral_today);
        workTvPrescribingToday = mContentView.findViewById(R.id.work_tv_prescribing_today);
        workTvRegisteredHistory = mContentView.findViewById(R.id.work_tv_registered_history);
        workTvVisitsHistory = mContentView.findViewById(R.id.work_tv_visits_history);
        workTvConsultationHistory = mContentView.findViewById(R.id.work_tv_consultation_history);
        workTvReferralHistory = mContentView.findViewById(R.id.work_tv_referral_history);
        workTvPrescribingHistory = mContentView.findViewById(R.id.work_tv_prescribing_history);
        workTvVisitsNum = mContentView.findViewById(R.id.work_tv_visits_num);
        workTvWaitVisitsNum = mContentView.findViewById(R.id.work_tv_wait_visits_num);
        rvListNote = mContentView.findViewById(R.id.rv_list_note);
        llWorkServiceSetting = mContentView.findViewById(R.id.ll_work_service_setting);
        // The settings row and the data icon each open a fixed screen and pass no extras.
        llWorkServiceSetting.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), ServiceSettingActivity.class));
        });
        workIvData = mContentView.findViewById(R.id.work_iv_data);
        workIvData.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), DataInstructionsActivity.class));
        });
        workIvUpDown = mContentView.findViewById(R.id.work_iv_up_down);
        // Starts collapsed so the layout matches isExpand = false.
        expandActivitiesButton.initExpand(false);
        // Toggles the section, then swaps the arrow icon 200 ms later, presumably once the
        // animation has run.
        workIvUpDown.setOnClickListener(view -> {
            expandActivitiesButton.toggleExpand();
            // The delayed block reads isExpand after the flip below has already run. For example,
            // on the first click isExpand goes false→true immediately, so 200 ms later the up icon
            // is loaded, matching the now open layout.
            workIvUpDown.postDelayed(() -> {
                if (isExpand) {
                    GlideManager.loadImg(R.drawable.up_icon_black, workIvUpDown);
                } else {
                    GlideManager.loadImg(R.drawable.down_icon_black, workIvUpDown);
                }
            }, 200);
            isExpand = !isExpand;
        });

        // Vertical banner over rvListNote; the 5 and 1 are passed to BannerLayoutManager as they
        // stand.
        BannerLayoutManager layoutManager = new BannerLayoutManager(getActivity(), rvListNote, 5, 1);
        // Waits 3000 ms between automatic advances; each smooth scroll is timed with 200.0f.
        layoutManager.setTimeDelayed(3000);
        layoutManager.setTimeSmooth(200.0f);
        rvListNote.setLayoutManager(layoutManager);
        myNoteAdapter = new MyNoteAdapter(getActivity());
        rvListNote.setAdapter(myNoteAdapter);
        //常用功能
        ll_top_guahao = mContentView.findViewById(R.id.ll_top_guahao);
        ll_bottom_guahao = mContentView.findViewById(R.id.ll_bottom_guahao);
        // Top and bottom registration tiles do the same thing: both open AppointmentListActivity
        // with "2".
        ll_bottom_guahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentListActivity.to(mContext, "2");
            }
        });
        ll_top_guahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentListActivity.to(mContext, "2");
            }
        });
        ll_top_wenzhen = mContentView.findViewById(R.id.ll_top_wenzhen);
        ll_bottom_wenzhen = mContentView.findViewById(R.id.ll_bottom_wenzhen);
        // Top and bottom consultation tiles both open VisitsActivity with 0.
        ll_top_wenzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitsActivity.to(mContext, 0);
            }
        });
        ll_bottom_wenzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitsActivity.to(mContext, 0);
            }
        });
        ll_top_huizhen = mContentView.findViewById(R.id.ll_top_huizhen);
        ll_bottom_huizhen = mContentView.findViewById(R.id.ll_bottom_huizhen);
        // Top and bottom remote-consultation tiles both open RemoteConsultationListActivity with
        // 1.
        ll_top_huizhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConsultationListActivity.to(mContext, 1);
            }
        });
        ll_bottom_huizhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConsultationListActivity.to(mContext, 1);
            }
        });
        ll_top_kaifang = mContentView.findViewById(R.id.ll_top_kaifang);
        ll_bottom_kaifang = mContentView.findViewById(R.id.ll_bottom_kaifang);
        // Both prescription tiles need prescriptionListUrl. If the prescriptionList reply has not
        // arrived (or failed), the click only shows a toast. Otherwise getCaData(2) checks the
        // signature before opening that URL.
        ll_top_kaifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prescriptionListUrl)) {
                    ToastUtils.show("url为空");
                    return;
                }
                getCaData(2);
            }
        });
        ll_bottom_kaifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prescriptionListUrl)) {
                    ToastUtils.show("url为空");
                    return;
                }
                getCaData(2);
            }
        });
    }

    /**
     * Every time the fragment comes back to the front, all eight requests are sent again so
     * counts, notices, tiles and URLs are fresh. The calls do not depend on each other and their
     * replies may arrive in any order.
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
    }

    /**
     * Builds three non-scrolling 4-column tile grids. Each has its own spacing and adapter type
     * and a click handler that maps a tile's code to a screen.
     */
    private void initAdapter() {
        rvList = mContentView.findViewById(R.id.rv_list);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Four tiles per row. Vertical scrolling is turned off so the grid does not scroll on its
        // own inside the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        rvList.setLayoutManager(gridLayoutManager);
        // Gives each tile 14 dp on every side, so neighbouring tiles end up 28 dp apart (14 + 14)
        // both across and down.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = SizeUtil.dp2px(14);
                outRect.top = SizeUtil.dp2px(14);
                outRect.left = SizeUtil.dp2px(14);
                outRect.right = SizeUtil.dp2px(14);
            }
        };
        rvList.addItemDecoration(decoration);
        mAdapter = new WorkHomeAdapter();
        mAdapter.setAnimationEnable(true);
        // Stable ids are set before setAdapter. RecyclerView throws if this flag changes while the
        // adapter already has observers.
        mAdapter.setHasStableIds(true);
        rvList.setAdapter(mAdapter);
        // Tells WorkHomeAdapter which group this grid shows; 3 matches the group type that
        // getWorkHome sends here.
        mAdapter.setType(3);
        // Maps the clicked tile's code to a screen. Codes not listed here do nothing.
        mAdapter.setOnItemClickListener((adapter, view1, i) -> {
            // SPWZ03, TWWZ01 and YYWZ02 open VisitsActivity with 3, 1 and 2. ZXKF08 needs
            // prescriptionInquiryUrl and continues through getCaData(1).
            if (listDTO1.get(i).getCode().equals("SPWZ03")) {
                //视频问诊
                VisitsActivity.to(mContext, 3);
            } else if (listDTO1.get(i).getCode().equals("TWWZ01")) {
                //图文问诊
                VisitsActivity.to(mContext, 1);
            } else if (listDTO1.get(i).getCode().equals("YYWZ02")) {
                //语音问诊
                VisitsActivity.to(mContext, 2);
            } else if (listDTO1.get(i).getCode().equals("ZXKF08")) {
            //在线开方
            if (TextUtils.isEmpty(prescriptionInquiryUrl)) {
                ToastUtils.show("url为空");
                return;
            }
            getCaData(1);
        }
    })
    ;
    // Second grid, set up like the first except for spacing, adapter type and the codes it
    // handles.
    rvList2 =

    (RecyclerView) mContentView.findViewById(R.id.rv_list2);

        ((DefaultItemAnimator)rvList2.getItemAnimator()).

    setSupportsChangeAnimations(false);
    GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext,4){
        @Override
                public boolean canScrollVertically () {
            //禁止滑动
            return false;
        }
    };
        rvList2.setLayoutManager(gridLayoutManager2);
    // Only 4 dp above and below each tile here against 14 dp at the sides, so rows in this grid
    // sit 8 dp apart while columns stay 28 dp apart.
    RecyclerView.ItemDecoration decoration2 =new

    RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = SizeUtil.dp2px(4);
            outRect.top = SizeUtil.dp2px(4);
            outRect.left = SizeUtil.dp2px(14);
            outRect.right = SizeUtil.dp2px(14);
        }
    };
        rvList2.addItemDecoration(decoration2);
    mAdapter2 =new

    WorkHomeAdapter();
        mAdapter2.setAnimationEnable(true);
        mAdapter2.setHasStableIds(true);
        rvList2.setAdapter(mAdapter2);
        // Type 4 matches the second group that getWorkHome routes here.
        mAdapter2.setType(4);
        mAdapter2.setOnItemClickListener((adapter, view1, i) ->

    {
        // Same four codes as the first grid, plus YYGH04 (AppointmentListActivity with "1") and
        // YCHZ07 (RemoteConsultationListActivity with 7). The header tiles pass different values
        // to those same screens.
        if (listDTO2.get(i).getCode().equals("SPWZ03")) {
            //视频问诊
            VisitsActivity.to(mContext, 3);
        } else if (listDTO2.get(i).getCode().equals("TWWZ01")) {
            //图文问诊
            VisitsActivity.to(mContext, 1);
        } else if (listDTO2.get(i).getCode().equals("YYWZ02")) {
            //语音问诊
            VisitsActivity.to(mContext, 2);
        } else if (listDTO2.get(i).getCode().equals("ZXKF08")) {
            //在线开方
            if (TextUtils.isEmpty(prescriptionInquiryUrl)) {
                ToastUtils.show("在线开方url为空");
                return;
            }
            getCaData(1);
        } else if (listDTO2.get(i).getCode().equals("YYGH04")) {
            //预约挂号
            AppointmentListActivity.to(mContext, "1");
        } else if (listDTO2.get(i).getCode().equals("YCHZ07")) {
            //远程会诊
            RemoteConsultationListActivity.to(mContext, 7);
        }
    })
        ;
        // Third grid, with the same 14 dp spacing as the first.
        rvList3 =

    (RecyclerView) mContentView.findViewById(R.id.rv_list3);

        ((DefaultItemAnimator)rvList3.getItemAnimator()).

    setSupportsChangeAnimations(false);
    GridLayoutManager gridLayoutManager3 = new GridLayoutManager(mContext,4){
        @Override
                public boolean canScrollVertically () {
            //禁止滑动
            return false;
        }
    };
        rvList3.setLayoutManager(gridLayoutManager3);
    RecyclerView.ItemDecoration decoration3 =new

    RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = SizeUtil.dp2px(14);
            outRect.top = SizeUtil.dp2px(14);
            outRect.left = SizeUtil.dp2px(14);
            outRect.right = SizeUtil.dp2px(14);
        }
    };
        rvList3.addItemDecoration(decoration3);
    mAdapter3 =new

    WorkHomeAdapter();
        mAdapter3.setAnimationEnable(true);
        mAdapter3.setHasStableIds(true);
        rvList3.setAdapter(mAdapter3);
        // Type 5 matches the third group that getWorkHome routes here.
        mAdapter3.setType(5);
        mAdapter3.setOnItemClickListener((adapter, view1, i) ->

    {
        // The widest code set. KFJL09 uses prescriptionListUrl through getCaData(2), while ZXKF08
        // uses prescriptionInquiryUrl through getCaData(1). KYJL10, JCJY06 and WDPB11 open their
        // screens with no URL check.
        if (listDTO3.get(i).getCode().equals("SPWZ03")) {
            //视频问诊
            VisitsActivity.to(mContext, 3);
        } else if (listDTO3.get(i).getCode().equals("TWWZ01")) {
            //图文问诊
            VisitsActivity.to(mContext, 1);
        } else if (listDTO3.get(i).getCode().equals("YYWZ02")) {
            //语音问诊
            VisitsActivity.to(mContext, 2);
        } else if (listDTO3.get(i).getCode().equals("KFJL09")) {
            if (TextUtils.isEmpty(prescriptionListUrl)) {
                ToastUtils.show("url为空");
                return;
            }
            getCaData(2);
        } else if (listDTO3.get(i).getCode().equals("KYJL10")) {
            MyPharmacyActivity.to(getActivity());
        } else if (listDTO3.get(i).getCode().equals("JCJY06")) {
            CheckAndInspectionActivity.to(mContext);
        } else if (listDTO3.get(i).getCode().equals("WDPB11")) {
            MySchedulingActivity.to(mContext);
        } else if (listDTO3.get(i).getCode().equals("ZXKF08")) {
            //在线开方
            if (TextUtils.isEmpty(prescriptionInquiryUrl)) {
                ToastUtils.show("url为空");
                return;
            }
            getCaData(1);
        }
    })
        ;
    }

    /**
     * Loads the doctor's profile for the header. Only the success code fills views. Codes 1001 to
     * 1003 show a toast and post a MainMsgBean; 1028 posts it with no toast. Any other code shows
     * the server message.
     */
    private void getData() {
        MPHttp.get(getActivity())
                .api(new WorkBenchApi().getData())
                .request(new HttpCallback<HttpData<WorkBenchBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorkBenchBean> data) {
                        // A null body on success leaves the header exactly as it was.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            WorkBenchBean workBenchBean = data.getData();
                            if (workBenchBean != null) {
                                // An empty icon URL falls back to the bundled default avatar, so
                                // the avatar never keeps an image from an earlier load.
                                if (!TextUtils.isEmpty(workBenchBean.getIconUrl())) {
                                    GlideManager.loadCircleImg(workBenchBean.getIconUrl(), workIvUser);
                                } else {
                                    GlideManager.loadCircleImg(R.drawable.default_doctor_big, workIvUser);
                                }
                                workTvName.setText(StringUtils.checkEmpty(workBenchBean.getName()));
                                workTvDoctor.setText(StringUtils.checkEmpty(workBenchBean.getTitlesDictName()));
                                workTvDepartment.setText(StringUtils.checkEmpty(workBenchBean.getSecondaryDeptName()));
                                // Appends the 人 unit to the service count, e.g. a count of 12
                                // shows as "12人".
                                workTvPatient_num.setText(StringUtils.checkEmpty(workBenchBean.getServiceNum() + "人"));
                                // The praise rate is shown with a percent sign, e.g. "98" becomes
                                // "98%". If it is empty the view keeps its previous text instead
                                // of being cleared.
                                if (!TextUtils.isEmpty(workBenchBean.getPraiseRate())) {
                                    workTvCommentNum.setText(workBenchBean.getPraiseRate() + "%");
                                }
                            }
                        } else if (data.getCode() == 1001 || data.getCode() == 1002 || data.getCode() == 1003) {
                            ToastUtils.show("当前登录已失效，请重新登录");
                            // MainMsgBean carries no data; its meaning lies with whatever
                            // subscribes to it on the event bus.
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (data.getCode() == 1028) {
                            EventBus.getDefault().post(new MainMsgBean());
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Network or parse failures show a long toast with the exception text.
                        // This callback and the ones below use getActivity(), which is null if the
                        // fragment has been detached by the time the reply arrives.
                        Toast.makeText(getActivity(), "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * 获取当天的数据
     */
    private void getTodayStatisticalData() {
        // Passing "true" asks for today's figures; getAllStatisticalData sends the same request
        // with "false" for all-time totals. The five counts go into the *Today views.
        MPHttp.get(getActivity())
                .api(new WorkStatisticalDataApi().getData("true"))
                .request(new HttpCallback<HttpData<WorkStatisticalBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorkStatisticalBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // Adding "" turns each number into text, so a count of 0 shows as
                                // "0".
                                workTvRegisteredToday.setText(StringUtils.checkEmpty(data.getData().getRegisterNum() + ""));
                                workTvVisitsToday.setText(StringUtils.checkEmpty(data.getData().getInquiryNum() + ""));
                                workTvConsultationToday.setText(StringUtils.checkEmpty(data.getData().getConsultNum() + ""));
                                workTvReferralToday.setText(StringUtils.checkEmpty(data.getData().getReferralNum() + ""));
                                workTvPrescribingToday.setText(StringUtils.checkEmpty(data.getData().getPrescriptionNum() + ""));
                            }

                        } else if (data.getCode() == 1001 || data.getCode() == 1028) {

                        } else {
                            // Codes 1001 and 1028 are ignored here without a toast, unlike
                            // getData. Any other non-success code shows the server message.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(getActivity(), "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * All-time version of getTodayStatisticalData. The only differences are "false" as the
     * argument and the *History views as targets.
     */
    private void getAllStatisticalData() {
        MPHttp.get(getActivity())
                .api(new WorkStatisticalDataApi().getData("false"))
                .request(new HttpCallback<HttpData<WorkStatisticalBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorkStatisticalBean> data) {
                        // On success with a body, the five history views are overwritten. A null
                        // body leaves the old values in place.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                workTvRegisteredHistory.setText(StringUtils.checkEmpty(data.getData().getRegisterNum() + ""));
                                workTvVisitsHistory.setText(StringUtils.checkEmpty(data.getData().getInquiryNum() + ""));
                                workTvConsultationHistory.setText(StringUtils.checkEmpty(data.getData().getConsultNum() + ""));
                                workTvReferralHistory.setText(StringUtils.checkEmpty(data.getData().getReferralNum() + ""));
                                workTvPrescribingHistory.setText(StringUtils.checkEmpty(data.getData().getPrescriptionNum() + ""));
                            }

                        } else if (data.getCode() == 1001 || data.getCode() == 1028) {

                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(getActivity(), "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 获取为自己公告列表数据
     */
    private void getNoticeList() {
        // Fills the notice banner. setList replaces the banner's items with the returned list on
        // each resume.
        MPHttp.get(getActivity())
                .api(new NoticeListApi().getData())
                .request(new HttpCallback<HttpData<NoticeListBean>>() {
                    @Override
                    public void onSucceed(HttpData<NoticeListBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // A null body leaves the banner showing whatever it had before.
                                myNoteAdapter.setList(data.getData().getList());
                            }
                        } else if (data.getCode() == 1001 || data.getCode() == 1028) {

                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(getActivity(), "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Loads the tile groups for the three grids. Each group's type picks its grid, and the list is
     * stored both in the adapter and in the matching listDTO field, which the click handlers read.
     */
    private void getWorkHome() {
        MPHttp.get(mContext)
                .api(new GetWorkNomeApi().getData())
                .request(new HttpCallback<HttpData<ArrayList<WorkHomeBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<WorkHomeBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // An empty or null reply changes nothing, so the grids keep their last
                            // lists.
                            if (data.getData() != null && data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    // Types other than 3, 4 and 5 are skipped. If two groups share
                                    // a type, the later one replaces the earlier.
                                    if (data.getData().get(i).getType() == 3) {
                                        listDTO1 = data.getData().get(i).getList();
                                        mAdapter.setList(data.getData().get(i).getList());
                                    } else if (data.getData().get(i).getType() == 4) {
                                        listDTO2 = data.getData().get(i).getList();
                                        mAdapter2.setList(data.getData().get(i).getList());
                                    } else if (data.getData().get(i).getType() == 5) {
                                        listDTO3 = data.getData().get(i).getList();
                                        mAdapter3.setList(data.getData().get(i).getList());
                                    }
                                }
                            }
                        } else {
                            // Unlike the other requests, every non-success code here (including
                            // 1001 and 1028) shows the server message.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are silent here, so the grids simply keep their previous tiles.
                        super.onFail(e);
                    }
                });
    }

    /**
     * Loads the consultation counters; failures and error codes both surface as toasts.
     */
    private void getInquiryCount() {
        MPHttp.get(mContext)
                .api(new InquiryCountApi().getData())
                .request(new HttpCallback<HttpData<InquiryCountBean>>() {
                    @Override
                    public void onSucceed(HttpData<InquiryCountBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // Numbers are turned into text with + "", so 0 shows as "0".
                                workTvVisitsNum.setText(data.getData().getInquiring() + "");
                                workTvWaitVisitsNum.setText(data.getData().getWaitInquiry() + "");
                            }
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
     * 处方记录列表token
     */
    private void prescriptionList() {
        // Requests the query parameters for the prescription-list page with type "2". On success
        // they are appended to a fixed base URL and stored in prescriptionListUrl, which the tiles
        // and getCaData(2) read.
        MPHttp.get(getContext()).api(new PrescriptionInquiryApi().getData("", "2"))
                .request(new HttpCallback<HttpData<Map<String, String>>>() {
                    @Override
                    public void onSucceed(HttpData<Map<String, String>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // The base URL already carries a query string, so every parameter is
                            // joined with &. For example, a map {a=1, b=2} adds "&a=1&b=2", in the
                            // map's iteration order.
                            String url = "https://prescription.example/index.html?fromPage=prescriptionlist";
                            for (String key : data.getData().keySet()) {
                                url += "&" + key + "=" + data.getData().get(key);
                            }
                            Log.e("yunslog", "prescriptionListUrl updated");
                            // Replaced only on success. A failed or ignored reply leaves the
                            // previous URL, or the empty string if none has arrived yet.
                            prescriptionListUrl = url;

                        } else if (data.getCode() == 1001 || data.getCode() == 1028) {

                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are silent, so the URL stays empty or stale and the click
                        // handlers' empty check shows the toast.
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });
    }

    /**
     * 在线开方
     */
    private void prescriptionInquiry() {
        // Same flow as prescriptionList but with type "3". It uses the same fixed base URL and
        // stores the result in prescriptionInquiryUrl, which getCaData(1) opens.
        MPHttp.get(getContext()).api(new PrescriptionInquiryApi().getData("", "3"))
                .request(new HttpCallback<HttpData<Map<String, String>>>() {
                    @Override
                    public void onSucceed(HttpData<Map<String, String>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // Each returned key/value pair is appended as &key=value in the map's
                            // iteration order.
                            String url = "https://prescription.example/index.html?fromPage=prescriptionlist";
                            for (String key : data.getData().keySet()) {
                                url += "&" + key + "=" + data.getData().get(key);
                            }
                            Log.e("yunslog", "prescriptionInquiryUrl updated");
                            // Until this assignment runs, ZXKF08 clicks only show the empty-URL
                            // toast.
                            prescriptionInquiryUrl = url;

                        } else if (data.getCode() == 1001 || data.getCode() == 1028) {

                        } else {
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
     * Gate for opening a prescription page. It reloads the doctor's profile, caches the signature
     * URL and CA status in AppConstants, and opens a page only if a signature URL exists. type 1
     * opens prescriptionInquiryUrl, type 2 opens prescriptionListUrl, and any other value opens
     * nothing.
     */
    private void getCaData(int type) {
        MPHttp.get(mContext)
                .api(new MineApi().getData())
                .request(new HttpCallback<HttpData<MineBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            MineBean mineBean = data.getData();
                            if (mineBean != null) {
                                // Written to shared static fields on every call, so other screens
                                // reading AppConstants see the latest values. checkEmpty is
                                // applied before the emptiness test below.
                                AppConstants.signUrl = StringUtils.checkEmpty(mineBean.getSignatureUrl());
                                AppConstants.caStatus = mineBean.getCaStatus();
                                if (!TextUtils.isEmpty(AppConstants.signUrl)) {
                                    // The URL is read when the reply arrives, not when the tile
                                    // was clicked, so a refresh in between can change which
                                    // address opens.
                                    if (type == 1) {
                                        BrowserActivity.start(getContext(), prescriptionInquiryUrl, "");
                                    } else if (type == 2) {
                                        BrowserActivity.start(getContext(), prescriptionListUrl, "");
                                    }
                                } else {
                                    // With no signature URL, a dialog asks the doctor to set one;
                                    // cancelling does nothing.
                                    new SmallConfirmDialog.Builder(mContext)
                                            .setTitle("温馨提示")
                                            .setDec("您未设置签名，请完成签名设置后再提交。")
                                            .setConfirm("去设置")
                                            .setListener(new SmallConfirmDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    // caStatus 1 sends the doctor to CaSignActivity. Any
                                                    // other status opens a fixed drawing page in
                                                    // BrowserActivity titled 签名.
                                                    if (AppConstants.caStatus == 1) {
                                                        CaSignActivity.to(mContext);
                                                    } else {
                                                        BrowserActivity.start(mContext, "https://canvas-paint.example", "签名");
                                                    }
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }
                                            }).show();
                                }
                            }
                        } else {
                            // A null body on success does nothing. Non-success codes show the
                            // server message and open nothing.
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
}
