/*
 * Lists all patient tags and lets the user create one through an edit dialog, open one in
 * EditorTagActivity by tapping it, or delete one through a popup opened by a long press. Each
 * onResume refetches the tags into the static PatientFragment.patientTagBean, which also supplies
 * the label ids and names used by tapping, deleting and the editor. A long press saves the row
 * index in deleteIndex before showing the popup, and the popup's delete choice calls back into
 * onDeleteSelect, which turns that index into a label id. A successful delete removes the row from
 * both the adapter and the shared list at that index.
 */
package com.alvovan.ih.ui.patient.tag;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.PatientTagBean;
import com.alvovan.ih.http.request.CreatePatientTagApi;
import com.alvovan.ih.http.request.DeletePatientTagApi;
import com.alvovan.ih.http.request.PatientTagApi;
import com.alvovan.ih.ui.patient.PatientFragment;
import com.alvovan.ih.ui.patient.searchpatient.adapter.SearchTagAdapter;
import com.alvovan.ih.ui.patient.searchpatient.bean.SearchTagBean;
import com.alvovan.ih.widget.dialog.SmallEditConfirmDialog;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.ih.widget.popup.PopupDeleteTag;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as the popup's OnSelectListener, so the popup's delete choice arrives in onDeleteSelect.
 */
public class TagListActivity extends BaseActivity implements PopupDeleteTag.OnSelectListener {


    public static void to(Context context) {
        context.startActivity(new Intent(context, TagListActivity.class));
    }

    private RecyclerView rvList;
    private View llEmpty;
    private List<SearchTagBean> data = new ArrayList<>();
    private SearchTagAdapter mAdapter;
    /**
     * Together with tagGravity, places the popup below the long-pressed row and centres it
     * horizontally.
     */
    private BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;

    /***
     * 控制popwin显示位置的变量
     */
    private int tagGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * popu 点击位置索引
     */
    private int deleteIndex = 0;

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("标签管理");
        titleBar.setRightText("新建");
        titleBar.setRightTextColor(mContentView.getResources().getColor(R.color.FF00AE66));
        titleBar.setRightTextSize(14);
        // The right-hand title text opens the create dialog.
        titleBar.setOnRightTextClickListener(listener -> {
            new SmallEditConfirmDialog.Builder(mContext)
                    .setTitle("新建标签")
                    .setEditTextHint("请输入标签名称")
                    .setListener(new SmallEditConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String name) {
                            // The name goes to the server as entered; no empty or length check is
                            // made here.
                            createTag(name);

                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        });
    }

    /**
     * 显示popup
     *
     * @param v 弹出位置的锚点
     */
    public void toShowTag(View v) {
        // The popup is created once and reused; gravity and background are set again each time
        // before it is shown at the new anchor.
        if (popupDeleteTag == null) {
            popupDeleteTag = new PopupDeleteTag(v.getContext(), this);
        }
        popupDeleteTag.setPopupGravity(gravityMode, tagGravity);
        popupDeleteTag.setBackground(getResources().getColor(R.color.transparent));
        popupDeleteTag.showPopupWindow(v);
    }

    @Override
    protected void initView() {


        llEmpty = mContentView.findViewById(R.id.ll_empty);


        rvList = mContentView.findViewById(R.id.rv_list);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new SearchTagAdapter();
        mAdapter.setAnimationEnable(true);
        mAdapter.setHasStableIds(true);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter position works as an index into the shared list because the adapter is
            // filled from that same list, and deletes remove the same index from both.
            EditorTagActivity.to(mContext, position, PatientFragment.patientTagBean.getCurrentLabelVoList().get(position).getLabelName());
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {

            // Saved before the popup opens because the popup callback gets no position; returning
            // true consumes the long press so no click follows.
            deleteIndex = position;
            toShowTag(view);
            return true;
        });


        rvList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Only the first load from onResume shows the loading dialog; later resumes reload without it,
     * and createTag shows it itself.
     */
    private boolean isFirst = true;

    private void getData() {
        if (isFirst) {
            isFirst = false;
            showLoadingDialog();
        }
        MPHttp.get(mContext)
                .api(new PatientTagApi().getData())
                .request(new HttpCallback<HttpData<PatientTagBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientTagBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            PatientFragment.patientTagBean = data.getData();

                            // A missing or empty tag list switches to the empty view; the adapter
                            // keeps its previous rows, which stay hidden.
                            if (PatientFragment.patientTagBean.getCurrentLabelVoList() != null && PatientFragment.patientTagBean.getCurrentLabelVoList().size() > 0) {
                                llEmpty.setVisibility(View.GONE);
                                rvList.setVisibility(View.VISIBLE);
                                mAdapter.setList(PatientFragment.patientTagBean.getCurrentLabelVoList());
                            } else {
                                rvList.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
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
                        // Failures show no message here; the loading dialog still closes in onEnd.
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_tag_list;
    }

    /**
     * On success it shows the loading dialog itself, since getData does so only on its first call,
     * then reloads the whole list to pick up the new tag.
     */
    final void createTag(String name) {
        MPHttp.post(mContext)
                .api(new CreatePatientTagApi().createTag(name))

                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("新建成功");
                            showLoadingDialog();
                            getData();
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

    private PopupDeleteTag popupDeleteTag;

    @Override
    public void onDeleteSelect() {
        // deleteIndex was set by the long press that opened the popup.
        deleteTag("" + PatientFragment.patientTagBean.getCurrentLabelVoList().get(deleteIndex).getLabelId());
    }

    private void deleteTag(String labelId) {
        // Copies the index now, so a later long press that changes deleteIndex before the reply
        // arrives cannot change which row is removed.
        final int index = deleteIndex;
        MPHttp.post(mContext)
                .api(new DeletePatientTagApi().deleteTag(labelId))

                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("成功删除");
                            mAdapter.remove(index);
                            // The shared list is trimmed as well, so later taps and
                            // EditorTagActivity use indexes that still match the adapter; deleting
                            // index 1 of 3 leaves 2 tags and moves the old index 2 to 1.
                            PatientFragment.patientTagBean.getCurrentLabelVoList().remove(index);
                            mAdapter.notifyDataSetChanged();
                            // When the last tag is gone, the empty view replaces the list.
                            if (PatientFragment.patientTagBean.getCurrentLabelVoList().size() == 0) {
                                rvList.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                rvList.setVisibility(View.VISIBLE);
                                llEmpty.setVisibility(View.GONE);
                            }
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
