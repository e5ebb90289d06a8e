/*
 * Lets the user pick patients to add to the group or tag currently being edited, and sends that
 * choice to the server. getData loads every patient, flags those already in the group or tag,
 * sorts them by first letter and builds the side letter index. Taps on rows or chips keep three
 * lists in step: dataList (all patients), resultList (current search matches) and notesList
 * (chosen patients). The confirm button turns notesList into a group or tag update request, chosen
 * by showType. EditorGroupActivity.patientGroupBean or EditorTagActivity.mBean must already be
 * set, because both are used here without a null check.
 */
package com.alvovan.ih.ui.patient.tag;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AddPatientListBean;
import com.alvovan.ih.http.bean.UpdateGroupBean;
import com.alvovan.ih.http.bean.UpdateTagBean;
import com.alvovan.ih.http.request.GetAddPatientListApi;
import com.alvovan.ih.http.request.UpdatePatientGroupApi;
import com.alvovan.ih.http.request.UpdatePatientTagApi;
import com.alvovan.ih.ui.patient.group.EditorGroupActivity;
import com.alvovan.ih.ui.patient.tag.adapter.AddPatientAdapter;
import com.alvovan.ih.widget.CusTagAdapter;
import com.alvovan.ih.widget.CusTagFlowLayout;
import com.alvovan.ih.widget.LinearLayoutManagerWithSmoothScroller;
import com.alvovan.ih.widget.PatientItemDecoration;
import com.alvovan.ih.widget.SideIndex;
import com.alvovan.ih.widget.SideView;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.qiyukf.unicorn.ysfkit.unicorn.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择添加患者页面
 */
public class AddPatientActivity extends BaseActivity implements TextWatcher, View.OnKeyListener {
    /**
     * Connects the list, the side letter bar and the hint letter views; it starts with the empty
     * dataList and is given the loaded list in getData.
     */
    private SideIndex sideIndex;
    private SideView sideview;
    private RecyclerView rvPatinet;
    private PatientItemDecoration patientItemDecoration;
    /**
     * Full patient list; getData replaces it with the server result, so the adapter and SideIndex
     * only see the loaded data after setNewData and setDataList are called there.
     */
    private List<AddPatientListBean> dataList;
    /**
     * Chosen patients in tap order; backs the chip flow layout and is the only source of the
     * confirm request.
     */
    private List<AddPatientListBean> notesList;
    private LinearLayout ll_empty;
    private TextView tv_empty_dec;
    private AddPatientAdapter patientAdapter;
    /**
     * Static, so it is shared by every instance; used to drop repeated first letters while keeping
     * each one once, with each key equal to its value.
     */
    public static LinkedHashMap<String, String> letterMap = new LinkedHashMap<>();
    private View headView;
    private EditText et_shuru;
    private ImageView imgDelete;
    private String groupname;
    private String accountID;
    private String grouptype;
    private int groupId;
    /**
     * Non-empty only while a search has matches; the item click handler uses this to decide
     * whether row positions refer to resultList or to dataList.
     */
    ArrayList<AddPatientListBean> resultList = new ArrayList<>();
    private View emptyView, searchEmptyView;
    private TextView tvTips;

    private CusTagFlowLayout autoFlowLayout;
    private CusTagAdapter tagAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_patient;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBgColor(mContentView.getResources().getColor(R.color.FFF5F5F5));
        titleBar.setTitleMainText("添加患者");
        titleBar.setRightText("确定");
        titleBar.setRightTextColor(mContentView.getResources().getColor(R.color.FF00AE66));
        titleBar.setRightTextSize(14);
        // Confirm: builds one operation item per chosen patient, so two chips give a list of two
        // items. activityId and mdlId are set only when non-zero, so zero is treated as absent.
        titleBar.setOnRightTextClickListener(view -> {
            if (notesList != null && notesList.size() > 0) {
                // showType 1 targets a group; any other value targets a tag.
                if (showType == 1) {
                    //分组
                    UpdateGroupBean updateGroupBean = new UpdateGroupBean();
                    // Reuses the edited group's id and current name, so only membership changes
                    // with operation type 1.
                    updateGroupBean.setGroupId(EditorGroupActivity.patientGroupBean.getGroupId());
                    updateGroupBean.setNewGroupName(EditorGroupActivity.patientGroupBean.getGroupName());
                    updateGroupBean.setOperationType(1);
                    ArrayList<UpdateGroupBean.OperationItemListDTO> operationItemListDTOS = new ArrayList<>();
                    for (int i = 0; i < notesList.size(); i++) {
                        UpdateGroupBean.OperationItemListDTO listDTO = new UpdateGroupBean.OperationItemListDTO();
                        listDTO.setOldGroupId(notesList.get(i).getGroupId());
                        if (notesList.get(i).getPatientActId() != 0) {
                            listDTO.setPatientActId(notesList.get(i).getPatientActId());
                        }
                        if (notesList.get(i).getPatientMdlId() != 0) {
                            listDTO.setPatientMdlId(notesList.get(i).getPatientMdlId());
                        }
                        listDTO.setPatientId(notesList.get(i).getPatientId());
                        listDTO.setPatientName(notesList.get(i).getName());
                        listDTO.setConsType(1);
                        operationItemListDTOS.add(listDTO);
                    }
                    updateGroupBean.setOperationItemList(operationItemListDTOS);
                    Gson gson = new Gson();
                    String customerListString = gson.toJson(updateGroupBean);
                    addPatientToGroup(customerListString);
                } else {
                    //标签
                    UpdateTagBean updateTagBean = new UpdateTagBean();
                    // Same payload shape as the group branch, filled from the tag being edited in
                    // EditorTagActivity.
                    updateTagBean.setLabelId(EditorTagActivity.mBean.getLabelId());
                    updateTagBean.setNewLabelName(EditorTagActivity.mBean.getLabelName());
                    updateTagBean.setOperationType(1);
                    ArrayList<UpdateTagBean.OperationItemListDTO> operationItemListDTOS = new ArrayList<>();
                    for (int i = 0; i < notesList.size(); i++) {
                        UpdateTagBean.OperationItemListDTO listDTO = new UpdateTagBean.OperationItemListDTO();
                        listDTO.setOldGroupId(notesList.get(i).getGroupId());
                        if (notesList.get(i).getPatientActId() != 0) {
                            listDTO.setPatientActId(notesList.get(i).getPatientActId());
                        }
                        if (notesList.get(i).getPatientMdlId() != 0) {
                            listDTO.setPatientMdlId(notesList.get(i).getPatientMdlId());
                        }
                        listDTO.setPatientId(notesList.get(i).getPatientId());
                        listDTO.setPatientName(notesList.get(i).getName());
                        listDTO.setConsType(1);
                        operationItemListDTOS.add(listDTO);
                    }
                    updateTagBean.setOperationItemList(operationItemListDTOS);
                    Gson gson = new Gson();
                    String customerListString = gson.toJson(updateTagBean);
                    addPatientToTag(customerListString);
                }

            } else {
                // With no chips selected, nothing is sent.
                ToastUtils.show("请添加患者");
            }

        });
        titleBar.setOnLeftTextClickListener(view -> {
            finish();
            // Passing 0 and 0 turns off the exit animation.
            overridePendingTransition(0, 0);
        });
    }

    /**
     * Defaults to 1 (group). initView overwrites it with the extra that to() writes under the same
     * key.
     */
    private int showType = 1;

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initView() {
        showLoadingDialog();
        // Keeps the keyboard closed on entry even though the search field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContentView.setBackgroundResource(R.color.white);
        showType = getInt("addPatientType");
        notesList = new ArrayList<>();
        dataList = new ArrayList<>();
        resultList = new ArrayList<>();
        ll_empty = findViewById(R.id.ll_empty);
        ImageView imgHitLetter = findViewById(R.id.img_hit_letter);
        TextView tvHitLetter = findViewById(R.id.tv_hit_letter);
        rvPatinet = findViewById(R.id.rvPatinet);
        sideview = findViewById(R.id.sideview);
        tv_empty_dec = findViewById(R.id.tv_empty_dec);
        // Starts with the empty dataList; rows appear once getData calls setNewData.
        patientAdapter = new AddPatientAdapter(R.layout.item_add_patient, dataList, groupname, showType);
        patientAdapter.setHasStableIds(true);
        rvPatinet.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(this));
        rvPatinet.setAdapter(patientAdapter);
        patientItemDecoration = new PatientItemDecoration(this);
        rvPatinet.addItemDecoration(new PatientItemDecoration(this));

        // The parent is passed only for layout params; the header is attached through
        // addHeaderView.
        headView = LayoutInflater.from(this).inflate(R.layout.head, rvPatinet, false);
        patientAdapter.addHeaderView(headView);
        autoFlowLayout = findViewById(R.id.id_flowlayout);
        et_shuru = findViewById(R.id.et_shuru);
        imgDelete = findViewById(R.id.imgDelete);
        et_shuru.addTextChangedListener(this);
        et_shuru.setOnKeyListener(this);

        emptyView = LayoutInflater.from(this).inflate(R.layout.patient_emptyview, null, false);
        searchEmptyView = LayoutInflater.from(this).inflate(R.layout.search_patient_emptyview, null, false);
        tvTips = searchEmptyView.findViewById(R.id.tvTips);
        // Builds one chip per entry in notesList. Every change to notesList is followed by
        // notifyDataChanged so the chips redraw.
        tagAdapter = new CusTagAdapter<AddPatientListBean>(notesList) {
            @Override
            public View getView(FlowLayout parent, int position, AddPatientListBean s) {
                View view = LayoutInflater.from(AddPatientActivity.this).inflate(R.layout.item_notes2, null, false);
                TextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(s.getName());

                return view;
            }
        };
        // Tapping a chip removes it: the matching dataList entry is unselected and the patient
        // leaves notesList. Returning false reports the tap as not handled.
        autoFlowLayout.setOnTagClickListener((view, position, parent) -> {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getPatientId() == notesList.get(position).getPatientId()) {
                    dataList.get(i).setSelect(false);
                    patientAdapter.notifyDataSetChanged();
                }
            }
            notesList.remove(position);
            tagAdapter.notifyDataChanged();
            return false;
        });
        autoFlowLayout.setAdapter(tagAdapter);

        // Hidden until getData has found at least one first letter.
        sideIndex = new SideIndex(rvPatinet, sideview, tvHitLetter, imgHitLetter, dataList);
        sideIndex.hide();

        setOnClickListener(imgDelete, et_shuru);
        // Row tap has two modes. During a search, position indexes resultList, and the patient is
        // looked up in dataList by id. In that mode a tap can only select, so tapping an already
        // selected match does nothing. Outside a search, a tap toggles selection and adds to or
        // removes from notesList.
        patientAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // For example, if a search shows three matches and the user taps position 1,
                // resultList.get(1)'s id is looked up in dataList; index stays -1 if it is not
                // found.
                if (resultList.size() > 0) {
                    int index = -1;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (resultList.get(position).getPatientId().equals(dataList.get(i).getPatientId())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        if (dataList.get(index).isSelect()) {
                            return;
                        }
                        dataList.get(index).setSelect(!dataList.get(index).isSelect());
                        if (dataList.get(index).isSelect()) {
                            notesList.add(dataList.get(index));
                            tagAdapter.notifyDataChanged();
                        }
                    }
                } else {
                    dataList.get(position).setSelect(!dataList.get(position).isSelect());
                    if (dataList.get(position).isSelect()) {
                        notesList.add(dataList.get(position));
                        tagAdapter.notifyDataChanged();
                    } else {
                        notesList.remove(dataList.get(position));
                        tagAdapter.notifyDataChanged();
                    }
                }

                // Redraws rows so their selection state matches dataList.
                patientAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clear button: hides the keyboard, then empties the field. This triggers afterTextChanged
        // with empty text, which restores the full list.
        if (view == imgDelete) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_shuru.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            et_shuru.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty query: shows the whole list again, clears the adapter's key, re-adds the stored
        // decoration, and clears resultList so row taps go back to toggle mode.
        if (s.length() == 0) {
            sideview.setVisibility(View.VISIBLE);
            rvPatinet.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
            patientAdapter.setShowDivider(false);
            patientAdapter.setNewData(dataList);
            patientAdapter.setEmptyView(emptyView);
            patientAdapter.setKeyName("");
            rvPatinet.addItemDecoration(patientItemDecoration);
            resultList.clear();
        } else {
            imgDelete.setVisibility(View.VISIBLE);
            // While filtering, the decoration at index 0 is removed; the branch above adds the
            // stored one back when the query is cleared.
            if (rvPatinet.getItemDecorationCount() > 0) {
                rvPatinet.removeItemDecorationAt(0);
            }
            resultList.clear();
            // Case-sensitive substring match on the trimmed query; patients with no name are
            // skipped. For example, " 张 " trims to "张" and matches both "张三" and "小张".
            for (AddPatientListBean contactsBean : dataList) {
                String c = et_shuru.getText().toString().trim();
                if (null != contactsBean.getName() && contactsBean.getName().contains(c)) {
                    resultList.add(contactsBean);
                }
            }
            // No match: hides the list and the letter bar and shows the empty block with the query
            // quoted.
            if (resultList.size() == 0) {
                sideview.setVisibility(View.GONE);
                rvPatinet.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                tv_empty_dec.setText(String.format("未找到“ %s ”的相关患者", s.toString().trim()));
            } else {
                sideview.setVisibility(View.VISIBLE);
                rvPatinet.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                patientAdapter.setShowDivider(true);
                patientAdapter.setNewData(resultList);
                // The adapter gets the same trimmed query that was used for matching.
                patientAdapter.setKeyName(et_shuru.getText().toString().trim());
                imgDelete.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * First letters gathered while loading, then rebuilt as a sorted list with no repeats;
     * mLetters is the array copy handed to the side view.
     */
    private ArrayList<String> letters = new ArrayList<>();
    private String[] mLetters = {};

    /**
     * Loads all patients, then flags each one already in the edited group or tag with setIn(true).
     * This is a nested loop over both lists. Group ids are turned into strings with + "" before
     * equals; tag ids are compared directly.
     */
    private void getData() {
        MPHttp.get(mContext).api(new GetAddPatientListApi().getList()).request(new HttpCallback<HttpData<List<AddPatientListBean>>>() {
            @Override
            public void onSucceed(HttpData<List<AddPatientListBean>> data) {
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    letters.clear();
                    // From here on the list is the server's list; the views still point at the
                    // earlier empty one until setDataList and setNewData below.
                    dataList = data.getData();
                    if (dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            letters.add(dataList.get(i).getNameFirstLetter());
                            if (showType == 1) {
                                if (EditorGroupActivity.patientGroupBean.getPatientItemInfoList() != null && EditorGroupActivity.patientGroupBean.getPatientItemInfoList().size() > 0) {
                                    for (int j = 0; j < EditorGroupActivity.patientGroupBean.getPatientItemInfoList().size(); j++) {
                                        if (dataList.get(i).getPatientId().equals(EditorGroupActivity.patientGroupBean.getPatientItemInfoList().get(j).getPatientId() + "")) {
                                            dataList.get(i).setIn(true);
                                        }
                                    }
                                }
                            } else {
                                if (EditorTagActivity.mBean.getPatientItemInfoList() != null && EditorTagActivity.mBean.getPatientItemInfoList().size() > 0) {
                                    for (int j = 0; j < EditorTagActivity.mBean.getPatientItemInfoList().size(); j++) {
                                        if (dataList.get(i).getPatientId().equals(EditorTagActivity.mBean.getPatientItemInfoList().get(j).getPatientId())) {
                                            dataList.get(i).setIn(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Sorts by first letter with String.compareTo, so the rows line up with the
                    // letter bar.
                    Collections.sort(dataList, (lhs, rhs) -> lhs.getNameFirstLetter().compareTo(rhs.getNameFirstLetter()));
                    if (dataList != null && dataList.size() > 0) {
                        ll_empty.setVisibility(View.GONE);
                        sideview.setVisibility(View.VISIBLE);
                        rvPatinet.setVisibility(View.VISIBLE);
                        patientAdapter.setDataList(dataList);
                        if (letters != null && letters.size() > 0) {
                            letterMap.clear();
                            // For example, letters B, A, B, C become keys B, A, C here, then
                            // sorted A, B, C, so mLetters has length 3.
                            for (int i = 0; i < letters.size(); i++) {
                                letterMap.put(letters.get(i), letters.get(i));
                            }
                            mLetters = new String[letterMap.size()];
                            letters.clear();
                            for (Object o : letterMap.keySet()) {
                                String key = o.toString();
                                String value = letterMap.get(key);
                                letters.add(value);
                            }
                            Collections.sort(letters);
                            for (int i = 0; i < letters.size(); i++) {
                                mLetters[i] = letters.get(i);
                            }
                            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) sideview.getLayoutParams();
                            // The bar's height is the letter count times dp_20, one row per
                            // letter; for three letters that is 3 × dp_20.
                            ps.height = (int) (getResources().getDimension(R.dimen.dp_20) * mLetters.length);
                            sideview.setLayoutParams(ps);
                            sideview.setLetters(mLetters);
                            sideview.invalidate();
                            sideIndex.setDataList(dataList);
                            sideIndex.show();
                        } else {
                            sideIndex.hide();
                        }
                        // Shows the sorted list only after the index is built, so both come from
                        // the same data.
                        patientAdapter.setNewData(dataList);
                    } else {
                        rvPatinet.setVisibility(View.GONE);
                        sideview.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        // Shown when the request succeeds but returns no patients.
                        tv_empty_dec.setText("暂无患者");
                    }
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
                // Network or parse failure: the exception message is shown in a long toast.
                Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
            }


            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // Closes the loading dialog opened in initView, in both success and failure cases.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 添加患者到标签
     */
    private void addPatientToTag(String json) {
        // Posts the tag JSON as the raw request body. On success the screen closes; on a
        // non-success code the server message is shown and the screen stays open with the
        // selection intact.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        MPHttp.post(mContext).api(new UpdatePatientTagApi().update()).body(body).request(new HttpCallback<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    ToastUtils.show("添加成功");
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
     * 添加患者到分组
     */
    private void addPatientToGroup(String json) {
        // Group version of the post above, sent to the group update endpoint, with the same
        // success and failure handling.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        MPHttp.post(mContext).api(new UpdatePatientGroupApi().update()).body(body).request(new HttpCallback<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    ToastUtils.show("添加成功");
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

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acts only on key-up with no modifiers and non-empty text; in that case the search empty
        // view is set first. Enter or Search re-runs the same substring filter as
        // afterTextChanged, hides the keyboard and consumes the key. This path does not change
        // ll_empty or the adapter key.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.hasNoModifiers()
                && et_shuru.getText().toString().length() > 0) {
            patientAdapter.setEmptyView(searchEmptyView);
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                imgDelete.setVisibility(View.VISIBLE);
                if (rvPatinet.getItemDecorationCount() > 0) {
                    rvPatinet.removeItemDecorationAt(0);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_shuru.getWindowToken(), 0);
                resultList.clear();
                for (AddPatientListBean contactsBean : dataList) {
                    String c = et_shuru.getText().toString().trim();
                    if (null != contactsBean.getName() && contactsBean.getName().contains(c)) {
                        resultList.add(contactsBean);
                    }
                }
                patientAdapter.setShowDivider(true);
                patientAdapter.setNewData(resultList);
                return true;
            }
        }

        // Other keys are not consumed, so the EditText handles them normally.
        return false;
    }

    /**
     * Opens this screen; addPatientType 1 adds to a group and any other value adds to a tag, which
     * decides the flag source and the endpoint.
     */
    public static void to(Context mContext, int addPatientType) {
        Intent intent = new Intent(mContext, AddPatientActivity.class);
        intent.putExtra("addPatientType", addPatientType);
        mContext.startActivity(intent);
    }
}
