/*
 * Lets the user rename one patient tag, remove single patients from it, or delete the whole tag,
 * where the tag is chosen by its index into the label list held in the static
 * PatientFragment.patientTagBean. Each onResume refetches every tag, stores the result back into
 * that static field, and points the static mBean at the entry at mPosition, which the row removal
 * handler then reads. Rename and single-patient removal both serialize an UpdateTagBean with Gson
 * and post it as a JSON body to the same update endpoint. Deleting the tag posts its label id and
 * closes the screen on success.
 */
package com.alvovan.ih.ui.patient.tag;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.alvovan.ih.http.bean.PatientTagBean;
import com.alvovan.ih.http.bean.UpdateTagBean;
import com.alvovan.ih.http.request.DeletePatientTagApi;
import com.alvovan.ih.http.request.PatientTagApi;
import com.alvovan.ih.http.request.UpdatePatientTagApi;
import com.alvovan.ih.ui.patient.PatientFragment;
import com.alvovan.ih.ui.patient.tag.adapter.TagPatientAdapter;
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

public class EditorTagActivity extends BaseActivity {

    /**
     * Opens the editor for the tag at position in the shared label list; the name only prefills
     * the text field, while label ids are looked up again by position in that list.
     */
    public static void to(Context context, int position, String tag) {
        Intent intent = new Intent(context, EditorTagActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("tagName", tag);
        context.startActivity(intent);
    }


    private EditText edTagName;
    private TextView tvTagNum;
    private TextView tvPatientNum;
    private ImageView ivTagAdd;
    private ImageView ivTagDelete;
    private RecyclerView rvList;
    private List<TagPatientBean> data = new ArrayList<>();
    private TagPatientAdapter mAdapter;
    private String tagName;
    /**
     * Index into PatientFragment.patientTagBean's label list, set in initView from the same
     * "position" key that to() writes; every get(mPosition) below needs it to stay within that
     * list's size.
     */
    int mPosition = 0;
    private TextView tvTagDeleteComplete;
    private RelativeLayout rlBottom;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the patient list is refreshed whenever this screen comes
        // back to the foreground, for example after AddPatientActivity closes.
        getTagData();
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("编辑标签");
    }

    @Override
    protected void initView() {
        // Keeps the keyboard hidden on entry even though the name field is filled and its cursor
        // placed below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tagName = getString("tagName");
        mPosition = getInt("position");
        tvTagDeleteComplete = findViewById(R.id.tv_tag_delete_complete);
        rlBottom = findViewById(R.id.rl_bottom);
        edTagName = findViewById(R.id.ed_tag_name);
        tvTagNum = findViewById(R.id.tv_tag_num);
        tvPatientNum = findViewById(R.id.tv_patient_num);
        ivTagAdd = findViewById(R.id.iv_tag_add);
        ivTagDelete = findViewById(R.id.iv_tag_delete);

        ivTagAdd.setOnClickListener(v -> {
            AddPatientActivity.to(mContext, 2);

        });

        // The rename is sent when the keyboard action fires; returning false lets the default
        // handling of that action go on as well.
        edTagName.setOnEditorActionListener((v, actionId, event) -> {

            // 修改标签名称
            UpdateTagBean updateTagBean = new UpdateTagBean();
            // The label id is taken from the shared list at mPosition, so it reflects the latest
            // load rather than the name passed in.
            updateTagBean.setLabelId((PatientFragment.patientTagBean.getCurrentLabelVoList().get(mPosition)).getLabelId());
            updateTagBean.setNewLabelName(v.getText().toString());

            updateTagBean.setOperationType(0);
            // The rename request carries one operation item with all ids set to zero, unlike the
            // row removal, which fills them from the chosen patient.
            ArrayList<UpdateTagBean.OperationItemListDTO> operationItemListDTOS = new ArrayList<>();
            UpdateTagBean.OperationItemListDTO operationItemListDTO = new UpdateTagBean.OperationItemListDTO();
            operationItemListDTO.setOldGroupId(0);
            operationItemListDTO.setPatientActId(0);
            operationItemListDTO.setPatientMdlId(0);

            operationItemListDTOS.add(operationItemListDTO);
            updateTagBean.setOperationItemList(operationItemListDTOS);

            updateTag(new Gson().toJson(updateTagBean));


            return false;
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
                // Counts trimmed characters, so "  ab " shows "2/12"; the 12 is only display text
                // in this code.
                String string = s.toString().trim();
                tvTagNum.setText(string.length() + "/12");
            }
        });
        ivTagDelete.setOnClickListener(v -> {
            // Enters delete mode: both icons hide, the done text shows, and the adapter's delete
            // flag is flipped from its current value.
            ivTagAdd.setVisibility(View.GONE);
            ivTagDelete.setVisibility(View.GONE);

            tvTagDeleteComplete.setVisibility(View.VISIBLE);
            mAdapter.showDelete(!mAdapter.getType());
        });

        tvTagDeleteComplete.setOnClickListener(v -> {
            ivTagAdd.setVisibility(View.VISIBLE);
            ivTagDelete.setVisibility(View.VISIBLE);

            tvTagDeleteComplete.setVisibility(View.GONE);
            // Leaves delete mode by flipping the flag back; if no rows remain, the delete icon
            // becomes INVISIBLE, keeping its layout space while hiding it.
            mAdapter.showDelete(!mAdapter.getType());

            if (mAdapter.getData().size() == 0) {
                ivTagDelete.setVisibility(View.INVISIBLE);
            }
        });

        // Tapping the bottom bar asks for confirmation before the whole tag is deleted.
        rlBottom.setOnClickListener(v -> {
            new SmallConfirmDialog.Builder(mContext)
                    .setTitle("确定删除该标签？")
                    .setListener(new SmallConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The label id is read from the shared list at mPosition and joined to
                            // "" to get the String that deleteTag takes.
                            deleteTag("" + PatientFragment.patientTagBean.getCurrentLabelVoList().get(mPosition).getLabelId());

                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();

        });


        rvList = findViewById(R.id.rv_list);
        if (!TextUtils.isEmpty(tagName)) {
            // The watcher added above also fires on this setText, so the counter ends up showing
            // the trimmed length.
            edTagName.setText(tagName);
            tvTagNum.setText(tagName.length() + "/12");
            // Puts the cursor after the last character of the prefilled name.
            edTagName.setSelection(edTagName.getText().length());
        } else {
            edTagName.setText("");
            tvTagNum.setText("0/12");
            edTagName.setSelection(edTagName.getText().length());
        }

        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new TagPatientAdapter();
        // Stable ids let the list keep row identity across the setList calls made on each reload.
        mAdapter.setHasStableIds(true);
        mAdapter.setAnimationEnable(true);

        mAdapter.addChildClickViewIds(R.id.iv_delete_patient);
        // Handles the delete icon of a single patient row while delete mode is on.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete_patient) {


                // 删除标签下的单个患者

                UpdateTagBean updateTagBean = new UpdateTagBean();
                // Reads the tag from mBean, which getTagData sets; the patient is named by its
                // group, act, mdl and patient ids taken from the same row position.
                updateTagBean.setLabelId(mBean.getLabelId());
                updateTagBean.setNewLabelName(mBean.getLabelName());
                updateTagBean.setOperationType(0);
                ArrayList<UpdateTagBean.OperationItemListDTO> operationItemListDTOS = new ArrayList<>();
                UpdateTagBean.OperationItemListDTO operationItemListDTO = new UpdateTagBean.OperationItemListDTO();
                operationItemListDTO.setOldGroupId(mBean.getPatientItemInfoList().get(position).getGroupId());
                operationItemListDTO.setPatientActId(mBean.getPatientItemInfoList().get(position).getPatientActId());
                operationItemListDTO.setPatientMdlId(mBean.getPatientItemInfoList().get(position).getPatientMdlId());
                operationItemListDTO.setPatientId(mBean.getPatientItemInfoList().get(position).getPatientId());
                operationItemListDTO.setConsType(1);
                operationItemListDTOS.add(operationItemListDTO);
                updateTagBean.setOperationItemList(operationItemListDTOS);

                // The request is only queued here; the row is removed locally right away instead
                // of in the callback, and the next resume reload brings the list back in line with
                // the server.
                deletePatient(new Gson().toJson(updateTagBean));

                mAdapter.remove(position);
                // mBean's list is trimmed at the same index as the adapter, so the count below
                // drops by one, e.g. 3 patients become 2.
                mBean.getPatientItemInfoList().remove(position);
                mAdapter.notifyDataSetChanged();
                tvPatientNum.setText("患者（" + mBean.getPatientItemInfoList().size() + "）");
            }
        });
        rvList.setAdapter(mAdapter);

    }

    /**
     * Posts the label id through DeletePatientTagApi; a success code closes the editor and returns
     * to the screen that opened it, any other code shows the server message and stays.
     */
    final void deleteTag(String labelId) {
        MPHttp.post(mContext)
                .api(new DeletePatientTagApi().deleteTag(labelId))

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


    /**
     * Sends the JSON as an application/json body; success only shows a toast, and the shared list
     * keeps the old name until the next load.
     */
    private void updateTag(String toJson) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), toJson);
        MPHttp.post(mContext)
                .api(new UpdatePatientTagApi().update())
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
     * Uses the same update endpoint as the rename, only the operation item in the payload differs;
     * the caller has already removed the row locally.
     */
    private void deletePatient(String toJson) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), toJson);
        MPHttp.post(mContext)
                .api(new UpdatePatientTagApi().update())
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

    /**
     * Shows a loading dialog, fetches all tags, replaces the shared
     * PatientFragment.patientTagBean, and fills the list from the tag at mPosition; the dialog is
     * dismissed in onEnd.
     */
    private void getTagData() {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new PatientTagApi().getData())
                .request(new HttpCallback<HttpData<PatientTagBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientTagBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            PatientFragment.patientTagBean = data.getData();
                            mAdapter.setList(PatientFragment.patientTagBean.getCurrentLabelVoList().get(mPosition).getPatientItemInfoList());
                            if (PatientFragment.patientTagBean != null && PatientFragment.patientTagBean.getCurrentLabelVoList() != null) {
                                mBean = PatientFragment.patientTagBean.getCurrentLabelVoList().get(mPosition);
                                // With patients present, the count text and the delete icon are
                                // shown; otherwise the count reads zero and the icon becomes
                                // INVISIBLE.
                                if (mBean.getPatientNameList() != null && mBean.getPatientItemInfoList().size() > 0) {
                                    tvPatientNum.setText("患者（" + mBean.getPatientNameList().size() + "）");
                                    ivTagDelete.setVisibility(View.VISIBLE);
                                } else {
                                    tvPatientNum.setText("患者（0）");
                                    ivTagDelete.setVisibility(View.INVISIBLE);
                                }

                            }


                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {
                            // Codes 1001 and 1003 show a login-expired toast and post MainMsgBean
                            // on the EventBus for its subscriber to handle; 1028 posts the same
                            // event without a toast.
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
     * Static, so it is shared by every instance and outlives this activity; it holds the tag on
     * display and is read by the row removal handler.
     */
    public static PatientTagBean.CurrentLabelVoListDTO mBean;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_editor_tag;
    }
}
