/*
 * Shows the doctors taking part in the consultation identified by NimCache.teamOrderNo, lets the
 * user remove one or invite more, and offers a report popup from the title bar. Each onResume
 * starts two independent requests. getData fills the list and rebuilds AppConstants.filterDoctorId
 * from the returned ids. getOrderInfoData reads the current doctor's role, the consultation status
 * and the team status to decide whether the invite button stays and which adapter type is used.
 * Removing a doctor posts a one-item list and, on success, reloads the list after 500 ms. Inviting
 * leads to AddDoctorActivity or MDTTeamActivity, and coming back runs onResume again, so the list
 * is fetched anew.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AddDoctorItemListBean;
import com.alvovan.ih.http.bean.ParticipateDoctorBean;
import com.alvovan.ih.http.bean.RemoteConsultationDetailBean;
import com.alvovan.ih.http.request.DeleteDoctorApi;
import com.alvovan.ih.http.request.ParticipateDoctorApi;
import com.alvovan.ih.http.request.RemoteConsultationDetailApi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.AttendDoctorAdapter;
import com.alvovan.ih.widget.dialog.SelectDoctorDialog;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.ih.widget.popup.PopupReportArrow;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import razerdp.basepopup.BasePopupWindow;

/**
 * @description: 参与医生页面
 */
public class AttendDoctorActivity extends BaseActivity {


    private RelativeLayout rl_main;
    private RecyclerView rv_doctor;
    private Button bt_add_doctor;

    /**
     * Backs the adapter and is indexed by adapter position in the delete handler, so it must hold
     * the same items in the same order as the list passed to setList.
     */
    private ArrayList<ParticipateDoctorBean> data = new ArrayList();

    private AttendDoctorAdapter attendDoctorAdapter;

    /**
     * Filled by getOrderInfoData and 0 until that response arrives; the value 3 hides the invite
     * button and switches the adapter to type 1.
     */
    private int currentDoctorRoleType = 0;//当前登录医生的角色
    private int consultationStatus = 0; // 会诊状态
    /**
     * Only consulted when the role is not 3 and the status is neither 2 nor 3; then 0 hides the
     * invite button as well.
     */
    private int currentDoctorInTeamStatus = 0;  //当前登录医生在小组的状态

    /**
     * Starts the screen with no extras; the order number is read from NimCache.teamOrderNo, so
     * that must already be set.
     */
    public static void to(Context context) {
        Intent intent = new Intent(context, AttendDoctorActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_attend_doctor;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("参与医生");
        titleBar.setRightTextDrawable(R.drawable.tousu);
        // The right title-bar text opens the report popup, anchored on the end-gravity text view.
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShow(titleBar.getTextView(Gravity.END));
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Built lazily on the first toShow and reused afterwards, so its confirm callback is created
     * once.
     */
    private PopupReportArrow mPopup;

    private BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;

    private int tagGravity = Gravity.BOTTOM | Gravity.RIGHT;

    /**
     * Gravity and a transparent background are reapplied on every call before showing at v.
     * Confirming the report dialog only shows a success toast; no request is sent.
     */
    public void toShow(View v) {
        if (mPopup == null) {
            mPopup = new PopupReportArrow(v.getContext(), () -> {
                new SmallConfirmDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setDec("是否确认举报")
                        .setConfirm("确认")
                        .setListener(new SmallConfirmDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                ToastUtils.show("举报成功");
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        }).show();
            });
        }
        mPopup.setPopupGravity(gravityMode, tagGravity);
        mPopup.setBackground(getResources().getColor(R.color.transparent));
        mPopup.showPopupWindow(v);
    }

    @Override
    protected void initView() {
        // Clears any doctor selection left from an earlier visit before the add-doctor screens can
        // be opened from here.
        AppConstants.selectDoctorId.clear();
        rl_main = findViewById(R.id.rl_main);
        rv_doctor = findViewById(R.id.rv_doctor);
        bt_add_doctor = findViewById(R.id.bt_add_doctor);
        bt_add_doctor.setOnClickListener(view -> {

            new SelectDoctorDialog.Builder(this)
                    .setListener(new SelectDoctorDialog.OnListener() {
                        @Override
                        public void onDoctor() {
                            selectType = 0;
                            AddDoctorActivity.to(mContext, "2");
                        }

                        @Override
                        public void onTeam() {
                            selectType = 1;
                            // Type "2" makes MDTTeamActivity add the chosen team to this order on
                            // submit, and id -1 fails its id >= 0 check, so no team is
                            // preselected.
                            MDTTeamActivity.to(mContext, "2", -1);
                        }
                    }).show();
        });
        initDoctorAdapter();
    }


    int selectType = 0;


    /**
     * Both requests run on every resume, including the return from the invite screens, and they
     * may complete in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData(NimCache.teamOrderNo);
        getOrderInfoData(NimCache.teamOrderNo);
    }

    private void initDoctorAdapter() {

        // Turning off change animations stops rows from cross-fading each time setList refreshes
        // them.
        DefaultItemAnimator rvItemAnimator = (DefaultItemAnimator) rv_doctor.getItemAnimator();
        rvItemAnimator.setSupportsChangeAnimations(false);
        rv_doctor.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        attendDoctorAdapter = new AttendDoctorAdapter();
        attendDoctorAdapter.setAnimationEnable(true);
        attendDoctorAdapter.setHasStableIds(true);
        attendDoctorAdapter.addChildClickViewIds(R.id.iv_delete);
        // Builds a one-element list from the doctor at position i, copying its id, accid, token
        // and name, and sends it for the current order. This relies on data matching the adapter's
        // order.
        attendDoctorAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_delete) {
                List<AddDoctorItemListBean> list = new ArrayList<>();

                AddDoctorItemListBean bean = new AddDoctorItemListBean();
                bean.setDoctorId(data.get(i).getId());
                bean.setYxAccid(data.get(i).getYxAccid());
                bean.setYxToken(data.get(i).getYxToken());
                bean.setDoctorName(data.get(i).getName());
                list.add(bean);
                deleteDoctor(NimCache.teamOrderNo, list);

            }
        });
        rv_doctor.setAdapter(attendDoctorAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the ids collected by getData so they do not outlive this screen.
        AppConstants.filterDoctorId.clear();
    }

    /**
     * Shows the loading dialog and clears filterDoctorId before requesting, so after a failure the
     * set stays empty. A successful non-null response replaces data, hands it to the adapter and
     * adds each id to filterDoctorId as a string. If the logged-in doctor appears with role type
     * 3, the invite button is hidden and the adapter switches to type 1.
     */
    private void getData(String orderNo) {

        showLoadingDialog();
        AppConstants.filterDoctorId.clear();

        MPHttp.get(mContext)
                .api(new ParticipateDoctorApi().getData(orderNo))
                .request(new HttpCallback<HttpData<ArrayList<ParticipateDoctorBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<ParticipateDoctorBean>> data) {
                        // A non-success code shows the server message. A success with null data
                        // returns without touching the list, so the previous rows stay on screen.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() == null) {
                                return;
                            } else {
                                AttendDoctorActivity.this.data.clear();
                                AttendDoctorActivity.this.data.addAll(data.getData());
                                attendDoctorAdapter.setList(AttendDoctorActivity.this.data);
                                if (AttendDoctorActivity.this.data.size() > 0) {
                                    for (int i = 0; i < AttendDoctorActivity.this.data.size(); i++) {
                                        AppConstants.filterDoctorId.add("" + AttendDoctorActivity.this.data.get(i).getId());
                                        // Ids are compared as strings, e.g. id 42 becomes "42" and
                                        // must equal AppConstants.doctorId exactly.
                                        if (AppConstants.doctorId.equals("" + AttendDoctorActivity.this.data.get(i).getId()) &&
                                                AttendDoctorActivity.this.data.get(i).getCurrentDoctorRoleType() == 3) {
                                            //当前医生角色为3时，隐藏邀请医生按钮
                                            bt_add_doctor.setVisibility(View.GONE);
                                            attendDoctorAdapter.setType(1);
                                        }
                                    }
                                }
                            }
                        } else {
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
                        // onEnd follows both success and failure. rl_main is made visible only
                        // here, together with dismissing the loading dialog, 1000 ms later.
                        new Handler().postDelayed(() -> {
                            rl_main.setVisibility(View.VISIBLE);
                            dismissLoadingDialog();
                        }, 1000);
                    }
                });
    }


    /**
     * Posts the removal for the order. The loading dialog is dismissed in onEnd whatever the
     * outcome. Only a success with non-null data triggers the toast and the reload.
     */
    private void deleteDoctor(String orderNo, List<AddDoctorItemListBean> list) {

        showLoadingDialog();

        MPHttp.post(mContext)
                .api(new DeleteDoctorApi().deleteDoctor(orderNo, list))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() == null) {
                                return;
                            } else {

                                ToastUtils.show("删除成功");
                                // The reload starts 500 ms later and shows its own loading dialog
                                // again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //再次获取数据
                                        getData(NimCache.teamOrderNo);
                                    }
                                }, 500);
                            }
                        } else {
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
     * Runs without a loading dialog, and failures are silent. The checks go in this order: role 3,
     * then consultation status 2 or 3, then team status 0; any of these hides the invite button
     * and sets adapter type 1. Otherwise the button is shown, e.g. role 1, status 1, team status
     * 1. The visible branch never resets the adapter type, so once type 1 is set by either request
     * it stays for the life of the activity.
     */
    public void getOrderInfoData(String orderNo) {
        MPHttp.get(mContext)
                .api(new RemoteConsultationDetailApi().getData(orderNo))
                .request(new HttpCallback<HttpData<RemoteConsultationDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationDetailBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() == null) {
                                return;
                            } else {
                                currentDoctorRoleType = data.getData().getCurrentDoctorRoleType();
                                consultationStatus = data.getData().getConsultationStatus();
                                currentDoctorInTeamStatus = data.getData().getCurrentDoctorInTeamStatus();

                                if (currentDoctorRoleType == 3) {
                                    //当前医生角色为3时，隐藏邀请医生按钮
                                    bt_add_doctor.setVisibility(View.GONE);
                                    attendDoctorAdapter.setType(1);

                                } else {
                                    if (consultationStatus == 2 || consultationStatus == 3) {
                                        //会诊状态为2或3时，隐藏邀请医生按钮
                                        bt_add_doctor.setVisibility(View.GONE);
                                        attendDoctorAdapter.setType(1);
                                    } else {
                                        if (currentDoctorInTeamStatus == 0) {
                                            bt_add_doctor.setVisibility(View.GONE);
                                            attendDoctorAdapter.setType(1);
                                        } else {
                                            bt_add_doctor.setVisibility(View.VISIBLE);

                                        }
                                    }
                                }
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
}
