/*
 * Wires the chat screens into the IM SDK and UI kit in one init call. init first registers the
 * custom attachment parser, so incoming custom messages decode into the attachment classes that
 * registerViewHolders then maps to view holders. After that it installs the shared one-to-one
 * session customization, the click listener, the forward and revoke filters, and an observer that
 * hands two-way revoke notifications to MessageHelper. It ends by registering the team audio/video
 * chat observer. Apart from the lazily created customization, every step registers callbacks with
 * NimUIKit or the SDK and keeps no state here.
 */
package com.alvovan.ih.nim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionCustomization;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionEventListener;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.CasesCompleteAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.CasesWriteAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.ConsultationReminderAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.CustomAttachParser;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientCheckAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientInfoAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientInquiryCloseAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientInquiryEndAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientInspectionAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientPayCompleteAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientTextWithLinkAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientTip2Attachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientTip3Attachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PatientTipAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.Prescription2Attachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PrescriptionAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PrescriptionCardAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PrescriptionMessageAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.RemindDoctorAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.RemoteConsultationAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.RemoteConsultationEndAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.StickerAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.helper.MessageHelper;
import com.alvovan.ih.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.alvovan.ih.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewChuFang;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewChuFang2;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderAVChat;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderCasesComplete;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderCasesWrite;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderCheck;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderConsultationReminder;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderInspection;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPatientInfo;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPatientInquiryClose;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPatientInquiryEnd;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPatientPay;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPatientTextWithLink;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPatientTip;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPatientTip2;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPatientTip3;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPrescriptionCard;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderPrescriptionMessage;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderReminDoctor;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderRemoteConsultation;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderRemoteConsultationEnd;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderSticker;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.alvovan.ih.nim.avchatkit.TeamAVChatProfile;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

/**
 * 设置聊天界面
 */
public class SessionHelper {

    /**
     * Created on first use in getP2pCustomization and then reused; init hands this one instance to
     * NimUIKit for every one-to-one chat.
     */
    private static SessionCustomization p2pCustomization;

    /**
     * ****************************** 聊天 **************************************
     */

    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 设置单聊界面定制
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
        // 设置聊天界面中，各种点击事件的响应函数
        setSessionListener();
        //  消息转发的过滤器
        registerMsgForwardFilter();
        //消息撤回过滤器
        registerMsgRevokeFilter();
        //消息撤回监听
        registerMsgRevokeObserver();

        // Passing true registers the team audio/video chat observer as the last step of init.
        TeamAVChatProfile.sharedInstance().registerObserver(true);
    }

    /**
     * Binds each attachment class to the view holder that draws it, so a message is shown by the
     * holder registered for its attachment's class. Tip messages are bound separately through
     * registerTipMsgViewHolder.
     */
    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class);
        NimUIKit.registerMsgItemViewHolder(PatientInfoAttachment.class, MsgViewHolderPatientInfo.class);
        NimUIKit.registerMsgItemViewHolder(PatientTipAttachment.class, MsgViewHolderPatientTip.class);
        NimUIKit.registerMsgItemViewHolder(PrescriptionAttachment.class, MsgViewChuFang.class);
        NimUIKit.registerMsgItemViewHolder(PatientCheckAttachment.class, MsgViewHolderCheck.class);
        NimUIKit.registerMsgItemViewHolder(PatientInspectionAttachment.class, MsgViewHolderInspection.class);
        NimUIKit.registerMsgItemViewHolder(CasesCompleteAttachment.class, MsgViewHolderCasesComplete.class);
        NimUIKit.registerMsgItemViewHolder(CasesWriteAttachment.class, MsgViewHolderCasesWrite.class);
        NimUIKit.registerMsgItemViewHolder(PatientPayCompleteAttachment.class, MsgViewHolderPatientPay.class);
        NimUIKit.registerMsgItemViewHolder(PatientInquiryEndAttachment.class, MsgViewHolderPatientInquiryEnd.class);
        NimUIKit.registerMsgItemViewHolder(PatientInquiryCloseAttachment.class,MsgViewHolderPatientInquiryClose.class);
        // Call records arrive as AVChatAttachment from the SDK itself, so they need no custom
        // parser to reach this holder.
        NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, MsgViewHolderAVChat.class); // 通话
        NimUIKit.registerMsgItemViewHolder(RemindDoctorAttachment.class, MsgViewHolderReminDoctor.class); //提醒医生
        NimUIKit.registerMsgItemViewHolder(RemoteConsultationEndAttachment.class, MsgViewHolderRemoteConsultationEnd.class);
        NimUIKit.registerMsgItemViewHolder(RemoteConsultationAttachment.class, MsgViewHolderRemoteConsultation.class);
        NimUIKit.registerMsgItemViewHolder(ConsultationReminderAttachment.class, MsgViewHolderConsultationReminder.class);


        // These six classes are also custom attachments and rely on CustomAttachParser, registered
        // at the start of init, to be decoded.
        NimUIKit.registerMsgItemViewHolder(PrescriptionMessageAttachment.class, MsgViewHolderPrescriptionMessage.class);
        NimUIKit.registerMsgItemViewHolder(PrescriptionCardAttachment.class, MsgViewHolderPrescriptionCard.class);
        NimUIKit.registerMsgItemViewHolder(PatientTip2Attachment.class, MsgViewHolderPatientTip2.class);
        NimUIKit.registerMsgItemViewHolder(PatientTip3Attachment.class, MsgViewHolderPatientTip3.class);
        NimUIKit.registerMsgItemViewHolder(Prescription2Attachment.class, MsgViewChuFang2.class);
        NimUIKit.registerMsgItemViewHolder(PatientTextWithLinkAttachment.class, MsgViewHolderPatientTextWithLink.class);

        // 设置Tip消息的ViewHolder
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    private static SessionCustomization getP2pCustomization() {
        // The null check means repeated calls, including repeated init calls, return the same
        // customization object.
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Only delegates to the base class, so activity results get the default
                    // session handling.
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    // Sticker messages sent from a one-to-one chat are built from the chosen
                    // category and item names.
                    return new StickerAttachment(category, item);
                }
            };
        }
        return p2pCustomization;
    }

    private static void setSessionListener() {
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message, String accid) {
                // The cast is reached only after the type check confirms a robot message, so an
                // incoming message sent by a robot is ignored here.
                if (message.getMsgType() == MsgTypeEnum.robot && message.getDirect() == MsgDirectionEnum.In && ((RobotAttachment)message.getAttachment()).isRobotSend()) {
                    // 不响应机器人
                } else {
                    if (context instanceof TeamMessageActivity){
                        TeamMessageActivity activity = (TeamMessageActivity) context;
                    }
                }
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        });
    }

    private static void registerMsgRevokeObserver() {
        Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
            @Override
            public void onEvent(RevokeMsgNotification revokeMsgNotification) {
                // Stops on a null notification or message, and on both one-way delete types, so
                // only revokes that affect both sides reach MessageHelper.
                if (revokeMsgNotification == null || revokeMsgNotification.getMessage() == null ||
                        revokeMsgNotification.getRevokeType() == RevokeType.P2P_ONE_WAY_DELETE_MSG ||
                        revokeMsgNotification.getRevokeType() == RevokeType.TEAM_ONE_WAY_DELETE_MSG) {
                    return;
                }
                // Passes the revoked message together with the account that revoked it.
                MessageHelper.getInstance().onRevokeMessage(revokeMsgNotification.getMessage(), revokeMsgNotification.getRevokeAccount());
            }
        };
        // The true flag registers the observer with the SDK's message observe service.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, true);
    }

    /**
     * 消息转发过滤器
     */
    private static void registerMsgForwardFilter() {
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Incoming messages whose attachment is still transferring or failed to transfer
                // are excluded from forwarding, since their content is not fully available.
                if (message.getDirect() == MsgDirectionEnum.In &&
                        (message.getAttachStatus() == AttachStatusEnum.transferring || message.getAttachStatus() == AttachStatusEnum.fail)) {
                    // 接收的消息，附件还在转输中或传输失败
                    return true;
                }

                // 过滤机器人发出的消息
                if (message.getMsgType() == MsgTypeEnum.robot && message.getAttachment() != null && ((RobotAttachment)message.getAttachment()).isRobotSend()) {
                    return true;
                }
                // Everything else, including all outgoing messages that pass the robot check, may
                // be forwarded.
                return false;
            }
        });
    }

    /***
     * 消息撤回过滤器
     */
    private static void registerMsgRevokeFilter() {
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // 过滤与自己账号的会话中的消息
                if (NimCache.getAccount().equals(message.getSessionId())) {
                    return true;
                }
                return false;
            }
        });
    }
}
