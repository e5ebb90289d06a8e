/*
 * Lets a user pick doctors in one of three modes, chosen by the "type" extra. The user either
 * walks a three-step picker (hospital, then department, then doctor) or searches by keyword. Each
 * step is driven by a server call whose callback fills a shared list and switches the visible
 * panel: a hospital click loads departments and shows the department step, and a second-level
 * department click loads doctors and shows the doctor step. In type "3" the doctor lists are
 * single-select and the chosen bean is posted on EventBus. Otherwise the lists are multi-select
 * into notesList, which also feeds the chip strip at the top. On submit, type "1" posts that list,
 * and any other type sends it to the consultation team endpoint. initData branches on type, so it
 * relies on initView having already read the extras.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AddDoctorItemListBean;
import com.alvovan.ih.http.bean.DeptDoctorListBean;
import com.alvovan.ih.http.bean.HospitalDeptBean;
import com.alvovan.ih.http.bean.HospitalListBean;
import com.alvovan.ih.http.request.DeptDoctorApi;
import com.alvovan.ih.http.request.HospitalDeptListApi;
import com.alvovan.ih.http.request.HospitalListApi;
import com.alvovan.ih.http.request.ReferralDeptQueryApi;
import com.alvovan.ih.http.request.ReferralDoctorQueryApi;
import com.alvovan.ih.http.request.ReferralHospitalQueryApi;
import com.alvovan.ih.http.request.ReferralSearchDoctorApi;
import com.alvovan.ih.http.request.SearchDoctorApi;
import com.alvovan.ih.http.request.TeamAddDoctorApi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.ChooseDoctorAdapter;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.ChooseHospitalAdapter;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.FirstDepartmentAdapter;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.SecondDepartmentAdapter;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.widget.CusTagAdapter;
import com.alvovan.ih.widget.CusTagFlowLayout;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mphttp.request.GetRequest;
import com.alvovan.mphttp.request.PostRequest;
import com.alvovan.widget.view.ClearEditText;
import com.qiyukf.unicorn.ysfkit.unicorn.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * All list data and selection state live in fields shared by the adapters and callbacks. Each
 * bean's select flag, changed in place, is what the adapters render as checked, so any code that
 * mutates a flag must refresh the adapter that shows that list.
 */
public class AddDoctorActivity extends BaseActivity {
    private ClearEditText edPatient;
    private Button bt_search_add;
    /**
     * Holds the result of the last keyword search, minus filtered ids. It backs
     * chooseSearchDoctorAdapter, and its select flags are set from notesList or
     * selectTransferDoctorId when results arrive.
     */
    private List<DeptDoctorListBean> searchDoctorList = new ArrayList<>();
    private Button bt_submit_add;
    private ImageView ivSerch;
    private RelativeLayout ll_main,ll_search_doctor,rlPatient;
    private RecyclerView rvList,rvList2,rv_doctor,rv_select_doctor,main_recyclerView, more_recyclerView;  // 第一步选择院区或院区科室页面
    private View ll_department,ll_choose_doctor,ll_empty_doctor;  // 第二步科室
    private ChooseDoctorAdapter chooseDoctorAdapter,chooseSearchDoctorAdapter;
    /**
     * mAdapter shows data and mAdapter2 shows data2. A click in either list clears every flag in
     * the other list, so at most one hospital is selected across both.
     */
    private ChooseHospitalAdapter mAdapter, mAdapter2;
    private ScrollView scrollHospital;
    /**
     * Filled by the hospital callbacks. In non-transfer mode it takes hospitals whose getType() is
     * 1; in transfer mode it takes every hospital returned. Rows are appended to the existing
     * contents.
     */
    private List<HospitalListBean> data = new ArrayList<>();
    /**
     * Hospitals whose getType() is 2, filled only by getHospitalListData. It therefore stays empty
     * in transfer mode.
     */
    private List<HospitalListBean> data2 = new ArrayList<>();
    /**
     * In non-transfer mode it is seeded from AppConstants.selectDoctorId. The same instance is
     * handed to the tag adapter and posted on EventBus for type "1", so adding to it or removing
     * from it and then calling notifyDataChanged is what updates the chips.
     */
    private List<DeptDoctorListBean> notesList = new ArrayList<>();  // "选择医生"页面下方选择的所有医生
    private CusTagFlowLayout autoFlowLayout;
    private CusTagAdapter tagAdapter;
    private SecondDepartmentAdapter secondDepartmentAdapter;
    private FirstDepartmentAdapter firstDepartmentAdapter;
    private TextView tvChooseDepartment,tvChooseHospital ,tvChooseDoctor,tv_hospital_title,tv_dec2;
    /**
     * First-level departments. Index 0 is always a blank HospitalDeptBean added before the server
     * rows and marked selected; choosing it means all departments.
     */
    private List<HospitalDeptBean> mainData = new ArrayList<>();
    /**
     * Second-level rows for the chosen first-level department: a blank ChildrenDTO at index 0
     * meaning unrestricted, followed by that department's children.
     */
    private List<HospitalDeptBean.ChildrenDTO> moreData = new ArrayList<>();
    /**
     * A blank placeholder followed by the children of every first-level department, flattened in
     * order. It is used whenever firstDeptIndex is 0.
     */
    private List<HospitalDeptBean.ChildrenDTO> allMoreData = new ArrayList<>();
    /**
     * Doctors for the current hospital and department choice, after removing the current doctor
     * and any filtered ids. This is the list behind rv_doctor and chooseDoctorAdapter.
     */
    private List<DeptDoctorListBean> doctorData = new ArrayList<>();
    private int firstDeptIndex = 0;  // 第一层科室下标
    private int secondDeptIndex = 0;  // 大内科或自定义科室下标
    /**
     * String form of the chosen hospital id, built as getHospitalId() + "". It stays empty until a
     * hospital row is clicked, and empty means the hospital tab is drawn with the R.color.FF666666
     * resource.
     */
    private String selectHospitalId = "";
    private String selectDeptHospitalId = "";
    /**
     * Department ids sent with the doctor query. It is cleared and rebuilt on every second-level
     * click, and being non-empty is what makes the department tab use the R.color.FF242424
     * resource outside its own step.
     */
    private List<Integer> DeptIdList = new ArrayList<>();
    private LinearLayout ll_empty,ll_hospital;
    private ImageView ivArrow,ivArrow2;
    /**
     * Compared against "3" (single-select transfer, referral APIs) and "1" (post notesList). Any
     * other value adds the selection to the team through addDoctor. It must be non-null because
     * equals is called on it directly.
     */
    private String type = "";
    /**
     * Passed only to ReferralHospitalQueryApi and ReferralSearchDoctorApi, which run only when
     * type is "3".
     */
    private String transferType = "";
    private AddDoctorItemListBean addDoctorItemListBean = new AddDoctorItemListBean();
    /**
     * Request payload rebuilt from notesList just before addDoctor. Each entry copies the id,
     * yxAccid, yxToken and name of one selected doctor.
     */
    private List<AddDoctorItemListBean> addDoctorItemList = new ArrayList<>();
    // 转诊时单选选中的医生
    private DeptDoctorListBean selectDoctorBean = null;

    /**
     * Ids of every hospital the list callbacks accepted. It scopes the keyword search in
     * non-transfer mode, and in transfer mode its emptiness decides whether the empty view comes
     * back when the search box is cleared.
     */
    private ArrayList<Integer> hospitalIdList = new ArrayList<>();

    /**
     * Starts the screen without a transferType extra. That is enough for any mode other than "3",
     * since transferType is read only by the referral calls.
     */
    public static void to(Context mContext, String type){
        Intent intent = new Intent(mContext, AddDoctorActivity.class);
        intent.putExtra("type" ,type);
        mContext.startActivity(intent);
    }
    /**
     * Starts the screen with both extras. This is the form needed for type "3", whose hospital
     * list and keyword search send transferType.
     */
    public static void to(Context mContext, String type, String transferType){
        Intent intent = new Intent(mContext, AddDoctorActivity.class);
        intent.putExtra("type" ,type);
        intent.putExtra("transferType" ,transferType);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_doctor;
    }

    @Override
    protected void setTitleBar() {
        // Sets the default title text and a light grey title bar matching the content background
        // set in initView.
        titleBar.setTitleMainText("添加会诊医生");
        titleBar.setBgColor(getResources().getColor(R.color.FFF5F5F5));

    }

    @Override
    protected void initData() {
        // Type "3" loads only hospitals from the referral query, placed in the first list. Every
        // other type loads the full list, split by hospital type into the two lists.
        if (type.equals("3")){
            getTransferHospitalListData();
        }else{
            getHospitalListData();
        }
    }

    //第一步： 选择院区
    private void setTvChooseHospital() {
        tvChooseHospital.setTextColor(getResources().getColor(R.color.FF00AE66));
        tvChooseHospital.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (DeptIdList.size()>0){
            tvChooseDepartment.setTextColor(getResources().getColor(R.color.FF242424));
        }else{
            tvChooseDepartment.setTextColor(getResources().getColor(R.color.FF666666));
        }
        tvChooseDepartment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvChooseDoctor.setTextColor(getResources().getColor(R.color.FF666666));
        tvChooseDoctor.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        scrollHospital.setVisibility(View.VISIBLE);
        ll_department.setVisibility(View.GONE);
        ll_choose_doctor.setVisibility(View.GONE);
    }
    //第二步： 选择科室
    private void setTvChooseDepartment() {
        if (TextUtils.isEmpty(selectHospitalId)){
            tvChooseHospital.setTextColor(getResources().getColor(R.color.FF666666));
            tvChooseHospital.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else{
            tvChooseHospital.setTextColor(getResources().getColor(R.color.FF242424));
            tvChooseHospital.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        tvChooseDepartment.setTextColor(getResources().getColor(R.color.FF00AE66));
        tvChooseDepartment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        tvChooseDoctor.setTextColor(getResources().getColor(R.color.FF666666));
        tvChooseDoctor.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        scrollHospital.setVisibility(View.GONE);
        ll_department.setVisibility(View.VISIBLE);
        ll_choose_doctor.setVisibility(View.GONE);
    }
    // 第三步： 选择医生
    private void setTvChooseDoctor() {
        if (TextUtils.isEmpty(selectHospitalId)){
            tvChooseHospital.setTextColor(getResources().getColor(R.color.FF666666));
            tvChooseHospital.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else{
            tvChooseHospital.setTextColor(getResources().getColor(R.color.FF242424));
            tvChooseHospital.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (DeptIdList.size()>0){
            tvChooseDepartment.setTextColor(getResources().getColor(R.color.FF242424));
        }else{
            tvChooseDepartment.setTextColor(getResources().getColor(R.color.FF666666));
        }
        tvChooseDepartment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvChooseDoctor.setTextColor(getResources().getColor(R.color.FF00AE66));
        tvChooseDoctor.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        scrollHospital.setVisibility(View.GONE);
        ll_department.setVisibility(View.GONE);
        ll_choose_doctor.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Both extras are read here, before any listener or request uses them. Later code calls
        // type.equals directly, so type must come back non-null.
        type = getString("type");
        transferType = getString("transferType");
        edPatient = findViewById(R.id.ed_patient);
        if (type.equals("3")){
            titleBar.setTitleMainText("选择转诊医生");
            edPatient.setHint("搜索转诊医生");
        }else{
            // Only multi-select modes take the previously chosen doctors, so the chips, the button
            // color and the list check states start with them. Transfer mode keeps notesList
            // empty.
            if (AppConstants.selectDoctorId.size()>0)
                notesList.addAll(AppConstants.selectDoctorId);
        }
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ll_empty = findViewById(R.id.ll_empty);
        tv_dec2 = findViewById(R.id.tv_dec2);
        ll_empty_doctor = findViewById(R.id.ll_empty_doctor);
        ll_hospital = findViewById(R.id.ll_hospital);
        tv_hospital_title = findViewById(R.id.tv_hospital_title);
        mContentView.setBackgroundResource(R.color.FFF5F5F5);
        bt_submit_add = findViewById(R.id.bt_submit_add);
        // Button text is white when at least one doctor is chosen and white50 when none is. This
        // is only a visual cue: each click handler still returns early on an empty selection.
        if (notesList != null && notesList.size()>0){
            bt_submit_add.setTextColor(getResources().getColor(R.color.white));
        }else {
            bt_submit_add.setTextColor(getResources().getColor(R.color.white50));
        }
        ll_search_doctor = findViewById(R.id.ll_search_doctor);
        rlPatient = findViewById(R.id.rl_patient);
        ivSerch  = findViewById(R.id.iv_serch);
        bt_search_add = findViewById(R.id.bt_search_add);
        rv_select_doctor = findViewById(R.id.rv_select_doctor);
        ll_main = findViewById(R.id.ll_main);
        autoFlowLayout = findViewById(R.id.id_flowlayout);
        tvChooseDepartment = findViewById(R.id.tv_choose_department);
        ivArrow = findViewById(R.id.iv_arrow);
        tvChooseHospital = findViewById(R.id.tv_choose_hospital);
        ivArrow2 = findViewById(R.id.iv_arrow2);
        tvChooseDoctor = findViewById(R.id.tv_choose_doctor);
        scrollHospital = findViewById(R.id.scroll_hospital);
        rvList = findViewById(R.id.rv_list);
        rvList2 =  (RecyclerView) findViewById(R.id.rv_list2);
        main_recyclerView = findViewById(R.id.main_recyclerView);
        more_recyclerView = findViewById(R.id.more_recyclerView);
        ll_department = findViewById(R.id.ll_department);
        ll_choose_doctor = findViewById(R.id.ll_choose_doctor);
        rv_doctor = findViewById(R.id.rv_doctor);

        //右下角提交按钮
        bt_submit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(type)){
                    if (notesList == null || notesList.size()==0) return;
                    // The live notesList instance is posted, so subscribers receive the same list
                    // object this screen edits.
                    EventBus.getDefault().post(notesList);
                    // finish is scheduled 500 ms later on this thread's looper. It does not wait
                    // for any response or for subscribers to act.
                    new Handler().postDelayed(() -> finish(),  500);
                }else if ("3".equals(type)){
                    //选择转诊,点击右下角“下一步”
                    if (selectDoctorBean == null) return;
                    EventBus.getDefault().post(selectDoctorBean);
                    new Handler().postDelayed(() -> finish(),  500);
                }else {
                    if (notesList == null || notesList.size()==0) return;
                    // Cleared first, so every tap sends exactly the doctors currently in
                    // notesList.
                    addDoctorItemList.clear();
                    for (int i = 0 ;i < notesList.size() ;i++){
                        AddDoctorItemListBean addDoctorItemListBean = new AddDoctorItemListBean();
                        addDoctorItemListBean.setDoctorId(notesList.get(i).getId());
                        addDoctorItemListBean.setYxAccid(notesList.get(i).getYxAccid());
                        addDoctorItemListBean.setYxToken(notesList.get(i).getYxToken());
                        addDoctorItemListBean.setDoctorName(notesList.get(i).getName());
                        addDoctorItemList.add(addDoctorItemListBean);
                    }
                    // NimCache.teamOrderNo is sent as the identity with an empty remark. The
                    // finish scheduled next runs whether or not the request has come back.
                    addDoctor(NimCache.teamOrderNo, addDoctorItemList,"");
                    new Handler().postDelayed(() -> finish(),  500);
                }
            }
        });

        // 顶部 医生搜索 输入框
        edPatient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing does nothing by itself, because a search starts only from the keyboard
                // action. Clearing the box restores the picker and rebuilds check states from
                // notesList.
                if (edPatient.getText().toString().trim().length()>0 ){

                }else {
                    // Returns from the search results panel to the three-step picker.
                    ll_main.setVisibility(View.VISIBLE);
                    ll_search_doctor.setVisibility(View.GONE);
                    // 清空输入框时清除转诊单选的医生
                    selectDoctorBean = null;
                    //转诊时如果院区列表为空,那么显示空布局
                    if(type.equals("3")){
                        // In transfer mode an empty referral hospital list means there is nothing
                        // to pick, so the empty view stays visible. In other modes it is hidden.
                        if (hospitalIdList.isEmpty()){
                            ll_empty.setVisibility(View.VISIBLE);
                        }else{
                            ll_empty.setVisibility(View.GONE);
                        }
                    }else{
                        ll_empty.setVisibility(View.GONE);
                    }
                    // 输入框清空时,先重置科室医生的选中状态
                    if (doctorData!=null && doctorData.size()>0){
                        // Every flag is reset first, so rows unticked while searching do not stay
                        // checked in the department list.
                        for (int i = 0 ;i < doctorData.size();i++) {
                            DeptDoctorListBean s = doctorData.get(i);
                            s.setSelect(false);  //手动设置
                            doctorData.set(i,s);
                        }
                    }

                    // 再按已选医生恢复选中状态
                    if (notesList.size() > 0 && doctorData!=null && doctorData.size()>0){
                        // Matches by id, comparing every loaded doctor against every chosen one.
                        // For example, doctorData ids [5, 7] and notesList ids [7] leave only 7
                        // checked.
                        for (int i = 0 ;i < doctorData.size();i++) {
                            DeptDoctorListBean s = doctorData.get(i);
                            for (int v = 0 ;v < notesList.size();v++){
                                DeptDoctorListBean a = notesList.get(v);
                                if (s.getId()==a.getId()){
                                    s.setSelect(true);
                                    doctorData.set(i,s);
                                }
                            }
                        }
                    }
                    // The beans were changed in place, so the adapter has to be told to redraw all
                    // of its rows.
                    chooseDoctorAdapter.notifyDataSetChanged();
                }
            }
        });
        // edittext键盘搜索
        edPatient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME "done" action starts a search. Returning false leaves the event
                // unconsumed in every path, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String searchKey = edPatient.getText().toString().trim();
                    // A blank or whitespace-only key is ignored, so the search panel is never
                    // shown for it.
                    if (TextUtils.isEmpty(searchKey)) return false;
                    if (type.equals("3")){
                        transferSearchDoctor(searchKey);
                    }else{
                        // The non-transfer search is scoped to the ids of every hospital loaded
                        // into either list.
                        searchDoctor(searchKey,hospitalIdList);
                    }
                }
                return false;
            }
        });

        // 右上角 添加会诊医生
        bt_search_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if ("1".equals(type)){
                    if (notesList == null || notesList.size()==0) return;
                    EventBus.getDefault().post(notesList);
                    new Handler().postDelayed(() -> finish(),  500);
                }else if ("3".equals(type)){
                    //选择转诊
                    if (selectDoctorBean == null) return;
                    EventBus.getDefault().post(selectDoctorBean);
                    new Handler().postDelayed(() -> finish(),  500);
                }else{
                    if (notesList == null || notesList.size()==0) return;
                    for (int i = 0 ;i < notesList.size() ;i++){
                        AddDoctorItemListBean addDoctorItemListBean = new AddDoctorItemListBean();
                        addDoctorItemListBean.setDoctorId(notesList.get(i).getId());
                        addDoctorItemListBean.setYxAccid(notesList.get(i).getYxAccid());
                        addDoctorItemListBean.setYxToken(notesList.get(i).getYxToken());
                        addDoctorItemListBean.setDoctorName(notesList.get(i).getName());
                        addDoctorItemList.add(addDoctorItemListBean);
                    }
                    addDoctor(NimCache.teamOrderNo, addDoctorItemList,"");

                    new Handler().postDelayed(() -> finish(),  500);
                }
            }
        });


        // Routes the three step tabs to onClick, which opens a step only when its data is present.
        setOnClickListener(tvChooseHospital,tvChooseDepartment, tvChooseDoctor);

        // Adapters are created and bound to empty lists before any request runs, because the
        // callbacks and listeners call them directly.
        initHospitalAdapter();
        initFirstDepartmentAdapter();
        initSecondDepartmentAdapter();
        initDoctorAdapter();

        // The screen always opens on the hospital step.
        setTvChooseHospital();

        initSearchDoctorAdapter();
        //自定义view 渲染顶部 已选中的医生
        if(!type.equals("3")){
            initAutoFlowLayout();
        }

    }

    /**
     * Draws one chip per doctor in notesList from item_notes2, showing the name. Tapping a chip
     * deselects that doctor everywhere.
     */
    private void initAutoFlowLayout(){
        tagAdapter = new CusTagAdapter<DeptDoctorListBean>(notesList) {
            @Override
            public View getView(FlowLayout parent, int position, DeptDoctorListBean notesBean) {
                View view = LayoutInflater.from(AddDoctorActivity.this).inflate(R.layout.item_notes2, null, false);
                TextView name = view.findViewById(R.id.tvName);
                name.setText(notesBean.getName());
                return view;
            }
        };
        // Tapping a chip clears the flag on any row with the same id in doctorData and in
        // searchDoctorList, then removes the chip's entry. notesList.get(position) is read before
        // the remove, so the ids are compared against the tapped doctor.
        autoFlowLayout.setOnTagClickListener((view, position, parent) -> {
            // 取消列表中对应医生的选中状态
            for (int i = 0 ;i < doctorData.size();i++) {
                if (doctorData.get(i).getId()== notesList.get(position).getId()){
                    //修改checked状态
                    doctorData.get(i).setSelect(false);
                    chooseDoctorAdapter.notifyDataSetChanged();
                }
            }
            for (int i = 0 ;i < searchDoctorList.size();i++) {
                if (searchDoctorList.get(i).getId()== notesList.get(position).getId()){
                    //修改checked状态
                    searchDoctorList.get(i).setSelect(false);
                    chooseSearchDoctorAdapter.notifyDataSetChanged();
                }
            }
            //删除原来选中的医生
            notesList.remove(position);
            if (notesList != null && notesList.size()>0){
                // Updates the submit button color from the new size of notesList.
                bt_submit_add.setTextColor(getResources().getColor(R.color.white));
            }else {
                bt_submit_add.setTextColor(getResources().getColor(R.color.white50));
            }
            // Redraws the chips from the now shorter notesList.
            tagAdapter.notifyDataChanged();
            return false;
        });

        autoFlowLayout.setAdapter(tagAdapter);
    }
    private void initSearchDoctorAdapter(){
        ((DefaultItemAnimator) rv_select_doctor.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rv_select_doctor.setLayoutManager(linearLayoutManager);
        // This is a second ChooseDoctorAdapter instance, separate from the department list's
        // adapter, bound to searchDoctorList.
        chooseSearchDoctorAdapter = new ChooseDoctorAdapter();
        chooseSearchDoctorAdapter.setAnimationEnable(true);
        chooseSearchDoctorAdapter.setHasStableIds(true);
        chooseSearchDoctorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Every row is visited. In multi-select only the tapped row changes; in
                // single-select the tapped row toggles and every other row is cleared.
                for (int i = 0; i < searchDoctorList.size(); i++) {
                    DeptDoctorListBean s = searchDoctorList.get(i);
                    if (!"3".equals(type)){  // 多选
                        if (i == position) {
                            if (s.isSelect()) {
                                //修改checked状态
                                s.setSelect(false);
                                for (int v = 0 ;v < notesList.size();v++){
                                    if (notesList.get(v).getId()==s.getId()){
                                        // Removes the first notesList entry with the tapped
                                        // doctor's id and stops, so at most one entry leaves per
                                        // tap.
                                        notesList.remove(notesList.get(v));
                                        break;
                                    }
                                }

                            } else {
                                s.setSelect(true);
                                // The search result bean itself is added to notesList, so later
                                // flag changes on it are seen by both the chip strip and this
                                // list.
                                notesList.add(s);
                            }
                            searchDoctorList.set(i, s);
                            // Chip strip and both action buttons are updated together, so the
                            // search panel and the main panel show the same selection count.
                            tagAdapter.notifyDataChanged();
                            if (notesList != null && notesList.size()>0){
                                bt_search_add.setTextColor(getResources().getColor(R.color.white));
                                bt_submit_add.setTextColor(getResources().getColor(R.color.white));
                            }else {
                                bt_search_add.setTextColor(getResources().getColor(R.color.white50));
                                bt_submit_add.setTextColor(getResources().getColor(R.color.white50));
                            }

                        }
                    }else{ //单选
                        // Single-select keeps at most one row checked. For example, with rows A
                        // and B: tap A and A is checked with selectDoctorBean = A; tap B and A is
                        // cleared, B is checked with selectDoctorBean = B; tap B again and nothing
                        // is checked and selectDoctorBean is null.
                        if (i == position) {
                            if (!s.isSelect()) {
                                //修改checked状态
                                s.setSelect(true);
                                bt_search_add.setTextColor(getResources().getColor(R.color.white));
                                selectDoctorBean = searchDoctorList.get(position);
                            } else {
                                s.setSelect(false);
                                selectDoctorBean = null;
                                bt_search_add.setTextColor(getResources().getColor(R.color.white50));
                            }
                        }else {
                            s.setSelect(false);
                        }
                        searchDoctorList.set(i, s);
                    }
                }
                // The same list is passed back to force a redraw after the flags changed.
                chooseSearchDoctorAdapter.setList(searchDoctorList);
            }
        });
        rv_select_doctor.setAdapter(chooseSearchDoctorAdapter);
    }

    //选择医生列表
    private void initDoctorAdapter() {
        ((DefaultItemAnimator) rv_doctor.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rv_doctor.setLayoutManager(linearLayoutManager);
        chooseDoctorAdapter = new ChooseDoctorAdapter();
        chooseDoctorAdapter.setAnimationEnable(true);
        chooseDoctorAdapter.setHasStableIds(true);

        chooseDoctorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                for (int i = 0; i < doctorData.size(); i++) {
                    DeptDoctorListBean s = doctorData.get(i);
                    if (!"3".equals(type)){  // 多选
                        if (i == position) {
                            if (s.isSelect()) {
                                //修改checked状态
                                s.setSelect(false);
                                // Removes the notesList entry whose id matches the tapped doctor,
                                // undoing the earlier add for that doctor.
                                for (int v = 0 ;v < notesList.size();v++){
                                    if (notesList.get(v).getId()==s.getId()){
                                        notesList.remove(v);

                                    }
                                }
                            } else {
                                s.setSelect(true);
                                // The department list bean is added itself, so unticking it here
                                // or from a chip changes the same object.
                                notesList.add(s);
                            }
                            if (notesList != null && notesList.size()>0){
                                bt_submit_add.setTextColor(getResources().getColor(R.color.white));
                            }else {
                                bt_submit_add.setTextColor(getResources().getColor(R.color.white50));
                            }
                            // Only reached outside transfer mode, where tagAdapter has been
                            // created.
                            tagAdapter.notifyDataChanged();
                        }
                    }else{ //单选
                        if (i == position) {
                            if (!s.isSelect()) {
                                //修改checked状态
                                s.setSelect(true);
                                bt_submit_add.setTextColor(getResources().getColor(R.color.white));
                                selectDoctorBean = doctorData.get(position);
                            } else {
                                s.setSelect(false);
                                selectDoctorBean = null;
                                bt_submit_add.setTextColor(getResources().getColor(R.color.white50));
                            }
                        }else {
                            s.setSelect(false);
                        }
                    }
                    // Written back for every row, including rows whose flag did not change.
                    doctorData.set(i, s);
                }
                chooseDoctorAdapter.setList(doctorData);
            }
        });
        rv_doctor.setAdapter(chooseDoctorAdapter);
        // Binds the initial empty doctorData. Later responses fill that same list before calling
        // setList again.
        chooseDoctorAdapter.setList(doctorData);
    }
    //第一层科室列表初始化,点击选择 第二层科室列表
    private void initFirstDepartmentAdapter() {
        ((DefaultItemAnimator) main_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        main_recyclerView.setLayoutManager(linearLayoutManager);
        firstDepartmentAdapter = new FirstDepartmentAdapter();
        firstDepartmentAdapter.setAnimationEnable(true);
        firstDepartmentAdapter.setHasStableIds(true);
        firstDepartmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Exactly one first-level row stays selected, namely the tapped one.
                for (int i = 0; i < mainData.size(); i++) {
                    HospitalDeptBean s = mainData.get(i);
                    if (i == position) {
                        s.setSelect(true);
                    } else {
                        s.setSelect(false);
                    }
                    mainData.set(i, s);
                }
                //同步更新第一层科室下标
                firstDeptIndex = position;
                firstDepartmentAdapter.setList(mainData);


                //点击全部科室,要显示全部  科室=全部科室
                if (position == 0){
                    // Choosing the blank first row shows the flattened list of all children, with
                    // every flag cleared so no stale second-level choice appears selected.
                    if (allMoreData!=null && allMoreData.size()>0){
                        for (int i = 0; i < allMoreData.size(); i++) {
                            HospitalDeptBean.ChildrenDTO s = allMoreData.get(i);
                            s.setSelect(false);
                            allMoreData.set(i, s);
                        }
                    }
                    //重置科室标题为“选择科室”
                    tvChooseDepartment.setText("选择科室");
                    secondDepartmentAdapter.setList(allMoreData);
                }else{
                    // Builds moreData as a fresh blank row plus the chosen department's children.
                    // For example, children [X, Y] give [blank, X, Y], and a department with null
                    // children gives just [blank].
                    HospitalDeptBean.ChildrenDTO dept = new HospitalDeptBean.ChildrenDTO();
                    moreData.clear();
                    moreData.add(dept);
                    if (mainData.get(firstDeptIndex).getChildren() != null)
                        moreData.addAll(mainData.get(firstDeptIndex).getChildren());
                    if (moreData!=null && moreData.size()>0){
                        for (int i = 0; i < moreData.size(); i++) {
                            HospitalDeptBean.ChildrenDTO s = moreData.get(i);
                            s.setSelect(false);
                            moreData.set(i, s);
                        }
                    }
                    //重置科室标题为“选择科室”
                    tvChooseDepartment.setText("选择科室");
                    secondDepartmentAdapter.setList(moreData);
                }

            }
        });
        main_recyclerView.setAdapter(firstDepartmentAdapter);
        firstDepartmentAdapter.setList(mainData);
    }

    //自定义科室和大内科 最内层科室list, 点击之后 请求 搜索医生
    private void initSecondDepartmentAdapter() {
        ((DefaultItemAnimator) more_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        more_recyclerView.setLayoutManager(linearLayoutManager);
        secondDepartmentAdapter = new SecondDepartmentAdapter();
        secondDepartmentAdapter.setAnimationEnable(true);
        secondDepartmentAdapter.setHasStableIds(true);
        secondDepartmentAdapter.setOnItemClickListener((adapter, view, index) -> {
            //每次选择科室,都请求一次医生列表;选“不限”时带上全部科室
            DeptIdList.clear();
            // When firstDeptIndex is 0 the second-level rows come from allMoreData; otherwise they
            // come from moreData.
            if (firstDeptIndex ==0) {

                for (int i = 0; i < allMoreData.size(); i++) {
                    HospitalDeptBean.ChildrenDTO s = allMoreData.get(i);
                    if (index ==0){
                        DeptIdList.add(s.getId());
                    }
                    if (i == index) {
                        s.setSelect(true);

                        String deptName = "";
                        // The tab shows the row's name, or the unrestricted label when the name is
                        // null or empty, as it is for a row created without one.
                        if(!TextUtils.isEmpty(s.getName())){
                            deptName =  s.getName();
                        }else {
                            deptName = "不限";
                        }
                        tvChooseDepartment.setText(deptName);
                        if (index !=0){
                            DeptIdList.add(s.getId());
                        }

                    } else {
                        s.setSelect(false);
                    }

                    allMoreData.set(i, s);
                }
                secondDepartmentAdapter.setList(allMoreData);
            }else{
                for (int i = 0; i < moreData.size(); i++) {
                    HospitalDeptBean.ChildrenDTO s = moreData.get(i);
                    if (index ==0){
                        DeptIdList.add(s.getId());
                    }
                    if (i == index) {
                        s.setSelect(true);

                        String deptName = "";
                        if(!TextUtils.isEmpty(s.getName())){
                            deptName =  s.getName();
                        }else {
                            deptName = "不限";
                        }
                        tvChooseDepartment.setText(deptName);
                        if (index !=0){
                            DeptIdList.add(s.getId());
                        }

                    } else {
                        s.setSelect(false);
                    }
                    moreData.set(i, s);
                }
                secondDepartmentAdapter.setList(moreData);
            }
            secondDeptIndex = index;

            //第三步：发起请求，搜索医生
            if (type.equals("3")){
                getTransferDeptDoctorListData(selectHospitalId ,DeptIdList);
            }else {
                getDeptDoctorListData(selectHospitalId ,DeptIdList);
            }

        });
        more_recyclerView.setAdapter(secondDepartmentAdapter);
        secondDepartmentAdapter.setList(moreData);
    }

    /**
     * Both hospital lists report no vertical scrolling of their own, so they lay out fully inside
     * scrollHospital and scroll with it.
     */
    private void initHospitalAdapter() {
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList.setLayoutManager(linearLayoutManager);
        mAdapter = new ChooseHospitalAdapter();
        mAdapter.setAnimationEnable(true);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull android.view.View view, int position) {
                // Rapid repeated taps are dropped so that only one department request starts.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                // Clears the second list's selection so only one hospital is marked across both
                // lists.
                for (int i = 0; i < data2.size(); i++) {
                    HospitalListBean s = data2.get(i);
                    s.setSelec(false);
                    data2.set(i, s);
                }
                mAdapter2.setList(data2);

                for (int i = 0; i < data.size(); i++) {
                    HospitalListBean s = data.get(i);
                    if (i == position) {
                        s.setSelec(true);
                        tvChooseHospital.setText(s.getHospitalName());
                        // Stored for the doctor query and for tab styling. Tapping another
                        // hospital replaces it.
                        selectHospitalId = s.getHospitalId()+"";
                    } else {
                        s.setSelec(false);
                    }
                    data.set(i, s);
                }
                mAdapter.setList(data);

                //发起请求，拿取院区科室
                if (type.equals("3")){
                    // Loads the tapped hospital's departments; the callback then switches to the
                    // department step.
                    getTransferHospitalDeptListData(data.get(position).getHospitalId()+"");
                }else{
                    getHospitalDeptListData(data.get(position).getHospitalId()+"");
                }
            }
        });
        rvList.setAdapter(mAdapter);

        ((DefaultItemAnimator) rvList2.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList2.setLayoutManager(linearLayoutManager2);
        mAdapter2 = new ChooseHospitalAdapter();
        mAdapter2.setAnimationEnable(true);
        mAdapter2.setHasStableIds(true);
        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                for (int i = 0; i < data.size(); i++) {
                    HospitalListBean s = data.get(i);
                    s.setSelec(false);
                    data.set(i, s);
                }
                mAdapter.setList(data);

                for (int i = 0; i < data2.size(); i++) {
                    HospitalListBean s = data2.get(i);
                    if (i == position) {
                        s.setSelec(true);
                        tvChooseHospital.setText(s.getHospitalName());
                        selectHospitalId = s.getHospitalId()+"";
                    } else {
                        s.setSelec(false);
                    }
                    data2.set(i, s);
                }
                mAdapter2.setList(data2);

                //发起请求，拿取院区科室
                getHospitalDeptListData(data2.get(position).getHospitalId()+"");
            }
        });
        rvList2.setAdapter(mAdapter2);

    }
    /**
     * The hospital tab always opens its step. The department tab opens only after a department
     * response has filled mainData, and the doctor tab only once doctorData has rows.
     */
    @Override
    public void onClick(View v) {
        if (v == tvChooseHospital){
            setTvChooseHospital();
        }else if (v == tvChooseDepartment){
            if (mainData!=null && mainData.size()>0){
                setTvChooseDepartment();
            }

        }else if (v == tvChooseDoctor){
            if (doctorData!=null && doctorData.size()>0){
                setTvChooseDoctor();
            }
        }
    }

    /**
     * 获取转诊院区列表接口
     */
    private void getTransferHospitalListData(){
        // Transfer mode hides the second hospital block and its title; all referral hospitals go
        // into the first list.
        ll_hospital.setVisibility(View.GONE);
        tv_hospital_title.setVisibility(View.GONE);
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new ReferralHospitalQueryApi().getData(transferType))
                .request(new HttpCallback<HttpData<ArrayList<HospitalListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<HospitalListBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // hospitalIdList is rebuilt from this response only, one id per
                            // hospital added to data.
                            hospitalIdList.clear();
                            if (data.getData() != null && data.getData().size() > 0) {
                                for (int i=0 ;i < data.getData().size() ;i++){
                                    AddDoctorActivity.this.data.add(data.getData().get(i));
                                    hospitalIdList.add(data.getData().get(i).getHospitalId());
                                }

                                // Hides the row dividers in the first list for the referral
                                // hospital list.
                                mAdapter.showLine = false;  // 去掉分割线
                                mAdapter.setList(AddDoctorActivity.this.data);
                            } else {
                                // With no referral hospitals, the empty view is shown in place of
                                // the lists.
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // When the server code is not the success code, the server's message
                            // is toasted and the lists are left unchanged.
                            ToastUtils.show(data.getMessage());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Failures show a toast with the exception message appended to the prefix
                        // text.
                        ToastUtils.show("请求失败" + e.getMessage());
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // The loading dialog opened before the request is dismissed here, after
                        // the success or failure handler has run.
                        dismissLoadingDialog();
                    }

                });
    }

    /**
     * 院区列表
     */
    private void getHospitalListData() {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new HospitalListApi().getData())
                .request(new HttpCallback<HttpData<ArrayList<HospitalListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<HospitalListBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            hospitalIdList.clear();
                            if (data.getData() != null && data.getData().size() > 0) {
                                for (int i=0 ;i < data.getData().size() ;i++){
                                    // Type 1 rows go to the first list and type 2 rows to the
                                    // second. Rows of any other type are skipped and do not enter
                                    // hospitalIdList, so they are outside the keyword search
                                    // scope.
                                    if (data.getData().get(i).getType() == 1){
                                        AddDoctorActivity.this.data.add(data.getData().get(i));
                                        hospitalIdList.add(data.getData().get(i).getHospitalId());
                                    }else if (data.getData().get(i).getType() == 2){
                                        data2.add(data.getData().get(i));
                                        hospitalIdList.add(data.getData().get(i).getHospitalId());
                                    }
                                }

                                mAdapter.setList(AddDoctorActivity.this.data);
                                mAdapter2.setList(data2);
                            }
                        }else{
                            ToastUtils.show(data.getMessage());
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
                        dismissLoadingDialog();

                    }
                });
    }

    //  根据hostpitalId拿取 院区科室列表
    private void getTransferHospitalDeptListData(String hostpitalId){
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new ReferralDeptQueryApi().getData(hostpitalId))
                .request(new HttpCallback<HttpData<ArrayList<HospitalDeptBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<HospitalDeptBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null){
                                // 装载第一层科室数据
                                mainData.clear();
                                // Blank first-level row, pre-selected so the list starts on the
                                // "all" choice.
                                HospitalDeptBean mainDept = new HospitalDeptBean();
                                mainDept.setSelect(true);
                                mainData.add(mainDept);
                                mainData.addAll(data.getData());
                                firstDepartmentAdapter.setList(mainData);

                                // Flattens children in order after a blank row. For example, D1
                                // with [a, b], D2 with none and D3 with [c] give [blank, a, b, c].
                                allMoreData.clear();
                                HospitalDeptBean.ChildrenDTO dept = new HospitalDeptBean.ChildrenDTO();
                                allMoreData.add(dept);
                                for (int i =0 ; i < data.getData().size();i++){
                                    if (data.getData().get(i).getChildren() ==null || data.getData().get(i).getChildren().size()==0) continue;
                                    for (int v = 0 ;v < data.getData().get(i).getChildren().size(); v++){
                                        allMoreData.add(data.getData().get(i).getChildren().get(v));
                                    }
                                }
                                // moreData holds the same bean instances as allMoreData, so a flag
                                // set through one list is seen in the other.
                                moreData.clear();
                                moreData.addAll(allMoreData);
                                secondDepartmentAdapter.setList(allMoreData);
                            }

                        }else{
                            ToastUtils.show(data.getMessage());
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
                        dismissLoadingDialog();
                        // Switching to the department step sits in onEnd, so it happens after both
                        // success and failure.
                        setTvChooseDepartment();
                    }
                });
    }

    //  根据hostpitalId拿取 院区科室列表
    private void getHospitalDeptListData(String hostpitalId){
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new HospitalDeptListApi().getData(hostpitalId))
                .request(new HttpCallback<HttpData<ArrayList<HospitalDeptBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<HospitalDeptBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null){
                                // 装载第一层科室数据
                                mainData.clear();
                                HospitalDeptBean mainDept = new HospitalDeptBean();
                                mainDept.setSelect(true);
                                mainData.add(mainDept);
                                mainData.addAll(data.getData());
                                firstDepartmentAdapter.setList(mainData);

                                allMoreData.clear();
                                HospitalDeptBean.ChildrenDTO dept = new HospitalDeptBean.ChildrenDTO();
                                allMoreData.add(dept);
                                for (int i =0 ; i < data.getData().size();i++){
                                    if (data.getData().get(i).getChildren() ==null || data.getData().get(i).getChildren().size()==0) continue;
                                    for (int v = 0 ;v < data.getData().get(i).getChildren().size(); v++){
                                        allMoreData.add(data.getData().get(i).getChildren().get(v));
                                    }
                                }
                                moreData.clear();
                                moreData.addAll(allMoreData);
                                secondDepartmentAdapter.setList(allMoreData);
                            }
                        }else{
                            ToastUtils.show(data.getMessage());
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
                        dismissLoadingDialog();
                        setTvChooseDepartment();
                    }
                });
    }
    //  发起请求，根据选择的 院区，科室，搜索医生
    private void getTransferDeptDoctorListData(String selectHospitalId ,List<Integer> deptidList){
        showLoadingDialog();
        MPHttp.post(mContext)
                .api(new ReferralDoctorQueryApi().getData(selectHospitalId ,deptidList))
                .request(new HttpCallback<HttpData<ArrayList<DeptDoctorListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<DeptDoctorListBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // Cleared before filling, so an empty or null response leaves no stale
                            // doctors and shows the empty view.
                            doctorData.clear();
                            if (data.getData() != null && data.getData().size() > 0) {
                                doctorData.addAll(data.getData());
                                // 过滤当前医生自己, 更新医生选中和取消选中状态
                                for (int i = 0 ;i < doctorData.size() ;i++){
                                    DeptDoctorListBean d = doctorData.get(i);
                                    // Ids are compared as strings because AppConstants.doctorId is
                                    // compared with d.getId() + "".
                                    if ((d.getId()+"").equals(AppConstants.doctorId)){
                                        doctorData.remove(i);
                                        i--;
                                    }else{
                                        // A doctor already in notesList comes back checked.
                                        for (int v = 0 ;v < notesList.size();v++){
                                            DeptDoctorListBean a = notesList.get(v);
                                            if ((d.getId()+"").equals(a.getId()+"")){
                                                d.setSelect(true);
                                                doctorData.set(i,d);
                                            }
                                        }
                                        // A stored transfer doctor id above zero pre-checks that
                                        // doctor and sets selectDoctorBean, so submit works
                                        // without another tap.
                                        if (AppConstants.selectTransferDoctorId > 0){
                                            if (AppConstants.selectTransferDoctorId == d.getId()){
                                                d.setSelect(true);
                                                doctorData.set(i,d);
                                                selectDoctorBean = doctorData.get(i);
                                                bt_submit_add.setTextColor(getResources().getColor(R.color.white));
                                            }
                                        }
                                        // 过滤不可选的医生
                                        for(int a = 0 ;a < AppConstants.filterDoctorId.size();a++){
                                            if ((d.getId()+"").equals(AppConstants.filterDoctorId.get(a))){
                                                doctorData.remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Shows the list and hides the empty view whenever the response
                                // had at least one doctor, even if filtering removed them all.
                                rv_doctor.setVisibility(View.VISIBLE);
                                ll_empty_doctor.setVisibility(View.GONE);
                                chooseDoctorAdapter.setList(doctorData);
                            } else {
                                rv_doctor.setVisibility(View.GONE);
                                ll_empty_doctor.setVisibility(View.VISIBLE);
                            }

                        }else{
                            ToastUtils.show(data.getMessage());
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
                        dismissLoadingDialog();
                        // Switching to the doctor step runs in onEnd, after success or failure
                        // alike.
                        setTvChooseDoctor();
                    }

                });
    }
    //  发起请求，根据选择的 院区，科室，搜索医生
    private void getDeptDoctorListData(String hospitalId ,List<Integer> deptidList){
        showLoadingDialog();
        MPHttp.post(mContext)
                .api(new DeptDoctorApi().getData(hospitalId ,deptidList))
                .request(new HttpCallback<HttpData<ArrayList<DeptDoctorListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<DeptDoctorListBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            doctorData.clear();
                            if (data.getData() != null && data.getData().size() > 0) {
                                doctorData.addAll(data.getData());
                                // 过滤当前医生自己, 更新医生选中和取消选中状态
                                for (int i = 0 ;i < doctorData.size() ;i++){
                                    DeptDoctorListBean d = doctorData.get(i);
                                    if ((d.getId()+"").equals(AppConstants.doctorId)){
                                        doctorData.remove(i);
                                        i--;
                                    }else{
                                        for (int v = 0 ;v < notesList.size();v++){
                                            DeptDoctorListBean a = notesList.get(v);
                                            if ((d.getId()+"").equals(a.getId()+"")){
                                                d.setSelect(true);
                                                doctorData.set(i,d);
                                            }
                                        }
                                        if (AppConstants.selectTransferDoctorId > 0){
                                            if (AppConstants.selectTransferDoctorId == d.getId()){
                                                d.setSelect(true);
                                                doctorData.set(i,d);
                                                selectDoctorBean = doctorData.get(i);
                                                bt_submit_add.setTextColor(getResources().getColor(R.color.white));
                                            }
                                        }
                                        // 过滤不可选的医生
                                        for(int a = 0 ;a < AppConstants.filterDoctorId.size();a++){
                                            if ((d.getId()+"").equals(AppConstants.filterDoctorId.get(a))){
                                                doctorData.remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                }
                                rv_doctor.setVisibility(View.VISIBLE);
                                ll_empty_doctor.setVisibility(View.GONE);
                                chooseDoctorAdapter.setList(doctorData);
                            } else {
                                rv_doctor.setVisibility(View.GONE);
                                ll_empty_doctor.setVisibility(View.VISIBLE);
                            }

                        }else{
                            ToastUtils.show(data.getMessage());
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
                        dismissLoadingDialog();
                        setTvChooseDoctor();
                    }

                });

    }
    //向会诊团队添加医生
    private void addDoctor(String identity , List<AddDoctorItemListBean> addDoctorItemList,String remark){
        showLoadingDialog();
        MPHttp.post(mContext)
                .api(new TeamAddDoctorApi().add(identity ,addDoctorItemList ,remark))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                ToastUtils.show("添加成功");
                            }
                        }else{
                            ToastUtils.show(data.getMessage());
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
                        dismissLoadingDialog();
                        // Switches to the doctor step after the request ends. The activity may
                        // already have been told to finish 500 ms after submit.
                        setTvChooseDoctor();
                    }

                });
    }

    /**
     * 搜索转诊医生
     */
private void transferSearchDoctor(String searchKey){
    showLoadingDialog();
    MPHttp.get(mContext)
            .api(new ReferralSearchDoctorApi().getData(searchKey ,transferType))
            .request(new HttpCallback<HttpData<ArrayList<DeptDoctorListBean>>>() {
                @Override
                public void onSucceed(HttpData<ArrayList<DeptDoctorListBean>> data) {
                    if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                        if (data.getData() != null ) {
                            searchDoctorList.clear();
                            searchDoctorList.addAll(data.getData());

                            // 过滤不可选的医生
                            for (int i = 0; i < searchDoctorList.size(); i++) {
                                for (int v = 0 ;v < AppConstants.filterDoctorId.size() ;v++){
                                    // The extra i < size check guards the read after earlier
                                    // removals have shortened the list.
                                    if (i<searchDoctorList.size() && ((searchDoctorList.get(i).getId()+"").equals(AppConstants.filterDoctorId.get(v)))){
                                        searchDoctorList.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }

                            // Marking runs only on the rows that survived filtering.
                            if (searchDoctorList.size()>0){
                                // 标记已选中的医生
                                // 多选
                                if(notesList.size()>0){
                                    for (int v =0; v < notesList.size() ;v++){
                                        for (int i = 0; i < searchDoctorList.size(); i++) {
                                            DeptDoctorListBean s = searchDoctorList.get(i);
                                            if ( notesList.get(v).getId()==s.getId()){
                                                s.setSelect(true);
                                                searchDoctorList.set(i, s);
                                            }
                                        }
                                    }
                                }
                                // 单选

                                if (AppConstants.selectTransferDoctorId > 0){
                                    for (int i = 0; i < searchDoctorList.size(); i++) {
                                        DeptDoctorListBean s = searchDoctorList.get(i);
                                        if (AppConstants.selectTransferDoctorId == s.getId()){
                                            s.setSelect(true);
                                            selectDoctorBean = searchDoctorList.get(i);
                                            searchDoctorList.set(i, s);
                                            bt_search_add.setTextColor(getResources().getColor(R.color.white));
                                        }
                                    }
                                }

                                // Shows the results panel and hides the empty view.
                                ll_empty.setVisibility(View.GONE);
                                rv_select_doctor.setVisibility(View.VISIBLE);
                                ll_search_doctor.setVisibility(View.VISIBLE);
                                // 使用adapter实现界面刷新 ,搜索到的 对应匹配医生 list
                                chooseSearchDoctorAdapter.setList(searchDoctorList);
                            }else{
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_select_doctor.setVisibility(View.GONE);
                                // The empty message quotes the current search text.
                                tv_dec2.setText("未找到\" "+ edPatient.getText().toString().trim()+" \"的相关医生");
                            }
                            // The picker panel is hidden whenever the response carried a list,
                            // including an empty one.
                            ll_main.setVisibility(View.GONE);
                        }
                    }else{
                        ToastUtils.show(data.getMessage());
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
                    dismissLoadingDialog();

                }
            });
}
    /**
     * Multi-select keyword search, sent as a POST scoped to hospitalIdList. Its result handling
     * matches transferSearchDoctor.
     */
    private void searchDoctor(String searchKey ,ArrayList<Integer> hospitalIdList){
        showLoadingDialog();
        MPHttp.post(mContext)
                .api(new SearchDoctorApi().getData(searchKey ,hospitalIdList))
                .request(new HttpCallback<HttpData<ArrayList<DeptDoctorListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<DeptDoctorListBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null ) {
                                searchDoctorList.clear();
                                searchDoctorList.addAll(data.getData());

                                // 过滤不可选的医生
                                for (int i = 0; i < searchDoctorList.size(); i++) {
                                    for (int v = 0 ;v < AppConstants.filterDoctorId.size() ;v++){
                                        if (i<searchDoctorList.size() && ((searchDoctorList.get(i).getId()+"").equals(AppConstants.filterDoctorId.get(v)))){
                                            searchDoctorList.remove(i);
                                            i--;
                                            break;
                                        }
                                    }
                                }

                                // Marks rows already in notesList, then any stored transfer
                                // doctor, before showing results.
                                if (searchDoctorList.size()>0){
                                    // 标记已选中的医生
                                    // 多选
                                    if(notesList.size()>0){
                                        for (int v =0; v < notesList.size() ;v++){
                                            for (int i = 0; i < searchDoctorList.size(); i++) {
                                                DeptDoctorListBean s = searchDoctorList.get(i);
                                                if ( notesList.get(v).getId()==s.getId()){
                                                    s.setSelect(true);
                                                    searchDoctorList.set(i, s);
                                                }
                                            }
                                        }
                                    }
                                    // 单选

                                    if (AppConstants.selectTransferDoctorId > 0){
                                        for (int i = 0; i < searchDoctorList.size(); i++) {
                                            DeptDoctorListBean s = searchDoctorList.get(i);
                                            if (AppConstants.selectTransferDoctorId == s.getId()){
                                                s.setSelect(true);
                                                selectDoctorBean = searchDoctorList.get(i);
                                                searchDoctorList.set(i, s);
                                                bt_search_add.setTextColor(getResources().getColor(R.color.white));
                                            }
                                        }
                                    }

                                    ll_empty.setVisibility(View.GONE);
                                    rv_select_doctor.setVisibility(View.VISIBLE);
                                    ll_search_doctor.setVisibility(View.VISIBLE);
                                    // 使用adapter实现界面刷新 ,搜索到的 对应匹配医生 list
                                    chooseSearchDoctorAdapter.setList(searchDoctorList);
                                }else{
                                    ll_empty.setVisibility(View.VISIBLE);
                                    rv_select_doctor.setVisibility(View.GONE);
                                    tv_dec2.setText("未找到\" "+ edPatient.getText().toString().trim()+" \"的相关医生");
                                }
                                // The picker panel is hidden whenever a result list arrived.
                                // Clearing the search box is what brings the picker back.
                                ll_main.setVisibility(View.GONE);
                            }
                        }else{
                            ToastUtils.show(data.getMessage());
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
                        dismissLoadingDialog();

                    }
                });

    }
}
