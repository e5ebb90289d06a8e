/*
 * Shows the patient groups in a list and lets the user either open a group for editing or move one
 * patient into the tapped group, depending on the launch type. Launch extras from to() are read in
 * initView, which wires the list adapter; onResume calls getData on every resume, which fetches
 * the groups and stores them in patientGroupBean. That stored bean is what the item-click handler
 * indexes by position, so clicks before the first successful load do nothing. The title bar's
 * right text opens a dialog whose confirm calls createGroup, and a successful create calls getData
 * again to refresh the list.
 */
package com.alvovan.ih.ui.patient.group;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.PatientGroupBean;
import com.alvovan.ih.http.bean.UpdateGroupBean;
import com.alvovan.ih.http.request.CreatePatientGroupApi;
import com.alvovan.ih.http.request.PatientGroupApi;
import com.alvovan.ih.http.request.UpdatePatientGroupApi;
import com.alvovan.ih.ui.patient.group.adapter.GroupListAdapter;
import com.alvovan.ih.widget.dialog.SmallEditConfirmDialog;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * type chooses the click behaviour ("1" opens the editor, anything else moves a patient), and the
 * patient and group ids identify the patient being moved.
 */
public class GroupListActivity extends BaseActivity {

    private String type = "";
    private int patientActId = 0;
    private int patientMdlId = 0;
    private int groupId = 0;
    private String patientId;
    private String patientName;
    private RecyclerView rvList;
    private GroupListAdapter mAdapter;
    private PatientGroupBean patientGroupBean;
    /**
     * Ensures only the first getData call shows the loading dialog, so refreshes on later resumes
     * update the list without a blocking spinner.
     */
    private boolean isFirst = true;

    /**
     * The extra keys must match the ones initView reads back; the patient fields are only used
     * when type is not "1".
     */
    public static void to(Context context, String type, int patientActId , int patientMdlId , int groupId,String patientId,String patientName){
        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("patientActId",patientActId);
        intent.putExtra("patientMdlId",patientMdlId);
        intent.putExtra("groupId",groupId);
        intent.putExtra("patientId",patientId);
        intent.putExtra("patientName",patientName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initView() {
        type = getString("type");
        patientActId = getInt("patientActId");
        patientMdlId = getInt("patientMdlId");
        patientId = getString("patientId");
        patientName = getString("patientName");
        groupId = getInt("groupId");
        rvList = mContentView.findViewById(R.id.rv_list);

        // 禁止item刷新时闪烁
        ((DefaultItemAnimator)rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager( new LinearLayoutManager(mContext));
        mAdapter = new GroupListAdapter();
        mAdapter.setAnimationEnable(true);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Editor mode passes only the clicked position, not a group id.
            if ("1".equals(type)) {
                EditorGroupActivity.to(mContext,position);
            } else {

                // Guards clicks made before getData has stored a response, since the position must
                // index patientGroupBean.
                if(patientGroupBean == null){
                    return;
                }
                UpdateGroupBean updateGroupBean = new UpdateGroupBean();
                // position lines up with getCurrentGroupVoList because getData hands that same
                // list to the adapter via setList.
                updateGroupBean.setGroupId(patientGroupBean.getCurrentGroupVoList().get(position).getGroupId());
                updateGroupBean.setNewGroupName(patientGroupBean.getCurrentGroupVoList().get(position).getGroupName());
                // The request targets the clicked group with its current name; operation type 1
                // and cons type 1 are fixed values sent on every move.
                updateGroupBean.setOperationType(1);
                ArrayList<UpdateGroupBean.OperationItemListDTO> list = new ArrayList<>();
                UpdateGroupBean.OperationItemListDTO dto = new UpdateGroupBean.OperationItemListDTO();
                // Old group is the one passed at launch, so the server moves the patient from
                // groupId to the clicked group.
                dto.setOldGroupId(groupId);
                dto.setPatientActId(patientActId);
                dto.setPatientMdlId(patientMdlId);
                dto.setConsType(1);
                dto.setPatientId(patientId);
                dto.setPatientName(patientName);
                list.add(dto);
                updateGroupBean.setOperationItemList(list);
                Gson gson = new Gson();
                // The payload is sent as a raw JSON body rather than form fields, which is why
                // addPatientToGroup builds a RequestBody.
                String json = gson.toJson(updateGroupBean);
                addPatientToGroup(json);
            }
        });
        rvList.setAdapter(mAdapter);
    }

    /**
     * Sends the dialog text unchanged; on success the loading dialog is shown before getData,
     * whose onEnd dismisses it.
     */
    final void createGroup(String groupName){
        MPHttp.post(mContext)
                .api(new CreatePatientGroupApi().createGroup(groupName))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("新建成功");
                            // isFirst is already false by now, so this explicit call is what shows
                            // a spinner for the refresh.
                            showLoadingDialog();
                            getData();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage() ,
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Every branch dismisses the loading dialog itself because this callback does not override
     * onEnd.
     */
    private void addPatientToGroup(String json){
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        showLoadingDialog();
        MPHttp.post(mContext)
                .api(new UpdatePatientGroupApi().update())
                .body(body)
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            dismissLoadingDialog();
                            ToastUtils.show("添加成功");
                            // Closing the screen returns to the caller once the patient has been
                            // moved.
                            finish();
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        dismissLoadingDialog();
                        Toast.makeText(mContext, "请求失败" + e.getMessage() ,
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void initData() {
    }

    // 请求数据
    private void getData(){

        if(isFirst){
            isFirst = false;
            showLoadingDialog();
        }
        MPHttp.get(mContext)
                .api(new PatientGroupApi().getData())
                .request(new HttpCallback<HttpData<PatientGroupBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientGroupBean> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if(result.getData() != null){
                                patientGroupBean = result.getData();
                                mAdapter.setList(patientGroupBean.getCurrentGroupVoList());
                            }
                        } else if(result.getCode() == 1001 || result.getCode() == 1003){
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if(result.getCode() == 1028){
                            EventBus.getDefault().post(new MainMsgBean());
                        }else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage() ,
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("分组管理");
        titleBar.setRightText("新建");
        titleBar.setRightTextColor(mContentView.getResources().getColor(R.color.FF00AE66));
        titleBar.setRightTextSize(14);
        titleBar.setOnRightTextClickListener(v -> {
            ToastUtils.show("新建");
        });

        // This second registration holds the dialog that lets the user name and create a new
        // group.
        titleBar.setOnRightTextClickListener(v ->{
            new SmallEditConfirmDialog.Builder(mContext)
                    .setTitle("新建分组")
                    .setEditTextHint("请输入分组名称")
                    .setListener(new SmallEditConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            createGroup(content);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新分组列表
        getData();
    }
}
