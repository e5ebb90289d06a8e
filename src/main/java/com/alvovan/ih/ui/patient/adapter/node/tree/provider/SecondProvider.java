/*
 * Renders each patient row of the grouped tree and wires its actions. convert fills avatar, name
 * with keyName highlighted, gender badge, age, illness note and label tags from the SecondNode's
 * DTO; a tap opens a one-to-one chat by the patient's yxAccId, and a long press shows a
 * PopupPatientArrow whose move-group choice opens GroupListActivity and posts a PatientChanageBean
 * event. getStatus and getConStatus query order status over HTTP and open the chat only when the
 * server returns data. setKeyName only stores the keyword, so the adapter has to be refreshed
 * before new highlighting appears.
 */
package com.alvovan.ih.ui.patient.adapter.node.tree.provider;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.InquiryStatusBean;
import com.alvovan.ih.http.bean.PatientGroupBean;
import com.alvovan.ih.http.bean.ThirdOrderStatusBean;
import com.alvovan.ih.http.request.InquiryStatusApi;
import com.alvovan.ih.http.request.ThirdOrderStatusApi;
import com.alvovan.ih.http.service.DoctorBaseUrl;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.netease.nim.uikit.impl.NimUIKitImpl;
import com.alvovan.ih.ui.patient.adapter.entity.node.tree.SecondNode;
import com.alvovan.ih.ui.patient.group.GroupListActivity;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.widget.event.PatientChanageBean;
import com.alvovan.ih.widget.popup.PopupPatientArrow;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.widget.view.AutoFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import razerdp.basepopup.BasePopupWindow;

public class SecondProvider extends BaseNodeProvider {

    /**
     * Replaced with a new popup on every long press by toShow.
     */
    private PopupPatientArrow mPopupArrow;
    /**
     * Search keyword applied to every bound name; it is public, so it can also be set directly.
     */
    public String keyName = "";
    /**
     * Popup placement relative to the long-pressed row, at its top and horizontally centred.
     */
    private BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
    private int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    private int tagGravity = Gravity.RIGHT | Gravity.BOTTOM;
    private int selectIndex = 0;

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull BaseNode item) {
        PatientGroupBean.CurrentGroupVoListDTO.PatientItemInfoListDTO node = ((SecondNode) item).getData();
        // Both ids are turned into strings here and captured by the listeners below, so they
        // belong to the node this row was bound to.
        String patientMdlId = node.getPatientMdlId() + "";
        String yxAccId = node.getYxAccId() + "";
        // Only channel source 3 shows the iv_my_patient marker.
        if (node.getChannelSource() == 3) {
            helper.setVisible(R.id.iv_my_patient, true);
        } else {
            helper.setVisible(R.id.iv_my_patient, false);
        }
        // Avatars use a 2dp corner radius, with the default drawable when no icon URL is set.
        if (TextUtils.isEmpty(node.getIcon())) {
            GlideManager.loadRoundImg(R.drawable.default_patient, helper.getView(R.id.iv_patient_user_img), SizeUtil.dp2px(2));
        } else {
            GlideManager.loadRoundImg(node.getIcon(), helper.getView(R.id.iv_patient_user_img), SizeUtil.dp2px(2));
        }

        // The name always goes through matcherSearchText, so keyName must be non-null here.
        helper.setText(R.id.tv_patinet_user_name, matcherSearchText(getContext().getResources().getColor(R.color.FF00AE66), node.getName(), keyName));

        TextView txSex = helper.getView(R.id.tv_patinet_sex);
        // Only gender 1 renders as male; any other value gets the female label and colours.
        if (node.getGender() == 1) {
            txSex.setText("男");
            txSex.setTextColor(getContext().getResources().getColor(R.color.FF0B77FF));
            txSex.setBackgroundResource(R.drawable.text_blue_shape);

        } else {
            txSex.setText("女");
            txSex.setTextColor(getContext().getResources().getColor(R.color.FFFF540B));
            txSex.setBackgroundResource(R.drawable.text_girl_shape);
        }
        helper.setText(R.id.tv_patinet_age, node.getAge() + "岁");

        String text = "";
        if (!TextUtils.isEmpty(node.getIllnessDescription())) {
            text = node.getIllnessDescription();
        }
        TextView patientDec = helper.getView(R.id.tv_patient_dec);
        // The note row is hidden when the description is null or empty.
        if (TextUtils.isEmpty(text)) {
            patientDec.setVisibility(View.GONE);
        } else {
            patientDec.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_patient_dec, text);
        }

        AutoFlowLayout afl_cotent = helper.getView(R.id.afl_cotent);
        // Recycled rows keep their old tags, so the flow layout is cleared before one item_flow
        // view is inflated per label.
        if (node.getAssociatedLabelNameList() != null && node.getAssociatedLabelNameList().size() > 0) {
            afl_cotent.setVisibility(View.VISIBLE);
            afl_cotent.clearViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < node.getAssociatedLabelNameList().size(); i++) {
                View convertView = inflater.inflate(R.layout.item_flow, null);
                TextView tvQuestion = convertView.findViewById(R.id.tv_attr_tag);
                tvQuestion.setText(node.getAssociatedLabelNameList().get(i));
                afl_cotent.addView(convertView);

            }
            afl_cotent.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int index, View itemView) {
                }
            });
        } else {
            afl_cotent.setVisibility(View.GONE);
        }

        View patient = helper.getView(R.id.ll_patient);
        patient.setOnClickListener(v -> {
            // Taps that NoDoubleClickUtils reports as repeats are dropped, so rapid taps do not
            // open the chat twice.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            // Opens the chat by yxAccId, passing the patient id as the fourth argument and leaving
            // the others empty.
            NimUIKitImpl.startP2PSession(getContext(), yxAccId, "", "", node.getPatientId() + "", "");
        });
        // Returning true consumes the long press, so the click listener above does not also fire.
        patient.setOnLongClickListener(v -> {
            toShow(v, new PopupPatientArrow.OnSelectListener() {
                @Override
                public void onMoveGroupSelect() {
                    // Passes "2" first, then the patient's ids, group id and name; the
                    // PatientChanageBean post on the default EventBus lets subscribers react to
                    // the move.
                    GroupListActivity.to(getContext(), "2", node.getPatientActId(), node.getPatientMdlId(), node.getGroupId(), node.getPatientId() + "", node.getName());
                    EventBus.getDefault().post(new PatientChanageBean());
                }

                @Override
                public void onPatientInfoSelect() {
                }
            }, patientMdlId);
            return true;
        });

    }

    @Override
    public int getItemViewType() {
        // Type 2 marks patient rows, distinct from the group rows' type 1 in FirstProvider.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_patient_list_tag;
    }


    /**
     * 获取搜索匹配后的文字
     */
    private SpannableString matcherSearchText(int color, String text, String keyWord) {
        SpannableString ss = new SpannableString(text);
        // Same case-insensitive literal search as in AllPatientAdapter: both strings are
        // lowercased, the keyword is quoted so regex symbols match literally, and each match's
        // offsets tint the original text, e.g. "Li Na" with keyword "na" tints offsets 3 to 5.
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord.toLowerCase()));
        Matcher matcher = pattern.matcher(new SpannableString(text.toLowerCase()));
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public void toShow(View view, PopupPatientArrow.OnSelectListener listener, String patientMdlId) {
        // Each call builds a fresh popup for this row's listener and patientMdlId, sets a
        // transparent background and shows it anchored to the pressed view.
        mPopupArrow = new PopupPatientArrow(view.getContext(), listener, patientMdlId);
        mPopupArrow.setPopupGravity(gravityMode, gravity).setBackground(getContext().getResources().getColor(R.color.transparent));
        mPopupArrow.showPopupWindow(view);
    }

    private void getStatus(String patientMdlId, String yxAcccid) {
        // GET request for inquiry status against DoctorBaseUrl; the chat opens only when the code
        // equals HTTP_SUCCESS_CODE and data is present, with patientMdlId as the third session
        // argument.
        MPHttp.get(getContext()).api(new InquiryStatusApi().getData(patientMdlId)).server(new DoctorBaseUrl()).request(new HttpCallback<HttpData<InquiryStatusBean>>() {
            @Override
            public void onSucceed(HttpData<InquiryStatusBean> data) {
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    if (data.getData() != null) {
                        NimUIKitImpl.startP2PSession(SecondProvider.this.getContext(), yxAcccid, patientMdlId + "", "", "", "");
                    } else {
                        // A success code with null data means there is no order, reported by
                        // toast.
                        ToastUtils.show("暂无订单信息");
                    }
                } else {
                    // Any other code shows the server's own message.
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                // Failures are left to the base callback's handling.
                super.onFail(e);
            }
        });
    }

    private void getConStatus(String patientMdlId, String yxAcccid) {
        // Same flow as getStatus, but a POST to the third-party order status API, with
        // patientMdlId passed as the fifth session argument instead of the third.
        MPHttp.post(getContext()).api(new ThirdOrderStatusApi().getData(patientMdlId)).server(new DoctorBaseUrl()).request(new HttpCallback<HttpData<ThirdOrderStatusBean>>() {
            @Override
            public void onSucceed(HttpData<ThirdOrderStatusBean> data) {
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    if (data.getData() != null) {
                        NimUIKitImpl.startP2PSession(SecondProvider.this.getContext(), yxAcccid, "", "", patientMdlId, "");
                    } else {
                        ToastUtils.show("暂无订单信息");
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }
}
