/*
 * Lets the user pick check items from a server list, filter them by project name, and then open a
 * requisition for the chosen ones. Ticked items go into the static selectData map, keyed by item
 * id as a string. SupplementInspectionActivity reads that same map. The launch extra "type"
 * decides where the button leads. With 0 it opens the supplement screen, which finishes the
 * request. Any other value builds a requisition of type 1 here and posts it as JSON. The list on
 * screen is either data or searchData, chosen by whether searchName is empty, and the click
 * handler indexes the same list.
 */
package com.alvovan.ih.ui.message.inspection;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.CreateRequisitionBean;
import com.alvovan.ih.http.bean.InspectionCheckBean;
import com.alvovan.ih.http.request.CreateRequisitionApi;
import com.alvovan.ih.http.request.InspectionCheckAllApi;
import com.alvovan.ih.manager.CacheActivity;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.message.inspection.adapter.InspectionListAdapter;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class InspectionActivity extends BaseActivity{

    /**
     * Every item loaded from the server; getData appends to it with addAll rather than replacing
     * it.
     */
    private List<InspectionCheckBean> data = new ArrayList<>();
    /**
     * Items from data whose project name contains the current query. They are the same bean
     * objects as in data, so a select flag set through either list shows in both.
     */
    private List<InspectionCheckBean> searchData = new ArrayList<>();
    /**
     * Shared with SupplementInspectionActivity, which builds its check list from it. Insertion
     * order is kept, so check entries follow the order in which items were ticked.
     */
    public static LinkedHashMap<String, InspectionCheckBean> selectData = new LinkedHashMap<>();
    private InspectionListAdapter mAdapter;

    private ClearEditText edPatient;
    private Button btInspection;
    private RecyclerView rvList;
    private LinearLayout llEmpty;
    private TextView tvEmptyDec;
    private TextView tvDec2;
    private ImageView tvEmpty;
    /**
     * Read from the launch extra and passed to InspectionCheckAllApi.getData. 0 routes the button
     * to the supplement screen, any other value posts the requisition directly, and 1 also
     * relabels the button.
     */
    private int type=0;
    private int pageNum =1;
    private int pageSize =50;
    protected static final int REQUEST_CODE_FINISH = 0;
    /**
     * Trimmed text of the search box. When empty, positions refer to data; otherwise they refer to
     * searchData.
     */
    private String searchName="";

    /**
     * Puts index under the "type" extra, which initView reads back into the type field.
     */
    public static void to(Context context,int index) {
        Intent intent = new Intent(context, InspectionActivity.class);
        intent.putExtra("type",index);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_inspection;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("选择项目");
    }

    @Override
    protected void initData() {
        // getData only starts an asynchronous request, so the clear below runs before any results
        // arrive. It drops picks left in the static map from an earlier visit.
        searchData.clear();
        if (type==1){
            btInspection.setText("开立申请单");
        }
        getData();
        selectData.clear();
    }

    @Override
    protected void initView() {
        // Registers this screen with CacheActivity, whose finishActivity is called by
        // SupplementInspectionActivity after a successful submit.
        CacheActivity.addActivity(this);
        type = getInt("type");
        edPatient = findViewById(R.id.ed_patient);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        btInspection = findViewById(R.id.bt_inspection);
        rvList = mContentView.findViewById(R.id.rv_list);
        llEmpty =  findViewById(R.id.ll_empty);
        tvEmpty =  findViewById(R.id.tv_empty);
        tvEmptyDec =  findViewById(R.id.tv_empty_dec);
        tvDec2 =  findViewById(R.id.tv_dec2);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new InspectionListAdapter();
        mAdapter.setAnimationEnable(true);
        mAdapter.addChildClickViewIds(R.id.iv_inspection_select);
        // position indexes whichever list the adapter currently shows. For example, with query
        // "常规" and searchData [A, B], tapping row 1 toggles B, not data.get(1). The tick icon is
        // redrawn directly on the tapped view rather than through the adapter.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId()==R.id.iv_inspection_select){
                if (searchName.equals("")){
                    if (!data.get(position).isSelect()){
                        // The key is the id as a string, so two items with the same id occupy one
                        // entry and the later put replaces the earlier.
                        selectData.put(""+data.get(position).getId(),data.get(position));
                        GlideManager.loadImg(R.drawable.button_check_pre,(ImageView) view);
                        data.get(position).setSelect(true);
                    }else{
                        selectData.remove(""+data.get(position).getId());
                        GlideManager.loadImg(R.drawable.button_check_nor,(ImageView) view);
                        data.get(position).setSelect(false);
                    }
                }else{
                    if (!searchData.get(position).isSelect()){
                        selectData.put(""+searchData.get(position).getId(),searchData.get(position));
                        GlideManager.loadImg(R.drawable.button_check_pre,(ImageView) view);
                        searchData.get(position).setSelect(true);
                    }else{
                        selectData.remove(""+searchData.get(position).getId());
                        GlideManager.loadImg(R.drawable.button_check_nor,(ImageView) view);
                        searchData.get(position).setSelect(false);
                    }
                }
                // The button is dimmed while nothing is selected; the click handler below also
                // ignores taps in that state.
                if (selectData.size()<=0){
                    btInspection.setTextColor(getResources().getColor(R.color.white50));
                }else{
                    btInspection.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Needs at least one selection. Type 0 leaves selectData in place for the next screen to
        // read.
        btInspection.setOnClickListener(v -> {
            if (selectData.size()>0){
                if (type==0){
                    SupplementInspectionActivity.to(mContext);
                }else{
                    CreateRequisitionBean createRequisitionBean = new CreateRequisitionBean();
                    // Patient and order fields come from NimCache.inquiryStatusBean, so a current
                    // inquiry must already be set there.
                    createRequisitionBean.setOrderNo(NimCache.inquiryStatusBean.getOrderNo());
                    createRequisitionBean.setPatientMdlId(""+ NimCache.inquiryStatusBean.getPatientMdlId());
                    createRequisitionBean.setPatientMdlAccId(NimCache.inquiryStatusBean.getYxAccId());
                    createRequisitionBean.setPatientName(NimCache.inquiryStatusBean.getPatientMdlName());
                    createRequisitionBean.setHospitalName(AppConstants.hospitalName);
                    // Requisition type 1 marks this direct request; the supplement screen sends 0
                    // instead.
                    createRequisitionBean.setRequisitionType(1);
                    ArrayList<CreateRequisitionBean.CheckListDTO> checkList = new ArrayList<>();
                    // Each selected item becomes one CheckListDTO, in the map's insertion order.
                    // The id and price are turned into strings by concatenation with "".
                    for (Object str :selectData.keySet()) {
                        String key =str.toString();
                        InspectionCheckBean inspectionCheckBean = selectData.get(key);
                        CreateRequisitionBean.CheckListDTO checkListDTO = new CreateRequisitionBean.CheckListDTO();
                        checkListDTO.setCheckAttention(inspectionCheckBean.getPrecautions());
                        checkListDTO.setDeptId(inspectionCheckBean.getDeptId());
                        checkListDTO.setDeptName(inspectionCheckBean.getDeptName());
                        checkListDTO.setItemId(""+inspectionCheckBean.getId());
                        checkListDTO.setItemName(inspectionCheckBean.getProjectName());
                        checkListDTO.setProjectDesc(inspectionCheckBean.getProjectDes());
                        checkListDTO.setProjectPrice(""+inspectionCheckBean.getProjectPrice());
                        checkList.add(checkListDTO);
                    }
                    createRequisitionBean.setCheckList(checkList);
                    Gson mGson = new Gson();
                    Log.e("yunslog","selectData======="+selectData.size());
                    String orderRequest = mGson.toJson(createRequisitionBean);
                    createRequisition(orderRequest);
                }
            }

        });
        rvList.setAdapter(mAdapter);
        edPatient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching uses String.contains on the project name, so it is case-sensitive and
                // looks for a substring. For example, names "血常规" and "尿常规" both match "常规", while
                // "肝" matches neither and shows the empty panel.
                String name = editable.toString().trim();
                searchName=name;
                if (name.equals("")){
                    llEmpty.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                    mAdapter.setList(data);
                }else{
                    searchData.clear();
                    // If data is still empty, for instance before loading ends, nothing on screen
                    // changes. getData re-applies the query once items arrive.
                    if (data.size()>0){
                        for (int i = 0; i <data.size() ; i++) {
                            if (data.get(i).getProjectName().contains(name)){
                                searchData.add(data.get(i));
                            }
                        }
                        if (searchData.size()>0){
                            llEmpty.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);
                            mAdapter.setList(searchData);
                        }else{
                            rvList.setVisibility(View.GONE);
                            GlideManager.loadImg(R.drawable.img_search,tvEmpty);
                            // Shows the untrimmed-free searchName inside the "not found" message.
                            tvDec2.setText("未找到\" "+searchName+" \"的相关项目");
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    //获取检查子项列表
    private void getData() {
        // The dialog is dismissed in onEnd, which covers both the success and failure paths.
        showLoadingDialog();
        MPHttp.get(mContext).api(new InspectionCheckAllApi().getData(type)).request(new HttpCallback<HttpData<ArrayList<InspectionCheckBean>>>() {
            @Override
            public void onSucceed(HttpData<ArrayList<InspectionCheckBean>> data) {
                // Only the success code loads items. Codes 1001 and 1003 show a re-login toast and
                // post a MainMsgBean, 1028 posts it without a toast, and any other code shows the
                // server message.
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    if (data.getData()!=null){
                        InspectionActivity.this.data.addAll(data.getData());
                        if (searchName.equals("")){
                            // Passes the shared data list itself to the adapter, so later adds to
                            // data are the same objects the adapter holds.
                            mAdapter.setList(InspectionActivity.this.data);
                        }else{
                            // Re-run the text watcher so the typed query filters the loaded list.
                            edPatient.setText(edPatient.getText());
                            // Setting the text puts the cursor at the start, so it is moved back
                            // to the end of the query.
                            edPatient.setSelection(edPatient.length());
                        }
                    }
                }else if (data.getCode()==1001||data.getCode()==1003){
                    ToastUtils.show("当前登录已失效，请重新登录");
                    EventBus.getDefault().post(new MainMsgBean());
                } else if (data.getCode()==1028){
                    EventBus.getDefault().post(new MainMsgBean());
                }else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                dismissLoadingDialog();
            }
        });
    }

    //开立申请单
    private void createRequisition(String str) {
        // Posts the JSON as an application/json body. On the success code this screen closes; any
        // other code shows the server message and leaves the selection in place for another try.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), str);
        MPHttp.post(mContext).api(new CreateRequisitionApi().createRequisition())
                .body(mRequestBody)
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> httpData) {
                        if (httpData.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("创建成功");
                            finish();
                        } else {
                            ToastUtils.show(httpData.getMessage());
                        }
                    }

                    // 请求失败
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

}
