/*
 * Shows one order's patient intake record: an illness description, a four-column grid of
 * attachment images that open in a full-screen viewer, and vitals and history fields. to() starts
 * the screen with an order number and a type, initView reads both back and wires the views and
 * grid, and initData picks the request from type. getData and getTeamData both parse into
 * PatientRecordsBean and fill the same views. They put attachment URLs into mImgData in the same
 * order as the grid items in mData, so a tapped grid position also indexes the viewer. Server
 * codes other than success show a toast, post a MainMsgBean on EventBus, or both.
 */
package com.alvovan.ih.ui.message.visits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.king.fileselector.R;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.PatientRecordsBean;
import com.alvovan.ih.http.request.PatientRecordsApi;
import com.alvovan.ih.http.request.RemoteConsultationInfoApi;
import com.alvovan.ih.ui.message.visits.adapter.VisitsInfoAdapter;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.ImageLoader;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VisitsInfoActivity extends BaseActivity {
    private TextView tvVisitsDec;
    private TextView patientWeight;
    private TextView patientNationName;
    private TextView patientMarriageTypeName;
    private TextView patientBloodTypeName;
    private TextView patientHeight;
    private TextView patientFertilityName;
    private TextView tvAllergicHistory;
    private TextView tvPresentHisTaking;
    private TextView tvPastHistory;
    private TextView tvFamilyHistory;
    private RecyclerView rvList;
    private VisitsInfoAdapter mAdapter;
    /**
     * Attachments shown in the grid, appended in server order so that index i here matches index i
     * in mImgData.
     */
    private List<PatientRecordsBean.InquiryAnnexListDTO> mData = new ArrayList<>();
    /**
     * Order number passed to both requests, empty until initView reads the extra.
     */
    private String orderNo = "";
    private TextView tv_title;
    /**
     * Attachment URLs held as plain Objects, the element type XPopup's image viewer takes, and
     * kept parallel to mData.
     */
    private List<Object> mImgData = new ArrayList<>();
    /**
     * Selects which record is loaded. initData calls equals on it, so it has to be set before
     * initData runs.
     */
    private String type;

    /**
     * Puts the two extras under the same keys that initView passes to getString, so renaming a key
     * in only one place leaves that field unset.
     */
    public static void to(Context context, String orderNo, String type) {
        Intent intent = new Intent(context, VisitsInfoActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return com.alvovan.ih.R.layout.activity_visits_info;
    }

    @Override
    protected void setTitleBar() {
        // The title starts blank and is set in initData once type is known.
        titleBar.setTitleMainText("");
    }

    @Override
    protected void initData() {
        // Only "1" selects the basic request, titled 基础信息 (basic information). Any other value,
        // not just "2", takes the consultation branch, titled 会诊信息 (consultation information).
        if (type.equals("1")) {
            titleBar.setTitleMainText("基础信息");
            getData(orderNo);
        } else {
            titleBar.setTitleMainText("会诊信息");
            getTeamData(orderNo);
        }

    }

    @Override
    protected void initView() {
        orderNo = getString("orderNo");
        type = getString("type");
        // This id resolves through the imported file selector R, while the other views use
        // com.alvovan.ih.R. Changing that import changes which id is looked up here.
        tv_title = findViewById(R.id.tv_title);
        tvVisitsDec = findViewById(com.alvovan.ih.R.id.tv_visits_dec);
        patientWeight = findViewById(com.alvovan.ih.R.id.patient_weight);
        patientNationName = findViewById(com.alvovan.ih.R.id.patient_nation_name);
        patientMarriageTypeName = findViewById(com.alvovan.ih.R.id.patient_marriage_type_name);
        patientBloodTypeName = findViewById(com.alvovan.ih.R.id.patient_blood_type_name);
        patientHeight = findViewById(com.alvovan.ih.R.id.patient_height);
        patientFertilityName = findViewById(com.alvovan.ih.R.id.patient_fertility_name);
        tvAllergicHistory = findViewById(com.alvovan.ih.R.id.tv_allergic_history);
        tvPresentHisTaking = findViewById(com.alvovan.ih.R.id.tv_present_his_taking);
        tvPastHistory = findViewById(com.alvovan.ih.R.id.tv_past_history);
        tvFamilyHistory = findViewById(com.alvovan.ih.R.id.tv_family_history);


        rvList = findViewById(com.alvovan.ih.R.id.rv_list);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Four attachments per row, so six attachments fill one row of four and a second row of
        // two.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                //列表本身不纵向滚动
                return false;
            }
        };
        rvList.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each side gets 4dp, so two neighbouring items sit 8dp apart while the grid's
                // outer edges get 4dp. SizeUtil converts the dp values to pixels.
                outRect.bottom = SizeUtil.dp2px(4);
                outRect.top = SizeUtil.dp2px(4);
                outRect.left = SizeUtil.dp2px(4);
                outRect.right = SizeUtil.dp2px(4);
            }
        };
        //设置item之间的间距
        rvList.addItemDecoration(itemDecoration);


        mAdapter = new VisitsInfoAdapter();
        mAdapter.setAnimationEnable(true);
        // Registering the image view id sends taps on it to the child-click listener below instead
        // of the row's item click.
        mAdapter.addChildClickViewIds(com.alvovan.ih.R.id.iv_visits);


        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The adapter position is used directly as the viewer's start index into mImgData.
            // This lines up only because both lists are filled from the same annex list in the
            // same order.
            if (view.getId() == com.alvovan.ih.R.id.iv_visits) {
                // Opens the viewer over all URLs, starting from the tapped ImageView, on a dark
                // rgb(32, 36, 46) background. The source-view update callback is empty, images
                // load through ImageLoader, and no long-press listener is given.
                new XPopup.Builder(mContext)
                        .asImageViewer((ImageView) view, position, mImgData, true, true, -1, -1, -1, true, Color.rgb(32, 36, 46), (popupView, position1) -> {

                        }, new ImageLoader(), null).show();

            }
        });


        rvList.setAdapter(mAdapter);
        // Nested scrolling is off for the grid, which already refuses vertical scrolls through its
        // layout manager.
        rvList.setNestedScrollingEnabled(false);

        // Only "2" changes this heading to 会诊诉求 (consultation request). For any other type the
        // layout's own text stays.
        if (type.equals("2")) {
            tv_title.setText("会诊诉求");
        }

    }


    /**
     * Loads the basic patient record for one order and fills every view. The loading dialog shown
     * here stays up until onEnd.
     */
    private void getData(String orderNo) {
        showLoadingDialog();


        MPHttp.get(mContext)
                .api(new PatientRecordsApi().getData(orderNo))

                .request(new HttpCallback<HttpData<PatientRecordsBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientRecordsBean> result) {
                        // A completed call can still carry a failure code. Only HTTP_SUCCESS_CODE
                        // with non-null data fills the views, and a success with null data leaves
                        // them untouched.
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (result.getData() != null) {
                                String mainText;
                                // TextUtils.isEmpty covers both null and "", so either case shows
                                // 暂无 (none).
                                if (!TextUtils.isEmpty(result.getData().getIllnessDescription())) {
                                    mainText = result.getData().getIllnessDescription();
                                } else {
                                    mainText = "暂无";
                                }
                                // Copies each annex URL in list order. A null or empty list adds
                                // nothing, and the grid stays empty.
                                if (result.getData().getInquiryAnnexList() != null && result.getData().getInquiryAnnexList().size() > 0) {
                                    for (int i = 0; i < result.getData().getInquiryAnnexList().size(); i++) {
                                        mImgData.add(result.getData().getInquiryAnnexList().get(i).getUrl());
                                    }
                                }
                                tvVisitsDec.setText(mainText);
                                // This appends rather than replaces, so mData and mImgData grow in
                                // step before setList hands mData to the adapter.
                                if (result.getData().getInquiryAnnexList() != null) {
                                    mData.addAll(result.getData().getInquiryAnnexList());
                                }
                                mAdapter.setList(mData);
                                // The kg suffix is added only when weight is present: "62" shows
                                // as 62kg, while null or "" shows 暂无.
                                if (TextUtils.isEmpty(result.getData().getPatientWeight())) {
                                    patientWeight.setText("暂无");
                                } else {
                                    patientWeight.setText(result.getData().getPatientWeight() + "kg");
                                }
                                patientNationName.setText(StringUtils.checkEmptyToAdd(result.getData().getNationName()));
                                patientMarriageTypeName.setText(StringUtils.checkEmptyToAdd(result.getData().getMarriageTypeName()));
                                // Height follows the same rule with cm, so "170" shows as 170cm.
                                if (TextUtils.isEmpty(result.getData().getPatientHeight())) {
                                    patientHeight.setText("暂无");
                                } else {
                                    patientHeight.setText(result.getData().getPatientHeight() + "cm");
                                }

                                // Short attribute fields go through checkEmptyToAdd, and the four
                                // free-text histories below go through checkEmptyToAdd2.
                                patientBloodTypeName.setText(StringUtils.checkEmptyToAdd(result.getData().getBloodTypeName()));
                                patientFertilityName.setText(StringUtils.checkEmptyToAdd(result.getData().getFertilityName()));
                                tvAllergicHistory.setText(StringUtils.checkEmptyToAdd2(result.getData().getAllergicHistory()));
                                tvPresentHisTaking.setText(StringUtils.checkEmptyToAdd2(result.getData().getPresentHisTaking()));
                                tvPastHistory.setText(StringUtils.checkEmptyToAdd2(result.getData().getPastHistory()));
                                tvFamilyHistory.setText(StringUtils.checkEmptyToAdd2(result.getData().getFamilyHistory()));


                            }

                        } else if (result.getCode() == 1001 || result.getCode() == 1003) {
                            // Codes 1001 and 1003 show 当前登录已失效，请重新登录 (login has expired, please
                            // log in again) and post a MainMsgBean on the default EventBus.
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (result.getCode() == 1028) {
                            // Code 1028 posts the same event with no toast.
                            EventBus.getDefault().post(new MainMsgBean());
                        } else {
                            // Any other code shows the server's own message text.
                            ToastUtils.show(result.getMessage());
                        }

                    }


                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure it shows 请求失败 (request failed) followed by the exception
                        // message. The dialog is closed in onEnd, not here.
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Closes the dialog opened at the start of getData. onSucceed and onFail
                        // do not close it themselves.
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Same flow as getData but against RemoteConsultationInfoApi, parsed into the same
     * PatientRecordsBean and filling the views by the same rules. A change to field handling in
     * one method needs the same change in the other.
     */
    private void getTeamData(String orderNo) {
        showLoadingDialog();


        MPHttp.get(mContext)
                .api(new RemoteConsultationInfoApi().getData(orderNo))

                .request(new HttpCallback<HttpData<PatientRecordsBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientRecordsBean> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (result.getData() != null) {
                                String mainText;
                                if (!TextUtils.isEmpty(result.getData().getIllnessDescription())) {
                                    mainText = result.getData().getIllnessDescription();
                                } else {
                                    mainText = "暂无";
                                }
                                // URLs and grid items again come from the same list in the same
                                // order, which keeps viewer indices aligned with grid positions.
                                if (result.getData().getInquiryAnnexList() != null && result.getData().getInquiryAnnexList().size() > 0) {
                                    for (int i = 0; i < result.getData().getInquiryAnnexList().size(); i++) {
                                        mImgData.add(result.getData().getInquiryAnnexList().get(i).getUrl());
                                    }
                                }
                                tvVisitsDec.setText(mainText);
                                if (result.getData().getInquiryAnnexList() != null) {
                                    mData.addAll(result.getData().getInquiryAnnexList());
                                }
                                mAdapter.setList(mData);

                                // Weight and height get the same kg and cm suffix rules as in
                                // getData.
                                if (TextUtils.isEmpty(result.getData().getPatientWeight())) {
                                    patientWeight.setText("暂无");
                                } else {
                                    patientWeight.setText(result.getData().getPatientWeight() + "kg");
                                }
                                patientNationName.setText(StringUtils.checkEmptyToAdd(result.getData().getNationName()));
                                patientMarriageTypeName.setText(StringUtils.checkEmptyToAdd(result.getData().getMarriageTypeName()));
                                if (TextUtils.isEmpty(result.getData().getPatientHeight())) {
                                    patientHeight.setText("暂无");
                                } else {
                                    patientHeight.setText(result.getData().getPatientHeight() + "cm");
                                }

                                patientBloodTypeName.setText(StringUtils.checkEmptyToAdd(result.getData().getBloodTypeName()));
                                patientFertilityName.setText(StringUtils.checkEmptyToAdd(result.getData().getFertilityName()));
                                tvAllergicHistory.setText(StringUtils.checkEmptyToAdd2(result.getData().getAllergicHistory()));
                                tvPresentHisTaking.setText(StringUtils.checkEmptyToAdd2(result.getData().getPresentHisTaking()));
                                tvPastHistory.setText(StringUtils.checkEmptyToAdd2(result.getData().getPastHistory()));
                                tvFamilyHistory.setText(StringUtils.checkEmptyToAdd2(result.getData().getFamilyHistory()));


                            }

                        } else if (result.getCode() == 1001 || result.getCode() == 1003) {
                            // Session codes are handled exactly as in getData: 1001 and 1003 show
                            // the toast and post, and 1028 only posts.
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (result.getCode() == 1028) {
                            EventBus.getDefault().post(new MainMsgBean());
                        } else {
                            ToastUtils.show(result.getMessage());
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
                        // Closes the dialog shown at the start of getTeamData.
                        dismissLoadingDialog();
                    }
                });
    }

}
