package com.alvovan.ih.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.SessionListBean;
import com.alvovan.ih.http.request.GetOrderNoApi;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.CasesCompleteAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.CasesWriteAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientCheckAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientInfoAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientInspectionAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.Prescription2Attachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PrescriptionAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PrescriptionCardAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.StickerAttachment;
import com.alvovan.ih.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.alvovan.ih.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.alvovan.ih.netease.nim.uikit.common.util.sys.TimeUtil;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.message.system.SystemMessageActivity;
import com.alvovan.ih.widget.event.SystemMessageComeBean;
import com.alvovan.ih.widget.event.UnReadMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The message tab: the system messages entry and the recent chats (last message, time, unread
 * count); a tap opens the chat.
 */
public class RecentContactsFragment extends Fragment {

    private RecentContactAdapter adapter;
    private TextView systemUnread;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nim_recent_contacts_fragment, container, false);
        systemUnread = root.findViewById(R.id.tv_system_unread);
        emptyView = root.findViewById(R.id.tv_recent_empty);
        root.findViewById(R.id.ll_system_message).setOnClickListener(v -> SystemMessageActivity.to(getContext()));
        RecyclerView list = root.findViewById(R.id.recent_contacts_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecentContactAdapter();
        adapter.setOnItemClickListener((a, view, position) -> openSession(adapter.getItem(position)));
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        EventBus.getDefault().register(this);
        refresh(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSystemCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SystemMessageComeBean event) {
        refreshSystemCount();
    }

    private final Observer<List<RecentContact>> recentObserver = this::refresh;

    private void refreshSystemCount() {
        int count = AppConstants.systemMsgCome;
        systemUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        systemUnread.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * Updates the list, and reports to the badge the unread counts MainActivity did not count by
     * IM_MESSAGE_TYPE.
     */
    private void refresh(List<RecentContact> contacts) {
        adapter.setList(contacts);
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        int other = 0;
        for (RecentContact contact : contacts) {
            String id = contact.getContactId();
            if (!AppConstants.unReadMessageNum.containsKey(id)
                    && !AppConstants.unReadMessageNum.containsKey(id + "-MY_PRESCRIPTION")) {
                other += contact.getUnreadCount();
            }
        }
        // A count of 0 or more replaces the "other unread"; -1 then adds the per-session counts
        EventBus.getDefault().post(new UnReadMsgBean(other));
        EventBus.getDefault().post(new UnReadMsgBean(-1));
    }

    /**
     * A patient's chat opens with its latest order from the session list, as the list that order
     * belongs to opens it: a "my patients" order by the patient, the others by patient and order.
     */
    private void openSession(RecentContact contact) {
        String id = contact.getContactId();
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            // the team chat works on its consultation order, found by the team
            MPHttp.get(getContext()).api(new GetOrderNoApi().getData(id)).request(new HttpCallback<HttpData<String>>() {
                @Override
                public void onSucceed(HttpData<String> data) {
                    if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                        NimCache.teamOrderNo = data.getData();
                        NimUIKit.startTeamSession(getContext(), id, 1);
                    } else {
                        ToastUtils.show(data.getMessage());
                    }
                }
            });
            return;
        }
        for (SessionListBean session : NimCache.sessionListBean) {
            if (id.equals(session.getYxAccId())) {
                String patientId = String.valueOf(session.getPatientMdlId());
                if ("WDHZ20".equals(session.getBusinessTypeCode())) {
                    NimUIKit.startP2PSession(getContext(), id, "", "", patientId, session.getBusinessTypeCode());
                } else {
                    NimUIKit.startP2PSession(getContext(), id, patientId, session.getOrderNo(), "", session.getBusinessTypeCode());
                }
                return;
            }
        }
        NimUIKit.startP2PSession(getContext(), id, "", "", "", "");
    }

    /**
     * A digest of the last message.
     */
    private String digest(RecentContact contact) {
        switch (contact.getMsgType()) {
            case text:
            case tip:
                return contact.getContent() == null ? "" : contact.getContent();
            case image:
                return getString(R.string.nim_digest_image);
            case avchat:
                MsgAttachment avchat = contact.getAttachment();
                return getString(avchat instanceof AVChatAttachment && ((AVChatAttachment) avchat).getType() == AVChatType.AUDIO
                        ? R.string.nim_digest_audio_call : R.string.nim_digest_video_call);
            default:
                break;
        }
        MsgAttachment attachment = contact.getAttachment();
        int res;
        if (attachment instanceof PatientInfoAttachment) {
            res = R.string.nim_digest_patient_info;
        } else if (attachment instanceof PrescriptionAttachment || attachment instanceof Prescription2Attachment
                || attachment instanceof PrescriptionCardAttachment) {
            res = R.string.nim_digest_prescription;
        } else if (attachment instanceof PatientCheckAttachment) {
            res = R.string.nim_digest_check;
        } else if (attachment instanceof PatientInspectionAttachment) {
            res = R.string.nim_digest_inspection;
        } else if (attachment instanceof CasesWriteAttachment || attachment instanceof CasesCompleteAttachment) {
            res = R.string.nim_digest_cases;
        } else if (attachment instanceof StickerAttachment) {
            res = R.string.nim_digest_sticker;
        } else {
            res = R.string.nim_digest_notice;
        }
        return getString(res);
    }

    private class RecentContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

        RecentContactAdapter() {
            super(R.layout.nim_recent_contact_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, RecentContact contact) {
            HeadImageView head = holder.getView(R.id.img_head);
            NimUserInfo info = contact.getSessionType() == SessionTypeEnum.P2P
                    ? NIMClient.getService(UserService.class).getUserInfo(contact.getContactId()) : null;
            head.loadAvatar(info == null ? null : info.getAvatar());
            holder.setText(R.id.tv_nickname, UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
            holder.setText(R.id.tv_message, digest(contact));
            holder.setText(R.id.tv_date_time, TimeUtil.getTimeShowString(contact.getTime()));
            int unread = contact.getUnreadCount();
            holder.setGone(R.id.tv_unread, unread <= 0);
            holder.setText(R.id.tv_unread, unread > 99 ? "99+" : String.valueOf(unread));
        }
    }
}
