package com.alvovan.ih.netease.nim.uikit.business.session.extension;

/**
 * 云信 类型区分
 */

public interface CustomAttachmentType {
    // 默认
    int p2pPlainColorTextInfo = 102;// 护士端和医生端的uniapp发送服务端固定的消息格式
    int ArticleInfo = 104;// 活动 / 文章
    int TreatmentInfo = 105;// 诊疗信息

    // 以下是后自定义的
    int Guess = 1;// 剪刀石头布
    int SnapChat = 2;// 贴图 阅后即焚
    int Sticker = 3;// 贴图
    int RTS = 4;//  白板
    int RedPacket = 5;
    int OpenedRedPacket = 6;
    int Portrait = 7;
    int TransferAccounts = 10;
    int BusinessCard = 13;//  名片
    int RemoteUltrasound = 12;//  云B超

    //领域自定义消息
    int PatientInfo = 201;// 患者基本信息
    /**
     * Negative, and the only value below 0; the parser matches it exactly like the positive ones.
     */
    int PatientPay = -1;// 患者问诊完成付款的通知
    int PatientInfo_tip = 203;// 患者基本信息 / 医生提示
    int PatientCheck = 204;// 患者基本信息 / 化验检查列表
    int CasesComplete = 207;// 患者基本信息 / 完成问诊
    int Inspection = 208;// 患者基本信息 / 检查检验
    int CasesWrite = 210;// 待写病历
    int Endnquiry = 211;// 结束问诊，指导患者交费
    int prescription = 212;// 医嘱 - 提醒患者查看
    int CloseInquiry = 213;// 无人接单  超时关闭订单
    int remindDoctor = 214;//  针对药品的提醒
    int remoteConsultationEnd = 215;//  会诊结束 - 提醒患者结束
    int remoteConsultation = 216;//  请会诊
    int consultationReminder = 217;//  会诊提醒 - 提醒医生会诊

    /**
     * These values are not in numeric order; 5300 and 5301 are separate types.
     */
    int prescribe = 5200;// 医生：开始处方 - 患者查看查询处方结果
    int startPrescription = 5100;// 当前处方： - 提醒患者当前处方情况
    int showPrescriptionMessage = 5000;// 进入处方
    int showPrescriptionCard = 5301;// 充值流程
    int prescription2 = 5300;// 开始拖单
}
