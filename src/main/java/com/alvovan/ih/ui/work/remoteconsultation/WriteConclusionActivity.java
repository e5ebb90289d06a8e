/*
 * Lets a doctor in a remote consultation either write the final conclusion or enter their own
 * opinion, depending on the role the server reports. On start, initData fetches the consultation
 * detail for NimCache.teamOrderNo; the success callback sets currentDoctorRoleType, fills the
 * adapter with the doctors who owe an opinion, decides canEndOrder, and hides or locks the editor
 * when nothing more can be written. Each edit in edSupplement copies the trimmed text into
 * conclusionDes for role 1 or writeProposalDes for role 2, and the submit button posts whichever
 * one matches the role. List rows let the doctor remind another doctor or append that doctor's
 * opinion to the editor. A successful submit closes the screen.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.king.fileselector.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.RemoteConsultationDetailBean;
import com.alvovan.ih.http.request.ProposalOrConclusionApi;
import com.alvovan.ih.http.request.RemoteConsultationDetailApi;
import com.alvovan.ih.http.request.SubmitProposalApi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.WriteConslusionListAdapter;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 写结论
 */
public class WriteConclusionActivity extends BaseActivity {
    private TextView tv_title;
    private RelativeLayout rl_main;
    private View view_line;
    private ScrollView scrollView;
    private LinearLayout ll_bottom;
    private EditText edSupplement;
    private RelativeLayout rlBottom;
    private Button btSubmitCases;
    /**
     * Stays 0 until the detail request succeeds; while it is 0 the submit button does nothing, so
     * nothing can be posted before the data loads.
     */
    private int currentDoctorRoleType = 0;//当前医生角色类型  1病例主写人  2 其他医生
    /**
     * Opinion text from the detail response, shown read-only to a role-2 doctor whose own opinion
     * is already on record.
     */
    private String proposalDes = "";
    /**
     * Role-2 draft, refreshed on every edit and sent as the opinion on submit.
     */
    private String writeProposalDes = "";
    /**
     * Role-1 draft, refreshed on every edit and sent as the conclusion on submit, which is refused
     * while it is empty.
     */
    private String conclusionDes = "";
    /**
     * True only when the list of doctors is empty or every one of them has a non-empty opinion;
     * gates role-1 submission and the role-1 button colour.
     */
    private boolean canEndOrder = false;
    /**
     * This doctor's own opinion, picked from the list by matching AppConstants.doctorId; empty
     * means none has been written yet.
     */
    private String pStr = "";
    private WriteConslusionListAdapter mAdapter;
    private RecyclerView rv_list;

    /**
     * Passes no extras; the consultation is read from NimCache.teamOrderNo when the data loads.
     */
    public static void to(Context context) {
        context.startActivity(new Intent(context, WriteConclusionActivity.class));
    }

    @Override
    protected int getLayout() {
        return com.alvovan.ih.R.layout.activity_write_conslusion;
    }

    @Override
    protected void setTitleBar() {
        this.titleBar.setTitleMainText("会诊结论");
    }

    @Override
    protected void initData() {
        getData(NimCache.teamOrderNo);
    }

    @Override
    protected void initView() {
        // Keeps the soft keyboard hidden when the screen opens, even though the layout holds an
        // editable field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tv_title = findViewById(R.id.tv_title);
        ll_bottom = findViewById(com.alvovan.ih.R.id.ll_bottom);
        rl_main = findViewById(com.alvovan.ih.R.id.rl_main);
        view_line = findViewById(com.alvovan.ih.R.id.view_line);
        scrollView = findViewById(com.alvovan.ih.R.id.scroll_write);
        edSupplement = findViewById(com.alvovan.ih.R.id.ed_supplement);
        rlBottom = findViewById(com.alvovan.ih.R.id.rl_bottom);
        btSubmitCases = findViewById(com.alvovan.ih.R.id.bt_submit_cases);
        btSubmitCases.setOnClickListener(v -> {
            // Ignores taps that NoDoubleClickUtils reports as a double click.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            if (currentDoctorRoleType == 1) {//医生是病例主写人
                if (TextUtils.isEmpty(conclusionDes)) {
                    return;
                }
                if (!canEndOrder) {
                    return;
                }
                // The role number is sent as a string, so the server receives "1" with a
                // conclusion and "2" with an opinion.
                proposalOrConclusion(NimCache.teamOrderNo, currentDoctorRoleType + "", conclusionDes, AppConstants.doctorId);
            } else if (currentDoctorRoleType == 2) {
                if (TextUtils.isEmpty(writeProposalDes)) {
                    return;
                }
                proposalOrConclusion(NimCache.teamOrderNo, currentDoctorRoleType + "", writeProposalDes, AppConstants.doctorId);
            }
        });
        edSupplement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field and trims it, so input of only spaces counts as empty for the
                // colour and for submission.
                String content = edSupplement.getText().toString().trim();
                if (content.length() > 0) {
                    btSubmitCases.setTextColor(getResources().getColor(com.alvovan.ih.R.color.white));
                } else {
                    btSubmitCases.setTextColor(getResources().getColor(com.alvovan.ih.R.color.white50));
                }

                // For role 1 the colour set above is overwritten by canEndOrder alone, so an empty
                // field with canEndOrder true still shows white while the click handler rejects
                // empty text.
                if (currentDoctorRoleType == 1) {//病例主写人
                    conclusionDes = content;
                    if (!canEndOrder) {
                        btSubmitCases.setTextColor(getResources().getColor(com.alvovan.ih.R.color.white50));
                    } else {
                        btSubmitCases.setTextColor(getResources().getColor(com.alvovan.ih.R.color.white));
                    }
                } else if (currentDoctorRoleType == 2) {
                    writeProposalDes = content;
                }
            }
        });

        rv_list = mContentView.findViewById(com.alvovan.ih.R.id.rv_list);
        // The cast relies on the list keeping its default item animator; turning off change
        // animations avoids the cross-fade on rows refreshed by setList.
        DefaultItemAnimator fra = (DefaultItemAnimator) rv_list.getItemAnimator();
        //setSupportsChangeAnimations(false)获取取消默认动画效果
        fra.setSupportsChangeAnimations(false);
        // Vertical scrolling is switched off for the list itself, so touch scrolling goes to the
        // parent views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_list.setLayoutManager(layoutManager);
        mAdapter = new WriteConslusionListAdapter();
        // Only these two row views raise child clicks; the handler below tells them apart by view
        // id.
        mAdapter.addChildClickViewIds(com.alvovan.ih.R.id.tv_remind, com.alvovan.ih.R.id.iv_copy);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == com.alvovan.ih.R.id.tv_remind) {// 提醒
                    // position indexes needWriteProposalDoctorList directly, which matches the
                    // rows because that same list was handed to setList.
                    submitProposal(NimCache.teamOrderNo, needWriteProposalDoctorList.get(position).getDoctorId() + "");
                } else if (view.getId() == com.alvovan.ih.R.id.iv_copy) {
                    // Appends rather than replaces, with no separator: current text "A" plus
                    // opinion "B" gives "AB".
                    String s = edSupplement.getText().toString() + needWriteProposalDoctorList.get(position).getProposalDes();
                    // setText fires the text watcher, so the appended text also lands in
                    // conclusionDes or writeProposalDes.
                    edSupplement.setText(s);
                    // Puts the cursor at the trimmed length, which is the end unless the text ends
                    // in whitespace.
                    edSupplement.setSelection(edSupplement.getText().toString().trim().length());
                }
            }
        });
        // Set before setAdapter, because RecyclerView rejects a change to stable ids once an
        // observer is registered.
        mAdapter.setHasStableIds(true);
        mAdapter.setAnimationEnable(true);
        rv_list.setAdapter(mAdapter);
    }

    /**
     * Backs the adapter and the child-click positions; the detail response only appends to it and
     * nothing clears it.
     */
    private List<RemoteConsultationDetailBean.NeedWriteProposalDoctorListDTO> needWriteProposalDoctorList = new ArrayList<>();

    /**
     * The loading dialog shown here is dismissed in onEnd whether the request succeeds or fails.
     */
    private void getData(String serviceId) {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new RemoteConsultationDetailApi()
                        .getData(serviceId)
                )
                .request(new HttpCallback<HttpData<RemoteConsultationDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationDetailBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                currentDoctorRoleType = data.getData().getCurrentDoctorRoleType();
                                proposalDes = data.getData().getProposalDes();
                                if (currentDoctorRoleType == 1) {//医生是病例主写人
                                    // Status 1 means the consultation is still open for a
                                    // conclusion; any other status shows the saved conclusion
                                    // read-only.
                                    if (data.getData().getConsultationStatus() == 1) {//会诊中,可以编写结论

                                        if (data.getData().getNeedWriteProposalDoctorList() != null && data.getData().getNeedWriteProposalDoctorList().size() > 0) {
                                            needWriteProposalDoctorList.addAll(data.getData().getNeedWriteProposalDoctorList());
                                            if (needWriteProposalDoctorList.size() > 0) {
                                                // Example: three doctors where the second has an
                                                // empty opinion leave canEndOrder false after the
                                                // loop breaks at index 1; all three filled keep it
                                                // true.
                                                canEndOrder = true;
                                                for (int i = 0; i < needWriteProposalDoctorList.size(); i++) {
                                                    if (TextUtils.isEmpty(needWriteProposalDoctorList.get(i).getProposalDes())) {
                                                        canEndOrder = false;
                                                        break;
                                                    }
                                                }
                                            }
                                            mAdapter.setList(needWriteProposalDoctorList);
                                        } else {
                                            // No doctor owes an opinion, so the conclusion can be
                                            // submitted at once and the list stays empty.
                                            canEndOrder = true;
                                        }
                                    } else {//已填写结论或者会诊结束
                                        if (data.getData().getNeedWriteProposalDoctorList() != null) {
                                            needWriteProposalDoctorList.addAll(data.getData().getNeedWriteProposalDoctorList());
                                        }
                                        mAdapter.setList(needWriteProposalDoctorList);
                                        // Shows the saved conclusion through
                                        // StringUtils.checkEmpty, then hides the submit bar and
                                        // makes the field non-focusable so nothing more can be
                                        // sent.
                                        edSupplement.setText(StringUtils.checkEmpty(data.getData().getConclusionDes()));
                                        rlBottom.setVisibility(View.GONE);
                                        edSupplement.setFocusable(false);
                                    }
                                } else if (currentDoctorRoleType == 2) {//医生不是病例主写人
                                    // Role 2 reuses the screen for a single opinion: the title
                                    // changes and the divider and header text are hidden.
                                    titleBar.setTitleMainText("会诊意见");
                                    view_line.setVisibility(View.GONE);
                                    rlBottom.setVisibility(View.VISIBLE);
                                    tv_title.setVisibility(View.GONE);
                                    // With a null or empty list none of the steps below run, so
                                    // the field stays editable and the submit bar visible.
                                    if (data.getData().getNeedWriteProposalDoctorList() != null && data.getData().getNeedWriteProposalDoctorList().size() > 0) {
                                        // Compares each doctor id as a string with
                                        // AppConstants.doctorId; the first match wins.
                                        for (int q = 0; q < data.getData().getNeedWriteProposalDoctorList().size(); q++) {
                                            String docId = data.getData().getNeedWriteProposalDoctorList().get(q).getDoctorId() + "";
                                            if (docId.equals(AppConstants.doctorId)) {
                                                pStr = data.getData().getNeedWriteProposalDoctorList().get(q).getProposalDes();
                                                break;
                                            }
                                        }
                                        // With no own opinion yet the list is hidden and the field
                                        // stays editable; otherwise the field is locked and shows
                                        // proposalDes from the response rather than pStr.
                                        if (TextUtils.isEmpty(pStr)) {
                                            rv_list.setVisibility(View.GONE);
                                            edSupplement.setHint("请输入会诊意见");
                                        } else {
                                            edSupplement.setFocusable(false);
                                            edSupplement.setText(proposalDes);
                                            rlBottom.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-success code only shows the server message, leaving the role
                            // at 0 so submission stays blocked.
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
                        // rl_main becomes visible only once the request has ended, after any
                        // success data has been applied.
                        rl_main.setVisibility(View.VISIBLE);
                        dismissLoadingDialog();
                    }
                });
    }


    //提醒医生填写意见
    private void submitProposal(String serviceId, String doctorId) {
        // Posts a reminder for one doctor; the result is only reported in a toast and no screen
        // state changes.
        showLoadingDialog();
        MPHttp.post(mContext)
                .api(new SubmitProposalApi()
                        .submitProposal(serviceId, doctorId)
                )
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("提醒成功");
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

    //意见或者结论
    private void proposalOrConclusion(String serviceId, String currentDoctorRoleType, String proposalDes, String doctorId) {
        // The parameter names shadow the fields, so inside this method currentDoctorRoleType and
        // proposalDes are the string arguments.
        showLoadingDialog();
        MPHttp.post(mContext)
                .api(new ProposalOrConclusionApi()
                        .proposalOrConclusion(serviceId, currentDoctorRoleType, proposalDes, doctorId)
                )
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("提交成功");
                            // Only a success code closes the screen; on an error the text stays so
                            // the doctor can submit again.
                            finish();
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
}
