/*
 * Shows one order's electronic medical record and, while it is unsubmitted (type "1"), lets the
 * doctor write a diagnosis, attach disposal images and submit. Submitted records (type "2") are
 * shown read-only. initView builds three 4-column image grids, and initData calls getData, which
 * fills the patient fields and the grid lists from the server. On submit, upLoadOss uploads the
 * chosen images to OSS one at a time, each success callback starting the next upload, and then
 * hands the JSON payload to submitInquiry. getOssSts configures the OSS client and the shared
 * AppConstants dir, bucket and callback URL that upLoadOss reads. Leaving an unsubmitted record
 * caches its diagnosis and image paths in AppConstants by record id, and getData restores them.
 */
package com.alvovan.ih.ui.message.cases;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.OssImgBean;
import com.alvovan.ih.http.bean.OssStsBean;
import com.alvovan.ih.http.bean.PatientRecordsBean;
import com.alvovan.ih.http.bean.SubmitInquiryBean;
import com.alvovan.ih.http.request.GetOssStsApi;
import com.alvovan.ih.http.request.PatientRecordsApi;
import com.alvovan.ih.http.request.SubmitInquiryApi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.message.cases.adapter.PatientCasesAdapter;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.TimeUtils;
import com.alvovan.ih.widget.ImageLoader;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mposs.MPOSSManager;
import com.alvovan.mposs.MPOSSUploadCallBack;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述:电子病历 未提交和已提交
 */
public class PatientCasesActivity extends BaseActivity {

    /** 拍照请求返回码 */
    public static final int CAMERA_REQUEST_CODE = 1;

    /** 相册请求返回码 */
    public static final int RC_CHOOSE_PHOTO = 2;

    /**
     * Starts this screen; the "orderNo", "type" and "accId" keys must match the keys initView
     * reads back through getString.
     */
    public static void to(Context mContext, String patientId, String orderNo,
                          String type, String accId) {
        Intent it = new Intent(mContext, PatientCasesActivity.class);
        it.putExtra("userName", patientId);
        it.putExtra("orderNo", orderNo);
        it.putExtra("type", type);
        it.putExtra("accId", accId);
        mContext.startActivity(it);
    }


    private TextView tvCasesDoctor, tvCasesTime, tvCasesDepartment, tvCasesType, tvPatientId, tvPatientSex, tvPatientName;
    private TextView tvPatientDay;
    private RecyclerView rvList, rvList2, rvList3;
    private PatientCasesAdapter mAdapter, mAdapter2, mAdapter3;
    /**
     * The mData lists are what the adapters display. In unsubmitted mode mData2 ends with an empty
     * string that acts as the add-image tile, so its real images are its first size()-1 entries.
     */
    private List<String> mData = new ArrayList<>(), mData2 = new ArrayList<>();
    private List<String> mData3 = new ArrayList<>();
    /**
     * The mImgData lists hold the local paths of chosen images. They are the upload source, and
     * mImgData2 is also the preselected set handed to the image chooser.
     */
    private List<Object> mImgData = new ArrayList<>(), mImgData2 = new ArrayList<>();
    /*
     * 1是患者上传，2是医生上传
     * */
    private int selectImgType = 1;

    private ImageView iv_voice,iv_voice2;
    private RelativeLayout rl_bottom;
    private Button btSubmitases;
    private EditText ed_main,ed_main2;
    private TextView tv_no_text;
    /**
     * Upload parameters reused by every upLoadOss call; the same keys are put each time, so each
     * call overwrites the values left by the one before.
     */
    private Map body = new HashMap();
    private Map myBody = new HashMap();

    /**
     * CDN URLs returned by the upload callback, in upload order: ossData for patient images and
     * ossData2 for disposal images.
     */
    private List<String> ossData = new ArrayList<>();
    private List<String> ossData2 = new ArrayList<>();
    /**
     * URL lists used only as the image-viewer source for the read-only grids.
     */
    private List<Object> mImgDataObj = new ArrayList<>();
    private List<Object> mImgDataObj2 = new ArrayList<>();
    private List<Object> mImgDataObj3 = new ArrayList<>();

    /**
     * The index of the next image to upload in mImgData or mImgData2. It moves forward only after
     * a successful upload, so after a failure a new submit resumes at the failed image.
     */
    private int upLoadIndex = 0;
    private int upLoadIndex2 = 0;

    /*
     * upLoadType=1是患者上传，2是医生上传
     * 上传到oss上时候用
     * */
    private int upLoadType = 1;

    /*
     *type==1是未提交，2是已提交
     */
    private String type = "1";
    private String orderNo = "";
    private String info = "";
    private String accId = "";
    /**
     * The loaded record. It stays null until getData succeeds, and the submit and back-caching
     * paths check it before use.
     */
    private PatientRecordsBean bean;
    @Override
    protected int getLayout() {
        return R.layout.activity_patient_cases;
    }

    /**
     * Reads the extras, binds the views and builds the three grids: the patient's inquiry images,
     * the disposal images (editable while unsubmitted) and the prescription images. It then seeds
     * the add tile for unsubmitted records.
     */
    @Override
    protected void initView() {
        // Fetches the OSS credentials first, so the client is configured before the user can start
        // an upload.
        getOssSts();
        type = getString("type");
        orderNo = getString("orderNo");
        accId = getString("accId");

        tvPatientName = findViewById(R.id.tv_patient_name);
        tvPatientSex = findViewById(R.id.tv_patient_sex);
        tvPatientDay = findViewById(R.id.tv_patient_day);
        tvPatientId = findViewById(R.id.tv_patient_id);
        tvCasesType = findViewById(R.id.tv_cases_type);
        tvCasesDepartment = findViewById(R.id.tv_cases_department);
        tvCasesTime = findViewById(R.id.tv_cases_time);
        tvCasesDoctor = findViewById(R.id.tv_cases_doctor);

        iv_voice = findViewById(R.id.iv_voice);
        iv_voice2 = findViewById(R.id.iv_voice2);
        rl_bottom = findViewById(R.id.rl_bottom);
        ed_main = findViewById(R.id.ed_main);
        ed_main2 = findViewById(R.id.ed_main2);
        tv_no_text = findViewById(R.id.tv_no_text);

        // The illness description is always read-only here; only the diagnosis field can be
        // edited, and only while unsubmitted.
        ed_main.setFocusable(false);
        ed_main.setHint("");
        iv_voice.setVisibility(View.GONE);
        iv_voice2.setVisibility(View.GONE);
        // A submitted record hides the bottom bar and also locks the diagnosis field.
        if (type.equals("2")){
            rl_bottom.setVisibility(View.GONE);
            ed_main.setFocusable(false);
            ed_main2.setHint("");
            ed_main2.setFocusable(false);
        }else {
            getOssSts();
        }

        titleBar.setTitleMainText("电子病历");
        btSubmitases = findViewById(R.id.bt_submitases);
        setOnClickListener(btSubmitases);
        /*
         * 加载九宫格相关
         * */
        rvList = mContentView.findViewById(R.id.rv_list);
        rvList2 = mContentView.findViewById(R.id.rv_list2);
        rvList3 = mContentView.findViewById(R.id.rv_list3);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Four columns, with vertical scrolling turned off so the grid lays out its full height
        // inside the parent scroll instead of scrolling itself.
        GridLayoutManager gridManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList.setLayoutManager(gridManager);
        // Adds 4dp on every side of each cell, so neighbouring images end up 8dp apart.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置rv的边距，参考RecycleView.addItemDecoration
                outRect.bottom = SizeUtil.dp2px(4);
                outRect.top = SizeUtil.dp2px(4);
                outRect.left = SizeUtil.dp2px(4);
                outRect.right = SizeUtil.dp2px(4);
            }
        };
        rvList.addItemDecoration(itemDecoration);
        mAdapter = new PatientCasesAdapter();
        mAdapter.setAnimationEnable(true);
        mAdapter.setShowDeleteImg(false);
        mAdapter.addChildClickViewIds(R.id.iv_cases, R.id.iv_cases_delete);
        // Tapping an image opens a viewer over mImgDataObj. A delete removes the same position
        // from the adapter, mData and mImgData so the three stay index-aligned.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_cases) {
                new XPopup.Builder(mContext).asImageViewer(((ImageView) view), position, mImgDataObj
                        , true, true, -1, -1, -1
                        , true, Color.rgb(32, 36, 46), (popryView, position1) -> {
                },
                        new ImageLoader(), null).show();
            } else if (view.getId() == R.id.iv_cases_delete) {
                mAdapter.removeAt(position);
                mData.remove(position);
                mImgData.remove(position);
            }
        });
        rvList.setAdapter(mAdapter);
        rvList.setNestedScrollingEnabled(false);
        //第二行
        ((DefaultItemAnimator) rvList2.getItemAnimator()).setSupportsChangeAnimations(false);
        GridLayoutManager gridManager2 = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList2.setLayoutManager(gridManager2);
        RecyclerView.ItemDecoration itemDecoration2 = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置rv的边距，参考RecycleView.addItemDecoration
                outRect.bottom = SizeUtil.dp2px(4);
                outRect.top = SizeUtil.dp2px(4);
                outRect.left = SizeUtil.dp2px(4);
                outRect.right = SizeUtil.dp2px(4);
            }
        };
        rvList2.addItemDecoration(itemDecoration2);
        mAdapter2 = new PatientCasesAdapter();
        mAdapter2.setAnimationEnable(true);
        mAdapter2.addChildClickViewIds(R.id.iv_cases, R.id.iv_cases_delete);
        // In submitted mode every tap opens the viewer over the server URLs. Otherwise the last
        // position is the add tile, which sets selectImgType to 2 and opens the chooser; any other
        // position opens the viewer over mImgData2. Its indices match mData2 because the tile sits
        // at the end.
        mAdapter2.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_cases) {
                if (type.equals("2")) {
                    new XPopup.Builder(mContext).asImageViewer(((ImageView) view), position, mImgDataObj2
                            , true, true, -1, -1, -1
                            , true, Color.rgb(32, 36, 46), (popryView, position1) -> {
                    },
                            new ImageLoader(), null).show();
                } else {
                    if (position == mData2.size()-1){
                        selectImgType = 2;
                        chooseAlbum();
                    }else {
                        new XPopup.Builder(mContext).asImageViewer(((ImageView) view), position, mImgData2
                                , true, true, -1, -1, -1
                                , true, Color.rgb(32, 36, 46), (popryView, position1) -> {
                        },
                                new ImageLoader(), null).show();
                    }
                }
            } else if (view.getId() == R.id.iv_cases_delete) {
                // Removes from all three lists at once so that mData2 and mImgData2 keep the same
                // order for later taps.
                mAdapter2.removeAt(position);
                mData2.remove(position);
                mImgData2.remove(position);
            }

        });
        rvList2.setAdapter(mAdapter2);
        //第三行
        ((DefaultItemAnimator) rvList3.getItemAnimator()).setSupportsChangeAnimations(false);
        GridLayoutManager gridManager3 = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList3.setLayoutManager(gridManager3);

        RecyclerView.ItemDecoration itemDecoration3 = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置rv的边距，参考RecycleView.addItemDecoration
                outRect.bottom = SizeUtil.dp2px(4);
                outRect.top = SizeUtil.dp2px(4);
                outRect.left = SizeUtil.dp2px(4);
                outRect.right = SizeUtil.dp2px(4);
            }
        };
        rvList3.addItemDecoration(itemDecoration3);
        mAdapter3 = new PatientCasesAdapter();
        mAdapter3.setAnimationEnable(true);
        mAdapter3.setShowDeleteImg(false);
        // The prescription grid registers only the image view for clicks, so it can view images
        // but offers no delete.
        mAdapter3.addChildClickViewIds(R.id.iv_cases);
        mAdapter3.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_cases) {
                new XPopup.Builder(mContext).asImageViewer(((ImageView) view), position, mImgDataObj3
                        , true, true, -1, -1, -1
                        , true, Color.rgb(32, 36, 46), (popryView, position1) -> {
                },
                        new ImageLoader(), null).show();
            }
        });
        mAdapter3.setShowDeleteImg(false);
        rvList3.setAdapter(mAdapter3);
        rvList3.setNestedScrollingEnabled(false);

       // An unsubmitted record starts with mData2 = [""], which shows just the add tile.
       if (type.equals("1")){
           mData2.add("");
       }

        // A submitted record's disposal grid shows no delete icons.
        if (type.equals("2")){
            mAdapter2.setShowDeleteImg(false);
        }
        mAdapter.setShowDeleteImg(false);
        mAdapter.setList(mData);
        mAdapter2.setList(mData2);
    }
/*
* 提交电子病历
* */

    @Override
    public void onClick(View view) {
        // Rejects an empty diagnosis, and a record that never loaded, before asking for
        // confirmation.
        if (view == btSubmitases) {
            if (TextUtils.isEmpty(ed_main2.getText().toString())) {
                ToastUtils.show("诊断及处置意见不能为空");
                return;
            } else {
                if (bean == null) {
                    ToastUtils.show("病历信息加载失败，请重新进入");
                    return;
                }
                new SmallConfirmDialog.Builder(mContext).setTitle("温馨提示").setDec("电子病历提交后，不允许修改").setConfirm("确认")
                        .setListener(new SmallConfirmDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The loading dialog shown here is closed by submitInquiry's
                                // onEnd, or by upLoadOss when an upload fails or its callback body
                                // has no data.
                                showLoadingDialog();
                                /*
                                * 上传图片
                                * 图片上传完后调提交电子病历
                                * */
                                if (mImgData.size() <= 0) {
                                    if (upLoadIndex2 < mImgData2.size()) {
                                        upLoadType = 2;
                                        upLoadOss(mImgData2.get(upLoadIndex2).toString());
                                    } else {
                                        SubmitInquiryBean submitInquiryBean = new SubmitInquiryBean();
                                        submitInquiryBean.setId(bean.getId());
                                        submitInquiryBean.setOrderNo(bean.getOrderNo());
                                        // The patient account id comes from
                                        // NimCache.inquiryStatusBean for submitted records and
                                        // from the "accId" extra otherwise.
                                        if (type.equals("2")){
                                            submitInquiryBean.setPatientMdlAccId(NimCache.inquiryStatusBean.getYxAccId());
                                        }else {
                                            submitInquiryBean.setPatientMdlAccId(accId);
                                        }
                                        submitInquiryBean.setDiagnosis(ed_main2.getText().toString());
                                        submitInquiryBean.setIllnessDescription(ed_main.getText().toString());
                                        // The disposal URL list is set only when at least one
                                        // image was uploaded.
                                        if (!ossData2.isEmpty()) {
                                            submitInquiryBean.setDisposalAnnexList(ossData2);
                                        }
                                        String objectStr = new Gson().toJson(submitInquiryBean);
                                        Log.e("yunslog", "objectStr==" + objectStr);
                                        submitInquiry(objectStr);
                                    }
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) { }
                        }).show();
                }
        }
    }

    @Override
    protected void initData() {
      getData(orderNo);
    }

    /*
    * 获取初诊病历信息
    */
    private void getData(String orderNo) {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new PatientRecordsApi().getData(orderNo))
                .request(new HttpCallback<HttpData<PatientRecordsBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientRecordsBean> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (result.getData() != null) {
                                bean = result.getData();
                                // Restores the draft saved on back navigation. The cached list
                                // holds paths without the tile, so "" is appended again. For
                                // example, cached [a, b] becomes mData2 [a, b, ""].
                                if (!type.equals("2")){
                                    //从缓存中拿信息
                                      String cachedInfo = AppConstants.casesInfo.get(bean.getId() + "");
                                      if (!TextUtils.isEmpty(cachedInfo)){
                                        ed_main2.setText(cachedInfo);
                                    }
                                    List<String> imgData =AppConstants.casesImg.get(bean.getId()+"");
                                    if (imgData!=null&&imgData.size()>0){
                                        mData2.clear();
                                        for (int i = 0;i<imgData.size();i++){
                                            mData2.add(imgData.get(i));
                                            mImgData2.add(imgData.get(i));
                                        }
                                        mData2.add("");
                                        mAdapter2.setList(mData2);
                                    }
                                }
                                tvPatientName.setText(result.getData().getPatientMdlName());
                                tvPatientSex.setText(result.getData().getGender());
                                tvPatientDay.setText(result.getData().getBirthday());
                                tvPatientId.setText(result.getData().getMedicalCardNum());
                                tvCasesType.setText(result.getData().getBusinessTypeName());
                                tvCasesDepartment.setText(result.getData().getDeptName());
                                tvCasesTime.setText(result.getData().getStartClinicalTime());
                                tvCasesDoctor.setText(result.getData().getDoctorName());
                                /*
                                * 界面展示
                                * */
                                if (result.getData().getPrescriptionAnnexList()!=null&&result.getData().getPrescriptionAnnexList().size()>0){
                                    for (int i = 0;i<result.getData().getPrescriptionAnnexList().size();i++){
                                        mData3.add(result.getData().getPrescriptionAnnexList().get(i));
                                        mImgDataObj3.add(result.getData().getPrescriptionAnnexList().get(i));
                                    }
                                    tv_no_text.setVisibility(View.GONE);
                                    mAdapter3.setList(mData3);
                                }else {
                                    tv_no_text.setVisibility(View.VISIBLE);
                                }

                                // An empty description is shown as the placeholder "暂无", which is
                                // what the submit payload then carries as the illness description.
                                if (TextUtils.isEmpty(result.getData().getIllnessDescription())){
                                    ed_main.setText("暂无");
                                }else {
                                    ed_main.setText(result.getData().getIllnessDescription());
                                }
                                if (type.equals("2")){
                                    if (TextUtils.isEmpty(result.getData().getDiagnosis())){
                                        ed_main2.setText("暂无");
                                    }else {
                                        ed_main2.setText(result.getData().getDiagnosis());
                                    }
                                    // Submitted records never get an add tile, so mData2 holds
                                    // only the server URLs here.
                                    if (result.getData().getDisposalAnnexList()!=null&&result.getData().getDisposalAnnexList().size()>0){
                                        for (int i = 0;i<result.getData().getDisposalAnnexList().size();i++){
                                            mData2.add(result.getData().getDisposalAnnexList().get(i).getUrl());
                                            mImgDataObj2.add(result.getData().getDisposalAnnexList().get(i).getUrl());
                                        }
                                        mAdapter2.setList(mData2);
                                    }
                                }
                                /*
                                * 图片展示
                                * */
                                if (result.getData().getInquiryAnnexList()!=null&&result.getData().getInquiryAnnexList().size()>0){
                                    for (int i = 0;i<result.getData().getInquiryAnnexList().size();i++){
                                        mData.add(result.getData().getInquiryAnnexList().get(i).getUrl());
                                        mImgDataObj.add(result.getData().getInquiryAnnexList().get(i).getUrl());
                                    }
                                    mAdapter.setList(mData);
                                }
                            }
                        } else if (result.getCode() == 1001 || result.getCode() == 1003) {
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if(result.getCode()==1028){
                            EventBus.getDefault().post(new MainMsgBean());
                        }else {
                            ToastUtils.show(result.getMessage());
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

    /*
     * 图片选择相关
     * */
    private void chooseAlbum() {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCropRatio(1.0f) // 图片裁剪比例
                .setSingle(false)  //设置是否单选
                .setMaxSelectCount(9) // 图片的最大选择数量
                .setSelected((ArrayList) mImgData2) // 把已选的图片传入默认已选中
                .canPreview(true) // 是否可以预览图片
                .start(this, RC_CHOOSE_PHOTO); // 打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser returns its paths under "select_result".
        if (requestCode == RC_CHOOSE_PHOTO && data != null) {
            // Image paths 路径 List
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            // Patient images are appended. The trailing tile is dropped first, or the list is
            // cleared if the tile is its only entry, and then added back. For example, [a, ""]
            // plus [b] gives [a, b, ""].
            if (selectImgType == 1) {
                mImgData.addAll(images);
                if (mData.size() == 1) {
                    mData.clear();
                } else {
                    mData.remove(mData.size() - 1);
                }
                mData.addAll(images);
                mData.add("");
                mAdapter.setList(mData);
            } else {
                // Disposal images are replaced outright because the chooser returned the full
                // selection. Picking three images gives mData2 [p1, p2, p3, ""].
                mImgData2.clear();
                mImgData2.addAll(images);
                mData2.clear();
                mData2.addAll(images);
                mData2.add("");
                mAdapter2.setList(mData2);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && data != null) {
            // Image paths
            data.getStringArrayListExtra("select_result");
        }
    }

    /**
     * Posts the serialized record as a JSON body; on the success code it toasts and closes the
     * screen, otherwise it shows the server message.
     */
    private void submitInquiry(String info) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), info);
        MPHttp.post(mContext)
                .api(new SubmitInquiryApi().submitInquiry())
                .body(body)
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("提交成功");
                            finish();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Closes the loading dialog opened by the confirm step, whatever the outcome.
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });

    }
    /*
     * OSS上传文件
     * */
    private void upLoadOss(String fileName) {
        String imgUrl;
        // The object key is the STS directory, the current seconds, a dash and the local path.
        // With dir "img/", 1000 seconds and "/sdcard/a.jpg" the key is "img/1000-/sdcard/a.jpg".
        long curSec = TimeUtils.getCurSec();
        imgUrl = AppConstants.dir + curSec + "-" + fileName;
        // The ${...} placeholders in callbackBody are OSS callback variables, which the OSS server
        // fills in before calling callbackUrl. The x: entries in myBody are the custom variables
        // those placeholders refer to.
        body.put("callbackUrl", AppConstants.ossCallBackUrl);
        body.put("callbackBodyType", AppConstants.OSS_CALLBACK_BODY_TYPE);
        body.put("callbackBody", "{\"mimeType\":${mimeType},\"size\":${size},\"bucket\":${bucket},\"filename\":${object},\"etag\":${etag},\"clientId\":${x:clientId},\"userId\":${x:userId}}");
        myBody.put("x:clientId", "ih-doctor");
        myBody.put("x:userId", "12345678");
        MPOSSManager.getInstance().syncUpload(fileName, AppConstants.bucket, imgUrl, body, myBody, new MPOSSUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The callback server's reply is parsed for the CDN URL. A reply with no data
                // stops the chain and closes the dialog without submitting.
                String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                OssImgBean ossImgBean = new Gson().fromJson(serverCallbackReturnBody, OssImgBean.class);
                if (ossImgBean == null || ossImgBean.getData() == null) {
                    runOnUiThread(() -> dismissLoadingDialog());
                    return;
                }
                // The URL goes into the list matching upLoadType, and only that list's index
                // advances.
                if (upLoadType==1){
                    ossData.add(ossImgBean.getData().getCdnUrl());
                    upLoadIndex++;
                }else {
                    ossData2.add(ossImgBean.getData().getCdnUrl());
                    upLoadIndex2++;
                }
                // All patient images are uploaded before any disposal image, and the record is
                // submitted only after both lists are done.
                if (upLoadIndex < mImgData.size()) {
                    upLoadOss(mImgData.get(upLoadIndex).toString());
                } else {
                    if (mImgData2.size() > 0) {
                        if (upLoadIndex2 < mImgData2.size()) {
                            upLoadType = 2;
                            upLoadOss(mImgData2.get(upLoadIndex2).toString());
                        } else {
                            SubmitInquiryBean submitInquiryBean = new SubmitInquiryBean();
                            submitInquiryBean.setId(bean.getId());
                            submitInquiryBean.setOrderNo(bean.getOrderNo());
                            if (type.equals("2")){
                                submitInquiryBean.setPatientMdlAccId(NimCache.inquiryStatusBean.getYxAccId());
                            }else {
                                submitInquiryBean.setPatientMdlAccId(accId);
                            }
                            submitInquiryBean.setDiagnosis(ed_main2.getText().toString());
                            submitInquiryBean.setIllnessDescription(ed_main.getText().toString());
                            submitInquiryBean.setDisposalAnnexList(ossData2);
                            // The record's existing inquiry image URLs are appended after any
                            // newly uploaded patient URLs. For example, uploaded [u1] plus stored
                            // [r1, r2] gives [u1, r1, r2].
                            if (bean.getInquiryAnnexList()!=null&&bean.getInquiryAnnexList().size()>0){
                                for (int i = 0;i<bean.getInquiryAnnexList().size();i++){
                                    ossData.add(bean.getInquiryAnnexList().get(i).getUrl());
                                }
                                submitInquiryBean.setInquiryAnnexList(ossData);
                            }
                            String objectStr = new Gson().toJson(submitInquiryBean);
                            Log.e("yunslog", "objectStr==" + objectStr);
                            submitInquiry(objectStr);
                        }
                    } else {
                        // This branch runs when there are no disposal images and builds the same
                        // payload as the branch above.
                        SubmitInquiryBean submitInquiryBean = new SubmitInquiryBean();
                        submitInquiryBean.setId(bean.getId());
                        submitInquiryBean.setOrderNo(bean.getOrderNo());
                        if (type.equals("2")){
                            submitInquiryBean.setPatientMdlAccId(NimCache.inquiryStatusBean.getYxAccId());
                        }else {
                            submitInquiryBean.setPatientMdlAccId(accId);
                        }
                        submitInquiryBean.setDiagnosis(ed_main2.getText().toString());
                        submitInquiryBean.setIllnessDescription(ed_main.getText().toString());
                        submitInquiryBean.setDisposalAnnexList(ossData2);
                        if (bean.getInquiryAnnexList()!=null&&bean.getInquiryAnnexList().size()>0){
                            for (int i = 0;i<bean.getInquiryAnnexList().size();i++){
                                ossData.add(bean.getInquiryAnnexList().get(i).getUrl());
                            }
                            submitInquiryBean.setInquiryAnnexList(ossData);
                        }
                        String objectStr2 = new Gson().toJson(submitInquiryBean);
                        Log.e("yunslog", "objectStr2==" + objectStr2);
                        submitInquiry(objectStr2);
                    }
                }

            }

            // The failure message comes from the service exception, then from the client
            // exception, and is empty if both are null. Nothing further is uploaded until the user
            // submits again.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                String msg = serviceException != null ? serviceException.getMessage()
                        : (clientException != null ? clientException.getMessage() : "");
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Toast.makeText(mContext, "失败了==" + msg, Toast.LENGTH_LONG).show();
                });
            }
        });

    }
    /**
     * 获取oss token等信息
     */
    private void getOssSts() {
        MPHttp.get(mContext)
                .api(new GetOssStsApi().getData())
                .request(new HttpCallback<HttpData<OssStsBean>>() {
                    @Override
                    public void onSucceed(HttpData<OssStsBean> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE && result.getData() != null) {
                            MPOSSManager.getInstance().setOSSClient(mContext, result.getData().getAccessKeyId(),
                                    result.getData().getAccessKeySecret(), result.getData().getStsToken(), result.getData().getHost());
                            AppConstants.dir = result.getData().getDir();
                            AppConstants.bucket = result.getData().getBucket();
                            AppConstants.ossCallBackUrl = result.getData().getCallBackUrl();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // 未提交时缓存已填写的诊断和图片
        if (!type.equals("2") && bean != null){
            AppConstants.casesInfo.put(bean.getId()+"",ed_main2.getText().toString().trim());
            if (mData2.size()>0) mData2.remove(mData2.size() - 1);
            AppConstants.casesImg.put(bean.getId()+"",mData2);
        }
       super.onBackPressed();

    }

    @Override
    protected void setTitleBar() {
        titleBar.setOnLeftTextClickListener(view -> {
            if (!type.equals("2") && bean != null){
                AppConstants.casesInfo.put(bean.getId()+"",ed_main2.getText().toString().trim());
                if (mData2.size()>0) mData2.remove(mData2.size() - 1);
                AppConstants.casesImg.put(bean.getId()+"",mData2);
            }
            finish();
        });

    }
}
