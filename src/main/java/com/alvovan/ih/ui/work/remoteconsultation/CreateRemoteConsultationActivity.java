/*
 * Drives the screen that creates a remote consultation order from three inputs: a case, image or
 * ECG number (edMain), a patient name (edMain2) and a free-text description (edMain3) that speech
 * dictation can append to. The participants are either individual doctors or one doctor team, and
 * both arrive as EventBus events handled by the two onMessageEvent overloads. Those handlers
 * rebuild the lists that get submitted and recolour the submit button through checkButton. When an
 * order number is passed in, getData reloads that order and posts its participants as the same
 * kinds of events. getSelectTypeData fetches proposalType, and submit branches on it (1, 2 or 3)
 * through doctor-picking and free-or-pay dialogs into getDeptDoctorListData. That request either
 * opens the team session or the payment screen. Shared static state in AppConstants
 * (selectDoctorId, filterDoctorId, consDoctorItemDtoMap) is cleared and refilled here.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.ConsDoctorItemDtoListBean;
import com.alvovan.ih.http.bean.ConsDoctorListBean;
import com.alvovan.ih.http.bean.CreateRemoteConsultationBean;
import com.alvovan.ih.http.bean.DeptDoctorListBean;
import com.alvovan.ih.http.bean.DoctorMdtBean;
import com.alvovan.ih.http.bean.RemoteConsultationBean;
import com.alvovan.ih.http.bean.RemoteConsultationDetailBean;
import com.alvovan.ih.http.bean.WriteProposalBean;
import com.alvovan.ih.http.bean.WriteProposalDeptListBean;
import com.alvovan.ih.http.bean.WriteProposalDoctorListBean;
import com.alvovan.ih.http.bean.WriteProposalListBean;
import com.alvovan.ih.http.request.CheckPatientNameApi;
import com.alvovan.ih.http.request.CreateRemoteConsultationApi;
import com.alvovan.ih.http.request.RemoteConsultationDetailApi;
import com.alvovan.ih.http.request.RemoteConsultationServiceApi;
import com.alvovan.ih.http.request.WriteProposalApi;
import com.alvovan.ih.http.request.WriteProposalDoctorListApi;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.pay.PayActivity;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.AddDoctorListAdapter;
import com.alvovan.ih.utils.JsonParser;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.dialog.SelectConsultationDoctorDialog;
import com.alvovan.ih.widget.dialog.SelectDetDoctorDialog;
import com.alvovan.ih.widget.dialog.SelectDoctorDialog;
import com.alvovan.ih.widget.dialog.SelectPayDialog;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:新建远程会诊
 */
public class CreateRemoteConsultationActivity extends BaseActivity {
    /**
     * Prompt row for adding doctors; chooseDoctors and chooseDoctorTeam hide it as soon as a
     * choice event arrives.
     */
    private LinearLayout llAddDoctor;
    /**
     * Shows the picked doctors in rv_list; onMessageEvent hands it the list carried by each event.
     */
    private AddDoctorListAdapter mAdapter;
    /**
     * Hidden until a choice arrives; its click reopens the doctor or team picker that matches the
     * current selectType.
     */
    private TextView tv_modification;
    private RecyclerView rv_list;
    /**
     * Current doctor picks. After a doctor event this field is the very list object the event
     * carried. In team mode with proposalType 1, getWriteProposalDoctorListData clears it and
     * refills it with the team's members before toShowPayDialog reads it.
     */
    private List<DeptDoctorListBean> mAddDoctorItemList = new ArrayList<>();
    /**
     * Entry row for the first choice; its click handler is ignored once canSelect turns false.
     */
    private RelativeLayout rlSelectDoctor;
    private RelativeLayout rlBottom;
    private DeptDoctorListBean deptDoctorListBean;//用户选择的医生科室信息
    /**
     * Team size label, filled as "(count人)" by the team event handler.
     */
    private TextView tvMdtNum;//医生团队人数
    private TextView tvMdtName;//医生团队名称
    /**
     * Set by the SelectDoctorDialog choice before the picker screen opens, and by getData when it
     * reloads an order. It decides which checks checkButton and submit apply, and whether the
     * doctor list or the team id is sent.
     */
    int selectType = 0;//选择加入类型(0:选择医生;1:选择团队)
    /**
     * Keeps the default 3 until getSelectTypeData answers. submit and checkPatientName branch on
     * it, and it is sent as text, e.g. 2 becomes "2". Any value other than 1, 2 or 3 makes submit
     * do nothing after its checks.
     */
    int proposalType = 3;//远程会诊类型（1、无需设置自动开放 2、需设置自动开放 3、不设置自动开方）
    /**
     * A non-empty value makes initView set recoveryData, so initData reloads this order through
     * getData.
     */
    private String orderNo = "";//订单
    /**
     * Last order detail received by getData.
     */
    private RemoteConsultationDetailBean bean;
    private boolean recoveryData = false;//主键不为空时，自动带出
    /**
     * The values 7 and 8 relabel edMain and make submit skip checkPatientName. Every value is also
     * passed on to the create request, to the team session and to PayActivity.
     */
    private int showType = 1;//会诊类型(1:远程会诊;7:远程阅片;8:远程心电)
    /**
     * When this extra is non-empty, edMain is prefilled with it and locked against focus.
     */
    private String medicalCardNum;//病案号
    /**
     * When this extra is non-empty, edMain2 is prefilled with it and locked against focus.
     */
    private String patientMdlName;//病人姓名

    /**
     * Leaves out the case number and patient name extras, which initView would otherwise use to
     * prefill and lock edMain and edMain2. An empty orderNo means a new order rather than a
     * reload.
     */
    public static void to(Context mContext, String orderNo, int showType) {
        Intent intent = new Intent(mContext, CreateRemoteConsultationActivity.class);
        intent.putExtra("orderNo", orderNo);//订单号
        intent.putExtra("showType", showType);//会诊类型
        mContext.startActivity(intent);
    }

    /**
     * Variant that also passes the case number and patient name, so those two fields open filled
     * in and cannot be focused.
     */
    public static void to(Context mContext, String orderNo, String medicalCardNum, String patientMdlName, int showType) {
        Intent intent = new Intent(mContext, CreateRemoteConsultationActivity.class);
        intent.putExtra("orderNo", orderNo);//订单号
        intent.putExtra("medicalCardNum", medicalCardNum);//病案号
        intent.putExtra("patientMdlName", patientMdlName);//病人姓名
        intent.putExtra("showType", showType);//会诊类型
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_create_remote_consultation;
    }

    @Override
    protected void setTitleBar() {
        // Fixed screen title, used whatever showType is.
        titleBar.setTitleMainText("新建会诊");
    }

    /*************************************************以下为语音******************************************************************/
    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音听写UI
    private RecognizerDialog mIatDialog;
    /**
     * Tapping it opens the dictation dialog; recognised text is appended to edMain3 by
     * printResult.
     */
    private ImageView iv_voice;

    /**
     * Creates the recognizer and its dialog with the same init listener, then reloads an existing
     * order if one was passed, and always starts fetching proposalType. Both requests are
     * asynchronous, so their results can land while the user is already filling in the form.
     */
    @Override
    protected void initData() {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(this, mInitListener);
        // Must run after mIat is assigned just above; called earlier it would dereference a null
        // recognizer.
        setParam();
        // recoveryData was set in initView from a non-empty orderNo, so the order number doubles
        // as the id of the order detail to load.
        if (recoveryData) {
            getData(orderNo);//更新数据
        }
        // Until this request succeeds proposalType stays 3. A failure is silent, because this
        // request's onFail shows no toast.
        getSelectTypeData();
    }

    /**
     * JsonParser turns the recognizer's JSON result into plain text, which is appended to whatever
     * edMain3 already holds. Repeated dictations therefore pile up instead of replacing each
     * other. An empty parse changes nothing.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        if (!TextUtils.isEmpty(text)) {
            String des = edMain3.getText().toString() + text;
            // setText fires edMain3's TextWatcher, so checkButton reruns after each dictated
            // chunk.
            edMain3.setText(des);
            // The cursor goes to the trimmed length, not the full length. For "  abc" (length 5,
            // trimmed 3) it lands at index 3, inside the text; for "abc  " it lands before the
            // trailing spaces.
            edMain3.setSelection(edMain3.getText().toString().trim().length());
        }
    }

    /**
     * 参数设置
     */
    public void setParam() {
        //设置为"0"返回结果无标点
        mIat.setParameter("asr_ptt", "0");
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        // Reports only failed initialisation: any non-zero code is shown in a toast, and a zero
        // code stays silent.
        @Override
        public void onInit(int code) {
            if (code != 0) {
                ToastUtils.show("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        // Runs for each result chunk the dialog delivers. isLast is not checked, so every chunk,
        // final or not, is appended through printResult.
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        /**
         * 识别回调错误
         */
        public void onError(SpeechError error) {
            // Shows the recognizer's readable error text; edMain3 is left unchanged.
            ToastUtils.show(error.getPlainDescription(true));
        }

    };
    /*************************************************以上为语音******************************************************************/
    @Override
    protected void onDestroy() {
        // Calls the superclass first, then releases this screen's own resources.
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // mIat is null if initData never ran. cancel stops any dictation in progress before
        // destroy releases the recognizer.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }

    private ArrayList<WriteProposalDeptListBean> writeProposalDeptListBeanArrayList = new ArrayList<>();
    /**
     * One entry per picked doctor (id as text, name, accid), rebuilt by the list event. It is sent
     * as the participant list only when selectType is 0; team submits pass null instead.
     */
    ArrayList<ConsDoctorListBean> consDoctorListBeanArrayList = new ArrayList<>();
    //提交方案的医生
    ArrayList<WriteProposalDoctorListBean> writeProposalDoctorListBeanArrayList = new ArrayList<>();
    //自动开方
    private ArrayList<ConsDoctorItemDtoListBean> consDoctorItemDtoListBeanArrayList = new ArrayList<>();
    /**
     * Turned false by the first doctor or team event. From then on rlSelectDoctor ignores taps,
     * and changes go through tv_modification instead.
     */
    private boolean canSelect = true;//是否可以选择

    /**
     * Handles doctor picks posted by the picker screen or by getData, and is also called directly
     * by getSelectTypeData to replay the current picks. EventBus calls it on the main thread, so
     * touching views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(List<DeptDoctorListBean> doctorId) {
        // Stores the posted list by reference, so later changes to that list object show up here
        // too.
        mAddDoctorItemList = doctorId;
        // Both submit lists are emptied before the size check. An empty event therefore clears
        // them but leaves the adapter, the views and AppConstants.selectDoctorId as they were.
        consDoctorListBeanArrayList.clear();
        consDoctorItemDtoListBeanArrayList.clear();
        // The UI switches to the list view only for a non-empty pick list; a null list is skipped
        // entirely.
        if (mAddDoctorItemList != null && mAddDoctorItemList.size() > 0) {
            canSelect = false;
            chooseDoctors();
            // The shared static list is cleared and then refilled with the same entries, keeping
            // it in step with this screen's picks.
            AppConstants.selectDoctorId.clear();
            AppConstants.selectDoctorId.addAll(mAddDoctorItemList);
            mAdapter.setList(doctorId);
            // Runs after mAddDoctorItemList is set, so the doctor-count check inside sees the new
            // picks.
            checkButton();
            for (int i = 0; i < mAddDoctorItemList.size(); i++) {
                ConsDoctorListBean consDoctorListBean = new ConsDoctorListBean();
                // Numeric ids become text through concatenation, e.g. id 42 becomes "42".
                consDoctorListBean.setDoctorId(mAddDoctorItemList.get(i).getId() + "");
                consDoctorListBean.setDoctorName(mAddDoctorItemList.get(i).getName());
                consDoctorListBean.setYxAccid(mAddDoctorItemList.get(i).getYxAccid());
                consDoctorListBeanArrayList.add(consDoctorListBean);
                // proposalType is read when this event arrives. If the value 2 from
                // getSelectTypeData arrives later, the current picks are passed through here again.
                // Both submit lists are rebuilt from scratch on every event.
                if (proposalType == 2) {
                    // String concatenation turns a null name or accid into the text "null" in this
                    // auto-prescription entry.
                    ConsDoctorItemDtoListBean consDoctorItemDtoListBean = new ConsDoctorItemDtoListBean();
                    consDoctorItemDtoListBean.setDoctorId(mAddDoctorItemList.get(i).getId() + "");
                    consDoctorItemDtoListBean.setDoctorName(mAddDoctorItemList.get(i).getName() + "");
                    consDoctorItemDtoListBean.setYxAccid(mAddDoctorItemList.get(i).getYxAccid() + "");
                    consDoctorItemDtoListBeanArrayList.add(consDoctorItemDtoListBean);
                }
            }
        }
    }

    /**
     * checkButton and submit treat an id of 0 as "no team chosen", so the team path stays blocked
     * until a team event replaces this bean.
     */
    DoctorMdtBean mdtBean = new DoctorMdtBean();

    /**
     * Handles a team choice posted by the team picker or by getData's team branch. A null bean
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DoctorMdtBean bean) {
        if (bean != null) {
            canSelect = false;
            chooseDoctorTeam();
            // Assigned after the views switch; it must be in place before checkButton below, which
            // checks its id.
            mdtBean = bean;
            tvMdtName.setText(bean.getMdtName());
            // For a count of 5 the label reads "(5人)".
            tvMdtNum.setText("(" + bean.getCount() + "人)");
            checkButton();
        }
    }

    /**
     * 检测是否可以操作
     */
    private void checkButton() {
        // Only recolours the submit button, white when ready and white50 otherwise; it never
        // disables it. The submit click repeats these same checks and silently returns if any
        // fails. The order is description, then case number, then patient name, then the doctor
        // list (selectType 0) or a non-zero team id.
        if (selectType == 0) {
            if (!TextUtils.isEmpty(edMain3.getText().toString().trim())) {
                if (!TextUtils.isEmpty(edMain.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(edMain2.getText().toString().trim())) {
                        if (mAddDoctorItemList != null && mAddDoctorItemList.size() > 0) {
                            btSubmitCases.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btSubmitCases.setTextColor(getResources().getColor(R.color.white50));
                        }
                    } else {
                        btSubmitCases.setTextColor(getResources().getColor(R.color.white50));
                    }
                } else {
                    btSubmitCases.setTextColor(getResources().getColor(R.color.white50));
                }
            } else {
                btSubmitCases.setTextColor(getResources().getColor(R.color.white50));
            }
        } else {
            if (!TextUtils.isEmpty(edMain3.getText().toString().trim())) {
                if (!TextUtils.isEmpty(edMain.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(edMain2.getText().toString().trim())) {
                        if (mdtBean != null && mdtBean.getId() != 0) {
                            btSubmitCases.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btSubmitCases.setTextColor(getResources().getColor(R.color.white50));
                        }
                    } else {
                        btSubmitCases.setTextColor(getResources().getColor(R.color.white50));
                    }
                } else {
                    btSubmitCases.setTextColor(getResources().getColor(R.color.white50));
                }
            } else {
                btSubmitCases.setTextColor(getResources().getColor(R.color.white50));
            }
        }
    }

    /**
     * 选择了医生
     */
    private void chooseDoctors() {
        // Shows the picked-doctor list and hides the select row, so the first-choice row can no
        // longer be tapped at all.
        tv_modification.setVisibility(View.VISIBLE);
        llAddDoctor.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);
        rlSelectDoctor.setVisibility(View.GONE);
    }

    /**
     * 选择了医生团队
     */
    private void chooseDoctorTeam() {
        // Unlike chooseDoctors, this leaves rlSelectDoctor visible and rv_list as it was; only
        // canSelect keeps the row's click from reopening the choice dialog.
        tv_modification.setVisibility(View.VISIBLE);
        llAddDoctor.setVisibility(View.GONE);
        tvMdtName.setVisibility(View.VISIBLE);
        tvMdtNum.setVisibility(View.VISIBLE);
    }

    /**
     * edMain holds the case, image or ECG number, edMain2 the patient name and edMain3 the
     * description. These three, in trimmed form, feed checkButton, submit and the create request.
     */
    EditText edMain, edMain2, edMain3;
    private Button btSubmitCases;
    /**
     * Label beside edMain, relabelled for showType 7 and 8.
     */
    private TextView tv_image_no;

    @Override
    protected void initView() {
        // The shared filter list starts each visit to this screen empty.
        AppConstants.filterDoctorId.clear();
        orderNo = getString("orderNo");
        showType = getInt("showType");
        medicalCardNum = getString("medicalCardNum");
        patientMdlName = getString("patientMdlName");
        tv_image_no = findViewById(R.id.tv_image_no);
        // TextUtils.isEmpty covers both null and "", so only a real order number triggers the
        // reload.
        if (!TextUtils.isEmpty(orderNo)) {
            recoveryData = true;
        }
        // Starts each visit with no shared doctor picks; the list event fills this list again.
        AppConstants.selectDoctorId.clear();
        // Registers this activity with EventBus, after which the events posted by the pickers and
        // by getData reach the onMessageEvent handlers; onDestroy undoes it.
        EventBus.getDefault().register(this);
        rlBottom = findViewById(R.id.rl_bottom);
        /*************************************************以下为语音******************************************************************/
        iv_voice = findViewById(R.id.iv_voice);
        /*************************************************以上为语音******************************************************************/
        btSubmitCases = findViewById(R.id.bt_submit_cases);
        edMain = findViewById(R.id.ed_main);
        edMain2 = findViewById(R.id.ed_main2);
        edMain3 = findViewById(R.id.ed_main3);
        // Only showType 7 and 8 change the label and hint; any other value keeps the layout's
        // default case-number wording.
        if (showType == 7) {
            tv_image_no.setText("影像号");
            edMain.setHint("请输入影像号");
        } else if (showType == 8) {
            tv_image_no.setText("心电号");
            edMain.setHint("请输入心电号");
        }
        // Clearing both focus flags keeps the user from editing a value passed in by the caller.
        // getData can still overwrite it with setText.
        if (!TextUtils.isEmpty(medicalCardNum)) {
            edMain.setText(medicalCardNum);
            edMain.setFocusable(false);
            edMain.setFocusableInTouchMode(false);
        }
        if (!TextUtils.isEmpty(patientMdlName)) {
            edMain2.setText(patientMdlName);
            edMain2.setFocusable(false);
            edMain2.setFocusableInTouchMode(false);
        }
        // Looked up before the click listeners below, which reference it.
        tv_modification = findViewById(R.id.tv_modification);
        /***************************以下为语音******************************************************************/
        iv_voice.setOnClickListener(v -> {
            // 显示听写对话框
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
        });
        /***************************以上为语音******************************************************************/
        rv_list = mContentView.findViewById(R.id.rv_list);
        ((DefaultItemAnimator) rv_list.getItemAnimator()).setSupportsChangeAnimations(false);
        // Vertical list of picked doctors, filled by the doctor event through mAdapter.setList.
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AddDoctorListAdapter();
        mAdapter.setHasStableIds(true);
        mAdapter.setAnimationEnable(true);
        rv_list.setAdapter(mAdapter);
        rlSelectDoctor = findViewById(R.id.rl_select_doctor);
        tvMdtNum = findViewById(R.id.tv_mdt_num);
        tvMdtName = findViewById(R.id.tv_mdt_name);
        llAddDoctor = findViewById(R.id.ll_add_doctor);
        // Reopens the picker that matches the current mode. The team picker gets the current team
        // id, e.g. 12 when team 12 is chosen, while the first team choice from the dialog passes
        // -1.
        tv_modification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType == 0) {
                    AddDoctorActivity.to(mContext, "1");
                } else {
                    // Falls back to 0 when no team bean is held.
                    int id = 0;
                    if (mdtBean != null) {
                        id = mdtBean.getId();
                    }
                    MDTTeamActivity.to(mContext, "1", id);
                }
            }
        });
        // Opens the doctor-or-team choice dialog, but only for the first selection and only if the
        // tap is not a rapid repeat.
        rlSelectDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (!canSelect) {
                    return;
                }
                new SelectDoctorDialog.Builder(CreateRemoteConsultationActivity.this)
                        .setListener(new SelectDoctorDialog.OnListener() {
                            @Override
                            public void onDoctor() {
                                // selectType is set before the picker opens, so it is already
                                // correct when the result event comes back. It stays changed even
                                // if the user leaves the picker without choosing.
                                selectType = 0;
                                AddDoctorActivity.to(mContext, "1");
                            }

                            @Override
                            public void onTeam() {
                                // The team picker gets -1 as its id here, unlike the modification
                                // path, which passes the current team id.
                                selectType = 1;
                                MDTTeamActivity.to(mContext, "1", -1);
                            }

                        })
                        .show();
            }
        });
        // Same checks as checkButton, but each failure just returns with no message. After them,
        // showType 7 and 8 go straight to the proposalType branch, and any other type first
        // verifies the case number and name through checkPatientName, which then runs the same
        // branch.
        btSubmitCases.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            if (!TextUtils.isEmpty(edMain3.getText().toString().trim())) {
            } else {
                return;
            }
            if (!TextUtils.isEmpty(edMain.getText().toString().trim())) {
            } else {
                return;
            }
            if (!TextUtils.isEmpty(edMain2.getText().toString().trim())) {
            } else {
                return;
            }
            if (selectType == 0) {
                if (mAddDoctorItemList != null && mAddDoctorItemList.size() != 0) {
                } else {
                    return;
                }
            } else {
                if (mdtBean != null && mdtBean.getId() != 0) {
                } else {
                    return;
                }
            }
            // This branch is the same as the one inside checkPatientName's success path, so
            // changing one without the other makes the two routes behave differently.
            if (showType == 7 || showType == 8) {//远程影像 远程心电 不校验
                // Type 1: doctors who write the proposal are chosen from the picks. In doctor mode
                // the picks are used directly; in team mode the team's members are fetched first
                // and shown the same way.
                if (proposalType == 1) {//开启了对方提交方案
                    if (selectType == 0) {
                        toShowPayDialog();
                    } else {
                        getWriteProposalDoctorListData(mdtBean.getId() + "");
                    }
                } else if (proposalType == 2) {//自动开放
                    if (selectType == 0) {
                        getWriteProposalDeptListData(consDoctorItemDtoListBeanArrayList, "");
                    } else {
                        getWriteProposalDeptListData(null, mdtBean.getId() + "");
                    }
                } else if (proposalType == 3) {
                    new SelectPayDialog.Builder(CreateRemoteConsultationActivity.this)
                            .setListener(new SelectPayDialog.OnPayListener() {
                                @Override
                                public void onFree() {
                                    if (selectType == 0) {
                                        // Arguments in order: description, account id, own doctor
                                        // id, participant list, consType, team id ("" in doctor
                                        // mode), case number, patient name, proposalType as text,
                                        // dept proposal list, doctor proposal list.
                                        getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, consDoctorListBeanArrayList, "1", "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, null);
                                    } else {
                                        getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, null, "1", mdtBean.getId() + "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, null);
                                    }
                                }

                                @Override
                                public void onPay() {
                                    if (selectType == 0) {
                                        getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, consDoctorListBeanArrayList, "2", "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, null);
                                    } else {
                                        getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, null, "2", mdtBean.getId() + "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, null);
                                    }
                                }
                            })
                            .show();
                }
            } else {
                // Trimmed case number and patient name; only a true answer from the server lets
                // the submit flow continue.
                checkPatientName(edMain.getText().toString().trim(), edMain2.getText().toString().trim());
            }
        });
        // 三个输入框内容变化时检测提交按钮状态
        edMain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from getData and from printResult, so
                // the button colour follows programmatic fills as well.
                checkButton();
            }
        });
        edMain2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same recolouring for the patient name field.
                checkButton();
            }
        });
        edMain3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same recolouring for the description field, which dictation also changes.
                checkButton();
            }
        });
    }

    /**
     * 提交方案的医生弹出框
     */
    private void toShowPayDialog() {
        //弹出窗口弹出选择医生
        new SelectConsultationDoctorDialog.Builder(this).setData(mAddDoctorItemList).setListener(new SelectConsultationDoctorDialog.OnListener() {
            // The dialog lists mAddDoctorItemList, which holds the user's doctor picks in doctor
            // mode or the fetched team members in team mode. It returns the chosen entries as a
            // map, and they are copied in the map's iteration order, which HashMap does not tie to
            // the order in which they were chosen.
            @Override
            public void onListener(HashMap<Integer, DeptDoctorListBean> listenerMap) {
                // A null map means the pay dialog never opens and nothing is submitted.
                if (listenerMap != null) {
                    // Cleared before refilling, so running the dialog again replaces the earlier
                    // proposal doctors instead of adding to them.
                    writeProposalDoctorListBeanArrayList.clear();
                    for (Integer key : listenerMap.keySet()) {
                        // This local hides the field of the same name; the field itself is not
                        // changed here.
                        DeptDoctorListBean deptDoctorListBean = listenerMap.get(key);
                        WriteProposalDoctorListBean writeProposalDoctorListBean = new WriteProposalDoctorListBean();
                        // Concatenation with "" turns ids into text and null values into "null".
                        writeProposalDoctorListBean.setHospitalId(deptDoctorListBean.getHospitalId() + "");
                        writeProposalDoctorListBean.setHospitalName(deptDoctorListBean.getHospitalName() + "");
                        writeProposalDoctorListBean.setDoctorId(deptDoctorListBean.getId() + "");
                        writeProposalDoctorListBean.setSecondaryDeptName(deptDoctorListBean.getSecondaryDeptName() + "");
                        writeProposalDoctorListBean.setTitlesDictName(deptDoctorListBean.getTitlesDictName() + "");
                        writeProposalDoctorListBeanArrayList.add(writeProposalDoctorListBean);
                    }
                    // Opens only after the proposal-doctor list has been rebuilt, because both
                    // handlers below submit that list as the last argument.
                    new SelectPayDialog.Builder(CreateRemoteConsultationActivity.this)
                            .setListener(new SelectPayDialog.OnPayListener() {
                                @Override
                                public void onFree() {
                                    // Guards against a second tap starting a second create
                                    // request.
                                    if (NoDoubleClickUtils.isDoubleClick()) {
                                        return;
                                    }
                                    if (selectType == 0) {
                                        // Doctor mode: sends the participant list, an empty team
                                        // id and the chosen proposal doctors.
                                        getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, consDoctorListBeanArrayList, "1", "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, writeProposalDoctorListBeanArrayList);
                                    } else {
                                        // Team mode: sends no participant list, the team id as
                                        // text and the chosen proposal doctors.
                                        getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, null, "1", mdtBean.getId() + "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, writeProposalDoctorListBeanArrayList);
                                    }
                                }

                                @Override
                                public void onPay() {
                                    if (NoDoubleClickUtils.isDoubleClick()) {
                                        return;
                                    }
                                    if (selectType == 0) {
                                        getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, consDoctorListBeanArrayList, "2", "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, writeProposalDoctorListBeanArrayList);
                                    } else {
                                        getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, null, "2", mdtBean.getId() + "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, writeProposalDoctorListBeanArrayList);
                                    }
                                }
                            })
                            .show();
                }
            }
        }).show();
    }

    /**
     * 获取表单数据
     */
    private void getData(String instId) {
        // The loading dialog opened here is closed in onEnd below.
        showLoadingDialog();
        MPHttp.get(mContext).api(new RemoteConsultationDetailApi().getData(instId)).
                request(new HttpCallback<HttpData<RemoteConsultationDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationDetailBean> object) {
                        // A non-success code shows the server message and leaves the form as it
                        // is; a success with null data does nothing.
                        if (object.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (object.getData() != null) {
                                bean = object.getData();
                                if (bean != null) {
                                    // Each setText here fires that field's TextWatcher, so
                                    // checkButton reruns. This also overwrites fields that
                                    // initView prefilled and locked.
                                    edMain.setText(StringUtils.checkEmpty(bean.getMedicalCardNum()));
                                    edMain.setSelection(edMain.getText().toString().trim().length());
                                    edMain2.setText(StringUtils.checkEmpty(bean.getPatientMdlName()));
                                    edMain2.setSelection(edMain2.getText().toString().trim().length());
                                    edMain3.setText(StringUtils.checkEmpty(bean.getAppealDes()));
                                    edMain3.setSelection(edMain3.getText().toString().trim().length());
                                    // An empty team name means a doctor-list order; a non-empty
                                    // one means a team order.
                                    if (TextUtils.isEmpty(bean.getMdtName())) {
                                        selectType = 0;
                                        // With no doctors in the detail nothing is posted;
                                        // selectType stays 0 and the select row stays usable.
                                        if (object.getData().getAllDoctorList() != null && object.getData().getAllDoctorList().size() > 0) {
                                            List<DeptDoctorListBean> doctorListBeanList = new ArrayList<>();
                                            for (int i = 0; i < object.getData().getAllDoctorList().size(); i++) {
                                                // Skips the current user. For example, a doctorId of
                                                // 42 matches an AppConstants.doctorId of "42" after
                                                // concatenation, and that entry is left out.
                                                if ((object.getData().getAllDoctorList().get(i).getDoctorId() + "").equals(AppConstants.doctorId)) {
                                                } else {
                                                    //不是本人才加入
                                                    DeptDoctorListBean doctorListBean = new DeptDoctorListBean();
                                                    doctorListBean.setName(object.getData().getAllDoctorList().get(i).getDoctorName());
                                                    doctorListBean.setId(object.getData().getAllDoctorList().get(i).getDoctorId());
                                                    doctorListBean.setTitlesDictName(object.getData().getAllDoctorList().get(i).getTitlesDictName());
                                                    doctorListBean.setSecondaryDeptName(object.getData().getAllDoctorList().get(i).getSecondaryDeptName());
                                                    doctorListBean.setYxAccid(object.getData().getAllDoctorList().get(i).getYxAccid());
                                                    doctorListBeanList.add(doctorListBean);
                                                }
                                            }
                                            // Posted instead of handled directly, so it takes the
                                            // same path as a pick from the picker screen, through
                                            // onMessageEvent. If every entry was the current user,
                                            // an empty list is posted, which only clears the
                                            // submit lists.
                                            EventBus.getDefault().post(doctorListBeanList);
                                        }
                                    } else {
                                        // Team mode is set before posting, so checkButton in the
                                        // team handler already applies the team check.
                                        selectType = 1;
                                        // This local hides the mdtBean field; the field changes
                                        // only when the posted event reaches the team handler.
                                        DoctorMdtBean mdtBean = new DoctorMdtBean();
                                        mdtBean.setCount(bean.getMdtPeopleNum());
                                        mdtBean.setMdtName(bean.getMdtName());
                                        mdtBean.setId(bean.getMdtGroupId());
                                        EventBus.getDefault().post(mdtBean);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(object.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Shows the exception's message after a fixed prefix; the form keeps
                        // whatever it held.
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Closes the loading dialog opened at the start of getData.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 提交数据
     */
    final void getDeptDoctorListData(String appealDes, String accId, String doctorId, ArrayList<ConsDoctorListBean> consDoctorListBean, String consType, String mdtGroupId, String medicalCardNum, String patientMdlName, String proposalType, ArrayList<WriteProposalDeptListBean> writeProposalDeptList, ArrayList<WriteProposalDoctorListBean> writeProposalDoctorList) {
        // Shared by every submit path. showType is not a parameter; it is read from the field when
        // the request is built.
        showLoadingDialog();
        MPHttp.post(mContext).api(new CreateRemoteConsultationApi().getData(appealDes, accId, doctorId, consDoctorListBean, consType, mdtGroupId, medicalCardNum, patientMdlName, proposalType, showType, writeProposalDeptList, writeProposalDoctorList)).
                request(new HttpCallback<HttpData<CreateRemoteConsultationBean>>() {
                    @Override
                    public void onSucceed(HttpData<CreateRemoteConsultationBean> object) {
                        // A non-success code shows the server message and the screen stays open
                        // for another try.
                        if (object.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (object.getData() != null) {
                                // "1" is the free path: the order is confirmed and the team
                                // session opens. Any other consType, in practice "2", goes to
                                // payment.
                                if ("1".equals(consType)) {
                                    ToastUtils.show("创建成功");
                                    // finish only asks for the activity to close; the lines after
                                    // it still run and still use this activity as context.
                                    finish();
                                    // The new order number is stored in NimCache before the team
                                    // session starts.
                                    NimCache.teamOrderNo = object.getData().getOrderNo();
                                    NimUIKit.startTeamSession(CreateRemoteConsultationActivity.this.mContext, object.getData().getTeamId(), showType);
                                } else {
                                    finish();
                                    // The amount is sent as text; the order number, expiry, team
                                    // id, pay order number and showType pass straight to the
                                    // payment screen.
                                    PayActivity.to(mContext, object.getData().getPayAmount() + "", object.getData().getExpireTime(), object.getData().getOrderNo(), object.getData().getTid(), object.getData().getPayOrderNo(), showType);
                                }
                            }
                        } else {
                            ToastUtils.show(object.getMessage());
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
                        // Closes the loading dialog opened at the start of this request.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 获取数据
     */
    private void getSelectTypeData() {
        // Runs without a loading dialog and is fired once from initData. A failure leaves
        // proposalType at its default of 3.
        MPHttp.get(mContext).api(new RemoteConsultationServiceApi().getData()).
                request(new HttpCallback<HttpData<RemoteConsultationBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationBean> object) {
                        if (object.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (object.getData() != null) {
                                // The server value replaces the default and decides the branch of
                                // every later submit.
                                proposalType = object.getData().getProposalType();
                                // Only doctor mode with at least one pick and type 2 needs the
                                // replay. It also runs chooseDoctors, setList and checkButton
                                // again on the same picks.
                                if (proposalType == 2 && selectType == 0 && mAddDoctorItemList != null && mAddDoctorItemList.size() > 0) {
                                    onMessageEvent(mAddDoctorItemList);
                                }
                            }
                        } else {
                            ToastUtils.show(object.getMessage());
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
     * 设置提交方案模板数据
     */
    private void getWriteProposalDeptListData(ArrayList<ConsDoctorItemDtoListBean> consDoctorItemDtoList, String mdtGroupId) {
        // Doctor mode sends the doctor list with an empty team id; team mode sends null with the
        // team id. Each returned WriteProposalBean feeds the department-doctor dialog.
        MPHttp.post(mContext).api(new WriteProposalApi().getData(consDoctorItemDtoList, mdtGroupId))
                .request(new HttpCallback<HttpData<ArrayList<WriteProposalBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<WriteProposalBean>> object) {
                        if (object.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (object.getData() != null) {
                                // Cleared before the dialog opens, so the map read in onListener
                                // holds only what was added while this dialog was up.
                                AppConstants.consDoctorItemDtoMap.clear();
                                new SelectDetDoctorDialog.Builder(CreateRemoteConsultationActivity.this).setData(object.getData()).setListener(new SelectDetDoctorDialog.OnListener() {
                                    @Override
                                    public void onListener() {
                                        // Rebuilt from scratch on each confirm. For example, a map
                                        // holding two doctors under one key and an empty list
                                        // under another yields two entries, because null or empty
                                        // lists are skipped.
                                        writeProposalDoctorListBeanArrayList.clear();
                                        for (String listenerMap : AppConstants.consDoctorItemDtoMap.keySet()) {
                                            List<WriteProposalBean.DeptItemVoListDTO.DoctorInfoVosDTO> doctorItemVos = AppConstants.consDoctorItemDtoMap.get(listenerMap);
                                            if (doctorItemVos != null && doctorItemVos.size() > 0) {
                                                for (int y = 0; y < doctorItemVos.size(); y++) {
                                                    WriteProposalDoctorListBean writeProposalDoctorListBean = new WriteProposalDoctorListBean();
                                                    writeProposalDoctorListBean.setHospitalId(doctorItemVos.get(y).getHospitalId() + "");
                                                    writeProposalDoctorListBean.setHospitalName(doctorItemVos.get(y).getHospitalName() + "");
                                                    writeProposalDoctorListBean.setDoctorId(doctorItemVos.get(y).getId() + "");
                                                    writeProposalDoctorListBean.setSecondaryDeptName(doctorItemVos.get(y).getSecondaryDeptName() + "");
                                                    writeProposalDoctorListBean.setTitlesDictName(doctorItemVos.get(y).getTitlesDictName() + "");
                                                    writeProposalDoctorListBeanArrayList.add(writeProposalDoctorListBean);
                                                }
                                            }
                                        }
                                        // Cleared again once copied, so the shared map holds
                                        // nothing after this flow.
                                        AppConstants.consDoctorItemDtoMap.clear();
                                        new SelectPayDialog.Builder(CreateRemoteConsultationActivity.this)
                                                .setListener(new SelectPayDialog.OnPayListener() {
                                                    @Override
                                                    public void onFree() {
                                                        if (selectType == 0) {
                                                            // Doctor mode, free: the participant list plus the
                                                            // flattened proposal doctors.
                                                            getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, consDoctorListBeanArrayList, "1", "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, writeProposalDoctorListBeanArrayList);
                                                        } else {
                                                            // Team mode, free: the team id in place of a
                                                            // participant list.
                                                            getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, null, "1", mdtBean.getId() + "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, writeProposalDoctorListBeanArrayList);
                                                        }
                                                    }

                                                    @Override
                                                    public void onPay() {
                                                        if (selectType == 0) {
                                                            // Doctor mode, pay: same data as the free call, with
                                                            // consType "2".
                                                            getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, consDoctorListBeanArrayList, "2", "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, writeProposalDoctorListBeanArrayList);
                                                        } else {
                                                            // Team mode, pay: same data as the free team call,
                                                            // with consType "2".
                                                            getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, null, "2", mdtBean.getId() + "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, writeProposalDoctorListBeanArrayList);
                                                        }
                                                    }
                                                })
                                                .show();
                                    }
                                }).show();
                            }
                        } else {
                            // A non-success code shows the server message and no dialog opens.
                            ToastUtils.show(object.getMessage());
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
     * 设置提交方案医生数据
     */
    private void getWriteProposalDoctorListData(String mdtGroupId) {
        // Used only on the team path with proposalType 1. The team's members are loaded into
        // mAddDoctorItemList so that toShowPayDialog can offer them as proposal writers.
        MPHttp.get(mContext).api(new WriteProposalDoctorListApi().getData(mdtGroupId))
                .request(new HttpCallback<HttpData<ArrayList<WriteProposalListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<WriteProposalListBean>> object) {
                        if (object.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // An empty or null member list does nothing, so the submit flow stops
                            // with no message.
                            if (object.getData() != null && object.getData().size() > 0) {
                                // Clearing first keeps earlier picks from mixing with the team's
                                // members. These entries get no accid because none is copied from
                                // the response.
                                mAddDoctorItemList.clear();
                                for (int i = 0; i < object.getData().size(); i++) {
                                    DeptDoctorListBean doctorListBean = new DeptDoctorListBean();
                                    doctorListBean.setHospitalId(object.getData().get(i).getHospitalId());
                                    doctorListBean.setHospitalName(object.getData().get(i).getHospitalName() + "");
                                    doctorListBean.setId(object.getData().get(i).getId());
                                    doctorListBean.setSecondaryDeptName(object.getData().get(i).getSecondaryDeptName() + "");
                                    doctorListBean.setTitlesDictName(object.getData().get(i).getTitlesDictName() + "");
                                    doctorListBean.setName(object.getData().get(i).getName());
                                    mAddDoctorItemList.add(doctorListBean);
                                }
                                // The dialog opens only after the list has been refilled, so it
                                // always shows the fetched members.
                                toShowPayDialog();
                            }
                        } else {
                            // The server message is shown and the flow stops.
                            ToastUtils.show(object.getMessage());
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
     * 校验病案号是否重复
     */
    private void checkPatientName(String medicalCardNum, String patientMdlName) {
        // Only submits with showType other than 7 and 8 reach this check; no loading dialog is
        // shown while it runs.
        MPHttp.get(mContext).api(new CheckPatientNameApi().getData(medicalCardNum, patientMdlName))
                .request(new HttpCallback<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> object) {
                        if (object.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (object.getData() != null) {
                                // true lets the flow continue into the same proposalType branch
                                // that submit uses for showType 7 and 8; false shows the server
                                // message and stops.
                                if (object.getData()) {
                                    // Type 1: pick proposal doctors from the current picks, or
                                    // fetch the team's members first.
                                    if (proposalType == 1) {//开启了对方提交方案
                                        if (selectType == 0) {
                                            toShowPayDialog();
                                        } else {
                                            getWriteProposalDoctorListData(mdtBean.getId() + "");
                                        }
                                    } else if (proposalType == 2) {//自动开放
                                        if (selectType == 0) {
                                            getWriteProposalDeptListData(consDoctorItemDtoListBeanArrayList, "");
                                        } else {
                                            getWriteProposalDeptListData(null, mdtBean.getId() + "");
                                        }
                                    } else if (proposalType == 3) {
                                        new SelectPayDialog.Builder(CreateRemoteConsultationActivity.this)
                                                .setListener(new SelectPayDialog.OnPayListener() {
                                                    @Override
                                                    public void onFree() {
                                                        if (selectType == 0) {
                                                            // Same argument layout as the type 3 free call in
                                                            // the submit listener.
                                                            getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, consDoctorListBeanArrayList, "1", "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, null);
                                                        } else {
                                                            getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, null, "1", mdtBean.getId() + "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, null);
                                                        }
                                                    }

                                                    @Override
                                                    public void onPay() {
                                                        if (selectType == 0) {
                                                            // Same argument layout as the type 3 pay call in the
                                                            // submit listener.
                                                            getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, consDoctorListBeanArrayList, "2", "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, null);
                                                        } else {
                                                            getDeptDoctorListData(edMain3.getText().toString().trim(), AppConstants.accId, AppConstants.doctorId, null, "2", mdtBean.getId() + "", edMain.getText().toString().trim(), edMain2.getText().toString().trim(), proposalType + "", null, null);
                                                        }
                                                    }
                                                })
                                                .show();
                                    }
                                } else {
                                    // false from the server: its message is shown and nothing is
                                    // submitted.
                                    ToastUtils.show(object.getMessage());
                                }
                            } else {
                                // A success code with null data is handled like a refusal: the
                                // message is shown and nothing is submitted.
                                ToastUtils.show(object.getMessage());
                            }
                        } else {
                            // A non-success code shows the server message and stops the flow.
                            ToastUtils.show(object.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network failure here is silent; the user is left on the form.
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });
    }
}
