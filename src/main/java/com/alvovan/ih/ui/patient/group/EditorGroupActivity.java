/*
 * Edits one patient group, chosen by its index in the group list the server returns. Each onResume
 * refetches every group, picks the entry at position, and stores it in a public static field that
 * the rename, group-delete and patient-delete handlers read. Renaming through the keyboard action
 * and removing a patient both POST a Gson-serialized UpdateGroupBean to the same update endpoint
 * and differ only in the item fields. Deleting the group posts its id and finishes the activity on
 * success. A pair of buttons switches between normal mode (add and delete icons) and delete mode
 * (per-row delete buttons and a taller header). A group named 默认分组 gets no bottom delete bar, no
 * name counter and a name field that cannot take focus.
 */
package com.alvovan.ih.ui.patient.group;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.alvovan.ih.http.request.DeletePatientGroupApi;
import com.alvovan.ih.http.request.PatientGroupApi;
import com.alvovan.ih.http.request.UpdatePatientGroupApi;
import com.alvovan.ih.ui.patient.group.adapter.GroupPatientAdapter;
import com.alvovan.ih.ui.patient.tag.AddPatientActivity;
import com.alvovan.ih.ui.patient.tag.bean.TagPatientBean;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class EditorGroupActivity extends BaseActivity {


    private TextView tvTagDeleteComplete;
    private RecyclerView rvList;
    private GroupPatientAdapter mAdapter;
    private List<TagPatientBean> data = new ArrayList<>();
    private ImageView ivTagAdd;
    private ImageView ivTagDelete;
    private RelativeLayout rlBottom;
    private EditText edTagName;
    private TextView tvTagNum;
    private TextView tvPatientNum;
    /**
     * Index into getCurrentGroupVoList() taken from the launch intent; it must be in range for the
     * list returned on every refresh, or get() throws.
     */
    private int position;
    /**
     * True only until the first fetch, so returning to this screen refreshes without a loading
     * dialog.
     */
    private boolean isFirst = true;
    private RelativeLayout rlTop;
    private TextView tvShowGroupInfo;
    /**
     * Null until the first successful fetch; the rename and group-delete paths return early while
     * it is null.
     */
    public static PatientGroupBean.CurrentGroupVoListDTO patientGroupBean;

    /**
     * Launch entry point; the position extra is read back by getInt in initView.
     */
    public static void to(Context context, int position) {
        Intent intent = new Intent(context, EditorGroupActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_editor_group;
    }

    @Override
    protected void initView() {
        // Keeps the soft keyboard closed on entry even though the screen holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        position = getInt("position");
        tvTagDeleteComplete = findViewById(R.id.tv_tag_delete_complete);
        tvShowGroupInfo = findViewById(R.id.tv_show_group_info);
        rlTop = findViewById(R.id.rl_top);
        rlBottom = findViewById(R.id.rl_bottom);
        edTagName = findViewById(R.id.ed_tag_name);
        tvTagNum = findViewById(R.id.tv_tag_num);
        tvPatientNum = findViewById(R.id.tv_patient_num);
        ivTagAdd = findViewById(R.id.iv_tag_add);
        ivTagDelete = findViewById(R.id.iv_tag_delete);
        ivTagAdd.setOnClickListener(v -> AddPatientActivity.to(mContext, 1));
        // Enters delete mode. The icons that open this mode are hidden while it lasts, so this
        // handler and the completion handler can only alternate, and each flips the adapter flag
        // with !getType(). The header grows from dp_44 to dp_62 to fit the group-info text.
        ivTagDelete.setOnClickListener(v -> {
            ivTagAdd.setVisibility(View.GONE);
            ivTagDelete.setVisibility(View.GONE);
            tvTagDeleteComplete.setVisibility(View.VISIBLE);
            mAdapter.showDelete(!mAdapter.getType());
            tvShowGroupInfo.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = rlTop.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.dp_62);
            rlTop.setLayoutParams(params);
        });
        tvTagDeleteComplete.setOnClickListener(v -> {
            ivTagAdd.setVisibility(View.VISIBLE);
            ivTagDelete.setVisibility(View.VISIBLE);
            tvTagDeleteComplete.setVisibility(View.GONE);
            mAdapter.showDelete(!mAdapter.getType());
            tvShowGroupInfo.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = rlTop.getLayoutParams();

            params.height = (int) getResources().getDimension(R.dimen.dp_44);

            rlTop.setLayoutParams(params);

            // If every patient was removed while in delete mode, the delete icon stays INVISIBLE
            // (layout space kept), since there is nothing left to delete.
            if (mAdapter.getData().size() == 0) {
                ivTagDelete.setVisibility(View.INVISIBLE);
            }
        });
        // Tapping the bottom bar asks for confirmation, and the group is deleted only from
        // onConfirm.
        rlBottom.setOnClickListener(v -> {
            //弹出删除对话框
            new SmallConfirmDialog.Builder(mContext)
                    .setTitle("确定删除该分组？")
                    .setDec("")
                    .setListener(new SmallConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            if (patientGroupBean == null) return;
                            deleteGroup(patientGroupBean.getGroupId() + "");
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();

        });
        rvList = findViewById(R.id.recycler_view);


        // An editor action (other than a key-up event) sends a rename. It uses operationType 0 and
        // a single item whose ids are all 0 with consType 1.
        edTagName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter delivers both a down and an up event, so this filter sends a
                // single rename. Returning false leaves the action unconsumed, so the default
                // editor handling still runs.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (patientGroupBean == null) {
                    return false;
                }
                UpdateGroupBean updateGroupBean = new UpdateGroupBean();
                updateGroupBean.setGroupId(patientGroupBean.getGroupId());
                // The name is sent untrimmed, while the counter below counts trimmed characters.
                updateGroupBean.setNewGroupName(v.getText().toString());
                updateGroupBean.setOperationType(0);
                List<UpdateGroupBean.OperationItemListDTO> operationItemList = new ArrayList<>();
                UpdateGroupBean.OperationItemListDTO itemListDTO = new UpdateGroupBean.OperationItemListDTO();
                itemListDTO.setOldGroupId(0);
                itemListDTO.setPatientActId(0);
                itemListDTO.setPatientMdlId(0);
                itemListDTO.setConsType(1);
                operationItemList.add(itemListDTO);
                updateGroupBean.setOperationItemList(operationItemList);
                String json = new Gson().toJson(updateGroupBean);
                updateGroup(json);
                return false;
            }
        });

        edTagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // Shows the trimmed length against 12, e.g. "  ab " gives "2/12"; nothing here
                // stops input beyond 12.
                tvTagNum.setText(str.length() + "/12");
            }
        });

        //解决刷新notifyItemChanged产生的闪烁问题
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置RecyclerView 布局
        rvList.setLayoutManager(new LinearLayoutManager(this));
        //设置RecyclerView Adapter
        mAdapter = new GroupPatientAdapter();
        // Set before setAdapter, because RecyclerView rejects the change once an adapter has
        // observers.
        mAdapter.setHasStableIds(true);
        mAdapter.addChildClickViewIds(R.id.iv_delete_patient);
        // Removes a patient from the group. The request keeps the current group id and name and
        // copies the tapped row's group, act, mdl and patient ids. The row is removed locally
        // right after the request is sent, without waiting for the response; a failed request only
        // toasts, and the row comes back on the next refresh.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {

                case R.id.iv_delete_patient:
                    UpdateGroupBean updateGroupBean = new UpdateGroupBean();
                    updateGroupBean.setGroupId(patientGroupBean.getGroupId());
                    updateGroupBean.setNewGroupName(patientGroupBean.getGroupName());
                    updateGroupBean.setOperationType(0);
                    List<UpdateGroupBean.OperationItemListDTO> operationItemList = new ArrayList<>();
                    UpdateGroupBean.OperationItemListDTO itemListDTO = new UpdateGroupBean.OperationItemListDTO();
                    itemListDTO.setOldGroupId(patientGroupBean.getPatientItemInfoList().get(position).getGroupId());
                    itemListDTO.setPatientActId(patientGroupBean.getPatientItemInfoList().get(position).getPatientActId());
                    itemListDTO.setPatientMdlId(patientGroupBean.getPatientItemInfoList().get(position).getPatientMdlId());
                    itemListDTO.setPatientId(patientGroupBean.getPatientItemInfoList().get(position).getPatientId() + "");
                    itemListDTO.setConsType(1);

                    operationItemList.add(itemListDTO);
                    updateGroupBean.setOperationItemList(operationItemList);
                    deletePatient(new Gson().toJson(updateGroupBean));
                    // Both the adapter's rows and the bean's list drop the same index so they stay
                    // aligned, because the next tap's position indexes the bean's list.
                    mAdapter.remove(position);
                    patientGroupBean.getPatientItemInfoList().remove(position);
                    mAdapter.notifyDataSetChanged();
                    tvPatientNum.setText("患者（" + patientGroupBean.getPatientItemInfoList().size() + "）");
                    break;
            }
        });

        //打开或关闭默认动画
        mAdapter.setAnimationEnable(true);

        rvList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing on every resume picks up patients added through AddPatientActivity when the
        // user returns.
        getData();
    }

    private void getData() {
        if (isFirst) {
            isFirst = false;
            showLoadingDialog();
        }

        MPHttp.get(mContext)
                .api(new PatientGroupApi().getData())
                .request(new HttpCallback<HttpData<PatientGroupBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientGroupBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {

                            // The group is chosen by index, not by id; if the server returns
                            // groups in a different order, another group is shown and edited.
                            patientGroupBean = data.getData().getCurrentGroupVoList().get(position);
                            mAdapter.setList(patientGroupBean.getPatientItemInfoList());
                            int patientNum = 0;
                            // A group with this name hides the delete bar and counter, and the
                            // name field cannot take focus, so the rename action cannot be
                            // triggered from it.
                            if (patientGroupBean != null && patientGroupBean.getGroupName().equals("默认分组")) {
                                rlBottom.setVisibility(View.GONE);
                                tvTagNum.setVisibility(View.GONE);
                                ivTagDelete.setVisibility(View.INVISIBLE);
                                edTagName.setFocusable(false);
                            } else {
                                ivTagDelete.setVisibility(View.VISIBLE);
                                // Shows the untrimmed length first; the setText below triggers
                                // afterTextChanged, which replaces it with the trimmed length.
                                tvTagNum.setText(patientGroupBean.getGroupName().length() + "/12");

                            }
                            edTagName.setText(patientGroupBean.getGroupName());
                            // Moves the cursor to the end of the loaded name.
                            edTagName.setSelection(edTagName.getText().length());
                            // A null patient list counts as 0, and the delete icon is then hidden
                            // because there is nothing to remove.
                            patientNum = patientGroupBean.getPatientItemInfoList() == null ? 0 : patientGroupBean.getPatientItemInfoList().size();
                            if (patientNum == 0) {
                                ivTagDelete.setVisibility(View.INVISIBLE);
                            }

                            tvPatientNum.setText("患者（" + patientNum + "）");
                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {
                            ToastUtils.show("当前登录已失效，请重新登录");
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
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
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
        titleBar.setTitleMainText("编辑分组");
    }


    /**
     * 删除分组
     *
     * @param groupId
     */
    final void deleteGroup(String groupId) {
        MPHttp.post(mContext)
                .api(new DeletePatientGroupApi().deleteGroup(groupId))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("成功删除");
                            finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }

    private void updateGroup(String json) {
        // Sends the serialized UpdateGroupBean as a raw JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        MPHttp.post(mContext)
                .api(new UpdatePatientGroupApi().update())
                .body(body)
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("修改成功");
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Posts to the same endpoint and in the same way as updateGroup; only the success toast
     * differs.
     */
    private void deletePatient(String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        MPHttp.post(mContext)
                .api(new UpdatePatientGroupApi().update())
                .body(body)
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("删除成功");
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }
}
