/*
 * Turns the JSON string stored with a chat message into a CustomAttachment subclass, and builds
 * that string for outgoing ones. parse reads the integer "type", chooses a subclass in a switch,
 * and then fills it through fromJson. packData is the reverse step used by
 * CustomAttachment.toJson: it wraps a type and an optional payload in one object. The data field
 * is shared between calls to parse on the same instance.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 云信 Attachment 自定义消息处理类
 * 所有自定义消息处理都交由 {@link CustomAttachment} 继承类处理，以此达到统一处理的目的
 */

public class CustomAttachParser implements MsgAttachmentParser {

    // 固定字段属性
    private static final String KEY_TYPE = "type";
    /**
     * Key for the nested payload; packData leaves it out when the payload is null.
     */
    private static final String KEY_DATA = "data";

    /**
     * Holds the "data" object from a parse call. Only the Sticker branch reads it, and a RedPacket
     * message leaves it at whatever an earlier call stored.
     */
    private JSONObject data;


    /**
     * 处理服务器透传过来的Attach
     */
    @Override
    public MsgAttachment parse(String json) {
        // Stays null if anything below throws, so the caller gets null for malformed JSON, a
        // missing type, or a subclass whose parseData throws.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger gives null for a missing "type" key, and unboxing that null into an int
            // throws into the catch below.
            int type = object.getInteger(KEY_TYPE);
            // For every type except RedPacket, the inner payload is fetched here. For example,
            // {"type":3,"data":{...}} sets data to the inner object.
            if (type != CustomAttachmentType.RedPacket) {
                data = object.getJSONObject(KEY_DATA);
            }

            // 根据不同的type 创建不同的自定义消息对象。
            switch (type) {
                case CustomAttachmentType.PatientPay:// 患者完成支付
                    attachment = new PatientPayCompleteAttachment();
                    break;
                case CustomAttachmentType.Sticker:// 贴图
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.PatientInfo:// 患者基本信息
                    attachment = new PatientInfoAttachment();
                    break;
                case CustomAttachmentType.showPrescriptionMessage:// 进入处方
                    attachment = new PrescriptionMessageAttachment();
                    break;
                case CustomAttachmentType.startPrescription:// 当前处方： - 提醒患者当前处方情况
                    attachment = new PatientTip2Attachment();
                    break;
                case CustomAttachmentType.prescribe:// 医生：开始处方 - 患者查看查询处方结果
                    attachment = new PatientTip3Attachment();
                    break;
                case CustomAttachmentType.PatientInfo_tip:// 医生提示
                    attachment = new PatientTipAttachment();
                    break;
                case CustomAttachmentType.PatientCheck:// 患者基本信息 / 化验检查列表
                    attachment = new PatientCheckAttachment();
                    break;
                case CustomAttachmentType.CasesComplete:// 完成问诊
                    attachment = new CasesCompleteAttachment();
                    break;
                case CustomAttachmentType.Inspection:// 检查检验
                    attachment = new PatientInspectionAttachment();
                    break;
                case CustomAttachmentType.prescription2:// 处方信息
                    attachment = new Prescription2Attachment();
                    break;
                case CustomAttachmentType.showPrescriptionCard:// 医生：开始处方 - 充值流程
                    attachment = new PrescriptionCardAttachment();
                    break;
                case CustomAttachmentType.CasesWrite:// 待写病历
                    attachment = new CasesWriteAttachment();
                    break;
                case CustomAttachmentType.Endnquiry:// 结束问诊，指导患者交费
                    attachment = new PatientInquiryEndAttachment();
                    break;
                case CustomAttachmentType.prescription:// 医嘱 - 提醒患者查看
                    attachment = new PrescriptionAttachment();
                    break;
                case CustomAttachmentType.CloseInquiry:// 无人接单  超时关闭订单
                    attachment = new PatientInquiryCloseAttachment();
                    break;
                case CustomAttachmentType.remindDoctor:// 针对药品的提醒
                    attachment = new RemindDoctorAttachment();
                    break;
                case CustomAttachmentType.remoteConsultationEnd:// 会诊结束 - 提醒患者结束
                    attachment = new RemoteConsultationEndAttachment();
                    break;
                case CustomAttachmentType.remoteConsultation:// 请会诊
                    attachment = new RemoteConsultationAttachment();
                    break;
                case CustomAttachmentType.consultationReminder:// 会诊提醒 - 提醒医生会诊
                    attachment = new ConsultationReminderAttachment();
                    break;
                case CustomAttachmentType.p2pPlainColorTextInfo:// 服务端固定格式的文字消息
                    attachment = new PatientTextWithLinkAttachment();
                    break;
                // Any type not listed, such as 104, 105 or 0, becomes a DefaultCustomAttachment
                // whose own type is 0.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            // Only a Sticker receives the inner payload. Every other subclass receives the whole
            // top-level object, so its parseData reads keys that sit beside "type". For example,
            // {"type":210,"orderNo":"A1"} gives a CasesWriteAttachment with orderNo "A1".
            if (type == CustomAttachmentType.Sticker) {
                attachment.fromJson(data);
            } else {
                attachment.fromJson(object);
            }

        } catch (Exception e) {

        }
        return attachment;
    }

    /**
     * Builds {"type":t,"data":{...}}. For example, packData(217, {"msg":"hi"}) yields
     * {"type":217,"data":{"msg":"hi"}}, and a null payload yields just {"type":217}.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
