/*
 * Shows doctors fetched for the team order in NimCache.teamOrderNo, lets the user tick
 * participants up to MAX_SIZE, and hands back their getYxAccid values. onCreate copies already
 * chosen accounts from the Option extra into isSelectId, builds the list, then requests the data.
 * The response marks earlier picks and AppConstants.doctorId as in-room, so those rows cannot be
 * ticked. Taps toggle rows in selectData and refresh the count on btnSelect. Confirming sends the
 * ids over EventBus when TeamAVChatHelper reports a selection in progress, and otherwise returns
 * them to the caller as an activity result.
 */
package com.alvovan.ih.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.ParticipateDoctorBean;
import com.alvovan.ih.http.request.ParticipateDoctorApi;
import com.alvovan.ih.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.alvovan.ih.netease.nim.uikit.common.activity.UI;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.TeamAVChatHelper;
import com.alvovan.ih.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.alvovan.ih.ui.message.contact.adapter.ContactSelectAdapter;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ContactSelectActivity extends UI implements View.OnClickListener {

    protected TitleBarView titleBar;

    public static final String EXTRA_DATA = "EXTRA_DATA";

    private Button btnSelect;
    private RecyclerView rv_video_doctor;

    private ContactSelectAdapter contactSelectAdapter;

    /**
     * Full list behind the adapter, filled from the response; adapter positions index straight
     * into it.
     */
    private ArrayList<ParticipateDoctorBean> data = new ArrayList<ParticipateDoctorBean>();
    // 已选择

    private ArrayList<ParticipateDoctorBean> selectData = new ArrayList<ParticipateDoctorBean>();

    /**
     * Scratch state written only by the response loop in getData.
     */
    private ParticipateDoctorBean bean;

    private int index = 0;

    /**
     * When non-empty, these count toward MAX_SIZE in place of the single extra slot reserved for
     * the current user.
     */
    private ArrayList<String> isSelectId = new ArrayList<>();//已经选过的

    /**
     * 通用启动接口
     *
     * @param context
     * @param option 可选项
     * @param requestCode 请求code
     */
    public static void startActivityForResult(Context context, Option option, int requestCode) {
        // The context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA, option);
        intent.setClass(context, ContactSelectActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private Intent intent;
    private Option option;

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so a caller waiting in onActivityResult gets
        // RESULT_CANCELED.
        showKeyboard(false);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_contacts_select);

        intent = getIntent();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleMainText("邀请成员");
        titleBar.setOnLeftTextClickListener(view -> onBackPressed());

        btnSelect = findViewById(R.id.btnSelect);
        btnSelect.setOnClickListener(this);

        // Null when the activity is started without the extra; the check below then leaves
        // isSelectId empty.
        option = (Option) intent.getSerializableExtra(EXTRA_DATA);

        if (option != null && option.alreadySelectedAccounts != null && option.alreadySelectedAccounts.size() > 0) {
            isSelectId.addAll(option.alreadySelectedAccounts);
        }

        // The list must exist before getData, because the response callback fills
        // contactSelectAdapter and rewrites btnSelect.
        initListView();
        getData(NimCache.teamOrderNo);
    }

    private void initListView() {
        rv_video_doctor = findViewById(R.id.rv_video_doctor);
        // 关闭item变化动画，避免刷新时闪动
        ((DefaultItemAnimator) rv_video_doctor.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rv_video_doctor.setLayoutManager(linearLayoutManager);
        contactSelectAdapter = new ContactSelectAdapter();
        contactSelectAdapter.setAnimationEnable(true);
        contactSelectAdapter.setHasStableIds(true);
        contactSelectAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ParticipateDoctorBean bean = data.get(position);
                // Rows flagged in-room by getData ignore taps entirely.
                if (bean.isInRoom())
                    return;
                if (bean.isSelect()) {
                    //已选中，取消选中
                    bean.setSelect(false);
                    selectData.remove(bean);
                } else {
                    //未选中，需要选中
                    int endCount = 0;
                    // endCount is the total before this pick. With no prior accounts, one extra
                    // slot is counted: 7 picks give 8, so an eighth pick is allowed (9 of 9),
                    // while 8 picks give 9 and the tap is refused.
                    if (isSelectId.size() > 0) {
                        endCount = selectData.size() + isSelectId.size();
                    } else {
                        //如果是首次选中需要自动选中自己
                        endCount = selectData.size() + 1 + isSelectId.size();
                    }
                    // With 3 prior accounts, 5 picks give 8 and the pick goes through, while 6
                    // picks give 9 and only the toast shows.
                    if (endCount >= MAX_SIZE) {
                        ToastUtils.show("最多可以选择"+MAX_SIZE+"人");
                        return;
                    } else {
                        bean.setSelect(true);
                        selectData.add(bean);
                    }
                }
                // Dimmed text shows that onClick does nothing until at least one row is picked.
                if (selectData.size() <= 0) {
                    btnSelect.setTextColor(getResources().getColor(R.color.white50));
                } else {
                    btnSelect.setTextColor(getResources().getColor(R.color.white));
                }
                // Uses the same total as endCount, so the label reads 1/9 before any pick when
                // isSelectId is empty.
                if (isSelectId.size() > 0) {
                    btnSelect.setText("确定（" + (selectData.size() + isSelectId.size()) + "/" + MAX_SIZE + "）");
                } else {
                    btnSelect.setText("确定（" + (selectData.size() + 1 + isSelectId.size()) + "/" + MAX_SIZE + "）");
                }
                data.set(position, bean);
                // A full refresh redraws every row so the toggled select flag shows.
                contactSelectAdapter.notifyDataSetChanged();
            }
        });
        rv_video_doctor.setAdapter(contactSelectAdapter);
    }

    /**
     * A pick is refused once the total before it, prior accounts or the extra slot included,
     * already equals this.
     */
    private static final int MAX_SIZE = 9;

    /**
     * Shows count minus one, with zero for anything below 1; for example, 3 gives "(2)" after the
     * confirm text.
     */
    private String getOKBtnText(int count) {
        String okText = getString(R.string.confirm);
        if (count < 1) {
            count = 0;
        } else {
            count = count - 1;
        }
        return okText + " (" + count + ")";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSelect) {
            // A tap with nothing picked is ignored, and ids and names are collected index for
            // index in pick order.
            if (selectData.size() > 0) {
                ArrayList<String> yxAccountIds = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < selectData.size(); i++) {
                    names.add(selectData.get(i).getName());
                    yxAccountIds.add(selectData.get(i).getYxAccid());
                }
                onSelected(yxAccountIds,names);
            }
        }
    }

    private void getData(String teamOrderNo) {
        MPHttp.get(this)
                .api(new ParticipateDoctorApi().getData(teamOrderNo))
                .request(new HttpCallback<HttpData<ArrayList<ParticipateDoctorBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<ParticipateDoctorBean>> result) {
                        // Only a success code with non-null data replaces the list; null data
                        // leaves the old list and label as they were.
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (result.getData() != null) {
                                data.clear();
                                // AppConstants.teamDoctor is a shared static copy of the list,
                                // cleared and refilled together with data.
                                AppConstants.teamDoctor.clear();
                                data.addAll(result.getData());
                                //查询是否已经选过，如果选过需要隐藏掉
                                index = 0;
                                bean = null;
                                // Flags as in-room each doctor whose getYxAccid is in isSelectId
                                // or whose getId equals AppConstants.doctorId; ids are compared as
                                // strings, so a null id becomes "null".
                                for (int i = 0; i < data.size(); i++) {
                                    index = i;
                                    bean = data.get(i);
                                    if (isSelectId.size() > 0) {
                                        for (String isDoctorId : isSelectId) {
                                            String id = bean.getYxAccid();
                                            if (isDoctorId.equals(id + ""))
                                                bean.setInRoom(true);
                                        }
                                    }
                                    if (AppConstants.doctorId.equals(bean.getId() + ""))
                                        bean.setInRoom(true);
                                }
                                if (bean != null)
                                    data.set(index, bean);
                                AppConstants.teamDoctor.addAll(data);
                                contactSelectAdapter.setList(data);
                                // Sets the starting count, for example 1/9 with no prior accounts
                                // and nothing picked.
                                if (isSelectId.size() > 0) {
                                    btnSelect.setText("确定（" + (selectData.size() + isSelectId.size()) + "/" + MAX_SIZE + "）");
                                } else {
                                    btnSelect.setText("确定（" + (selectData.size() + 1 + isSelectId.size()) + "/" + MAX_SIZE + "）");
                                }
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure only shows a toast; the list keeps whatever it held before.
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during a team call selection brings TeamAVChatActivity back, and clearing the
        // flag keeps this from repeating. FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is
        // already on top.
        if (TeamAVChatHelper.sharedInstance().isTeamAVSelecting()) {
            //重新回到聊天页面
            Intent intent = new Intent();
            intent.setClass(this, TeamAVChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            TeamAVChatHelper.sharedInstance().setTeamAVSelecting(false);
        }
    }

    public void onSelected(ArrayList<String> accounts, ArrayList<String> names) {
        if (TeamAVChatHelper.sharedInstance().isTeamAVSelecting()) {
            // Only the account ids are posted on this path; names are dropped and no activity
            // result is set.
            EventBus.getDefault().post(accounts);
        } else {
            Intent intent = new Intent();
            // Ids go under RESULT_DATA and names under the literal key "result_name".
            intent.putStringArrayListExtra(RESULT_DATA, accounts);
            intent.putStringArrayListExtra("result_name", names);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void finish() {
        // Both confirming and backing out pass through here, so the keyboard is hidden either way.
        showKeyboard(false);
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String RESULT_NAME = "RESULT_NAME";

    public enum ContactSelectType {
        BUDDY,
        TEAM_MEMBER,
        TEAM;
    }

    /**
     * Serialized into the start Intent under EXTRA_DATA; of its fields, this activity reads only
     * alreadySelectedAccounts.
     */
    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String teamId = null;
        public String title = "联系人选择器";
        public boolean multi = true;
        public int minSelectNum = 1;
        public String minSelectedTip = null;
        public int maxSelectNum = 2000;
        public String maxSelectedTip = null;
        public boolean showContactSelectArea = true;
        public ArrayList<String> alreadySelectedAccounts = null;
        public ContactItemFilter itemFilter = null; // 过滤显示数据
        public ContactItemFilter itemDisableFilter = null;
        public boolean searchVisible = true;
        public boolean allowSelectEmpty = false;
        public boolean maxSelectNumVisible = false;
    }
}
