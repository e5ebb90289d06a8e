/*
 * Holds one page of remote consultation orders as plain serializable data: the paging counters
 * total, totalPageNum and currentPage, plus a list of CurrentListDTO entries. Each entry gathers
 * several groups of fields: the applying and consulting sides' hospital, department and doctor
 * names; payment fields; numeric status codes next to their text descriptions; patient details;
 * and report texts. No method computes or validates anything. Every getter returns its field and
 * every setter overwrites it. Consistency between related fields, such as a status code and its
 * description, therefore depends entirely on whoever fills the object.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description:远程会诊列表
 */
public class RemoteConsultationListBean implements Serializable {


    /**
     * The three paging counters are ints, so any counter that is never set reads as 0. Nothing
     * here checks that currentPage stays within totalPageNum or that the list size agrees with
     * total.
     */
    private int total;
    private int totalPageNum;
    private int currentPage;
    /**
     * Stays null until setCurrentList is called, so callers must handle a null list as well as an
     * empty one.
     */
    private List<CurrentListDTO> currentList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<CurrentListDTO> getCurrentList() {
        return currentList;
    }

    /**
     * Stores the caller's list reference itself, and getCurrentList hands back that same
     * reference, so later changes made through either side show up in this bean.
     */
    public void setCurrentList(List<CurrentListDTO> currentList) {
        this.currentList = currentList;
    }

    /**
     * Static nested class, so entries can be created without an outer instance. It implements
     * Serializable because the outer bean keeps a list of them, and Java serialization of the
     * outer object reaches each entry.
     */
    public static class CurrentListDTO implements Serializable {
        /**
         * Order and team identifiers are kept as strings, not numbers, so leading zeros or
         * non-digit characters pass through unchanged.
         */
        private String orderNo;
        private String teamId;
        private String applHospitalName;
        private String applFirstDeptName;
        private String applSecondaryDeptName;
        private String applDoctorName;
        private String consHospitalName;
        private String consFirstDeptName;
        private String consSecondaryDeptName;
        /**
         * Kept as an int, so an unset value reads as 0.
         */
        private int orderTeamDisbandEnable;
        private String consDoctorName;
        private String mdtName;
        private String showFile;

        private String payOrderNo;//多学科支付编码

        /**
         * Create and expire times are raw strings. No parsing or ordering check happens here, so
         * comparing them needs conversion by the caller.
         */
        private String payOrderCreateTime;

        private String payOrderExpireTime;
        private String payStatus;

        /**
         * The price stays text, so arithmetic on it requires parsing first, and a malformed value
         * is only caught at that point.
         */
        private String payPrice;

        /**
         * Kept as an int, so a value that is never set reads as 0.
         */
        private int createId;//是否是创建方
        /**
         * Any int is accepted, for example 7 is stored unchanged. The int default of 0 coincides
         * with the first listed status, so an entry whose status was never set cannot be told
         * apart from one in that status.
         */
        private int consultationStatus;//0-待上传 1-待会诊 2-会诊中     3-已完成
        /**
         * Set independently of consultationStatus, so nothing keeps this text in step with the
         * code.
         */
        private String consultationStatusDes;//	会诊状态描述
        /**
         * Same default behaviour as consultationStatus: an unset reviewStatus reads as 0, the
         * first listed code.
         */
        private int reviewStatus;// 审核状态:   0 待审核  1审核通过  2审核拒绝
        private String reviewStatusDes;//审核结果描述
        /**
         * Held as a String although the listed codes are numbers, so comparisons must use string
         * equality with "1" or "2". UpdateTagBean.OperationItemListDTO stores its consType as an
         * int, so moving a value between the two needs a conversion.
         */
        private String consType;//1单向远程2双向远程
        /**
         * An unset value reads as 0, which is the first listed role.
         */
        private int currentDoctorRoleType;//当前登录医生在该会诊订单中的身份：0发起医生1会诊医生
        private String currentDoctorRoleTypeDes;//当前登录医生在该会诊订单中的身份描述
        private String applDoctorCaSignUrl;//发起医生ca签名图片地址
        private String consDoctorCaSignUrl;//会诊医生ca签名图片地址

        /**
         * The timestamps of the consultation's stages are unparsed strings, and nothing here
         * checks that they are in chronological order.
         */
        private String createTime;//发起会诊时间
        private String generateReportTime;//诊疗报告生成时间
        private String reviewTime;//	审核时间
        private String consultationEndTime;//会诊结论上传时间
        /**
         * Compared as plain strings. Any other value, including null, is stored as given.
         */
        private String businessType;// 业务类型:   NONE  没有打印单   CONSULTATION_MDT_TYPE  多学科   YXY_TYPE 影像云


        private String patientMdlName;//	病人姓名
        /**
         * Kept as an int, so a missing age reads as 0.
         */
        private int patientAge;//	病人年龄
        /**
         * The default of 0 selects the first listed gender code rather than 2, so a missing value
         * is indistinguishable from an explicit 0. patientGenderName is set separately and is not
         * derived from this code.
         */
        private int patientGender;//	病人性别：0女1男2未知
        private String patientGenderName;//	病人性别名称
        private String patientYxAccid;//患者易信accid
        private String medicalCardNum;//医疗卡号

        private String reportTitle;
        private String reportHead;

        /**
         * The free-text fields below are stored exactly as given; none is trimmed or
         * length-checked here.
         */
        private String appealDes;//	患者目前情况及诊疗需求
        private String proposalDes;//会诊意见
        private String conclusionDes;//		本地诊断意见
        private String dialogueHistoryVo;

        public int getOrderTeamDisbandEnable() {
            return orderTeamDisbandEnable;
        }

        public void setOrderTeamDisbandEnable(int orderTeamDisbandEnable) {
            this.orderTeamDisbandEnable = orderTeamDisbandEnable;
        }

        public String getShowFile() {
            return showFile;
        }

        public void setShowFile(String showFile) {
            this.showFile = showFile;
        }

        public String getMdtName() {
            return mdtName;
        }

        public void setMdtName(String mdtName) {
            this.mdtName = mdtName;
        }

        public String getConsType() {
            return consType;
        }

        public void setConsType(String consType) {
            this.consType = consType;
        }

        public String getPayOrderNo() {
            return payOrderNo;
        }

        public void setPayOrderNo(String payOrderNo) {
            this.payOrderNo = payOrderNo;
        }

        public String getPayOrderCreateTime() {
            return payOrderCreateTime;
        }

        public void setPayOrderCreateTime(String payOrderCreateTime) {
            this.payOrderCreateTime = payOrderCreateTime;
        }

        public String getPayOrderExpireTime() {
            return payOrderExpireTime;
        }

        public void setPayOrderExpireTime(String payOrderExpireTime) {
            this.payOrderExpireTime = payOrderExpireTime;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public String getMedicalCardNum() {
            return medicalCardNum;
        }

        public void setMedicalCardNum(String medicalCardNum) {
            this.medicalCardNum = medicalCardNum;
        }


        public String getPatientMdlName() {
            return patientMdlName;
        }

        public void setPatientMdlName(String patientMdlName) {
            this.patientMdlName = patientMdlName;
        }

        public int getPatientAge() {
            return patientAge;
        }

        public void setPatientAge(int patientAge) {
            this.patientAge = patientAge;
        }

        public int getPatientGender() {
            return patientGender;
        }

        public void setPatientGender(int patientGender) {
            this.patientGender = patientGender;
        }

        public String getPatientGenderName() {
            return patientGenderName;
        }

        public void setPatientGenderName(String patientGenderName) {
            this.patientGenderName = patientGenderName;
        }

        public String getPatientYxAccid() {
            return patientYxAccid;
        }

        public void setPatientYxAccid(String patientYxAccid) {
            this.patientYxAccid = patientYxAccid;
        }

        public String getAppealDes() {
            return appealDes;
        }

        public void setAppealDes(String appealDes) {
            this.appealDes = appealDes;
        }

        public String getProposalDes() {
            return proposalDes;
        }

        public void setProposalDes(String proposalDes) {
            this.proposalDes = proposalDes;
        }

        public String getConclusionDes() {
            return conclusionDes;
        }

        public void setConclusionDes(String conclusionDes) {
            this.conclusionDes = conclusionDes;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getApplHospitalName() {
            return applHospitalName;
        }

        public void setApplHospitalName(String applHospitalName) {
            this.applHospitalName = applHospitalName;
        }

        public String getApplFirstDeptName() {
            return applFirstDeptName;
        }

        public void setApplFirstDeptName(String applFirstDeptName) {
            this.applFirstDeptName = applFirstDeptName;
        }

        public String getApplSecondaryDeptName() {
            return applSecondaryDeptName;
        }

        public void setApplSecondaryDeptName(String applSecondaryDeptName) {
            this.applSecondaryDeptName = applSecondaryDeptName;
        }

        public String getApplDoctorName() {
            return applDoctorName;
        }

        public void setApplDoctorName(String applDoctorName) {
            this.applDoctorName = applDoctorName;
        }

        public String getConsHospitalName() {
            return consHospitalName;
        }

        public void setConsHospitalName(String consHospitalName) {
            this.consHospitalName = consHospitalName;
        }

        public String getConsFirstDeptName() {
            return consFirstDeptName;
        }

        public void setConsFirstDeptName(String consFirstDeptName) {
            this.consFirstDeptName = consFirstDeptName;
        }

        public String getConsSecondaryDeptName() {
            return consSecondaryDeptName;
        }

        public void setConsSecondaryDeptName(String consSecondaryDeptName) {
            this.consSecondaryDeptName = consSecondaryDeptName;
        }

        public String getConsDoctorName() {
            return consDoctorName;
        }

        public void setConsDoctorName(String consDoctorName) {
            this.consDoctorName = consDoctorName;
        }

        public int getCreateId() {
            return createId;
        }

        public void setCreateId(int createId) {
            this.createId = createId;
        }

        public int getConsultationStatus() {
            return consultationStatus;
        }

        public void setConsultationStatus(int consultationStatus) {
            this.consultationStatus = consultationStatus;
        }

        public String getConsultationStatusDes() {
            return consultationStatusDes;
        }

        public void setConsultationStatusDes(String consultationStatusDes) {
            this.consultationStatusDes = consultationStatusDes;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }

        public void setReviewStatus(int reviewStatus) {
            this.reviewStatus = reviewStatus;
        }

        public String getReviewStatusDes() {
            return reviewStatusDes;
        }

        public void setReviewStatusDes(String reviewStatusDes) {
            this.reviewStatusDes = reviewStatusDes;
        }

        public int getCurrentDoctorRoleType() {
            return currentDoctorRoleType;
        }

        public void setCurrentDoctorRoleType(int currentDoctorRoleType) {
            this.currentDoctorRoleType = currentDoctorRoleType;
        }

        /**
         * The declared return type is Object although the field is a String, so callers that need
         * String methods must cast, e.g. (String) entry.getCurrentDoctorRoleTypeDes(). The getters
         * for applDoctorCaSignUrl, consDoctorCaSignUrl, reviewTime and dialogueHistoryVo are
         * declared the same way.
         */
        public Object getCurrentDoctorRoleTypeDes() {
            return currentDoctorRoleTypeDes;
        }

        /**
         * The setter takes a String, so the stored value is always a String or null even though
         * the getter exposes it as Object.
         */
        public void setCurrentDoctorRoleTypeDes(String currentDoctorRoleTypeDes) {
            this.currentDoctorRoleTypeDes = currentDoctorRoleTypeDes;
        }

        public Object getApplDoctorCaSignUrl() {
            return applDoctorCaSignUrl;
        }

        public void setApplDoctorCaSignUrl(String applDoctorCaSignUrl) {
            this.applDoctorCaSignUrl = applDoctorCaSignUrl;
        }

        public Object getConsDoctorCaSignUrl() {
            return consDoctorCaSignUrl;
        }

        public void setConsDoctorCaSignUrl(String consDoctorCaSignUrl) {
            this.consDoctorCaSignUrl = consDoctorCaSignUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGenerateReportTime() {
            return generateReportTime;
        }

        public void setGenerateReportTime(String generateReportTime) {
            this.generateReportTime = generateReportTime;
        }

        public Object getReviewTime() {
            return reviewTime;
        }

        public void setReviewTime(String reviewTime) {
            this.reviewTime = reviewTime;
        }

        public String getConsultationEndTime() {
            return consultationEndTime;
        }

        public void setConsultationEndTime(String consultationEndTime) {
            this.consultationEndTime = consultationEndTime;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getReportTitle() {
            return reportTitle;
        }

        public void setReportTitle(String reportTitle) {
            this.reportTitle = reportTitle;
        }

        public String getReportHead() {
            return reportHead;
        }

        public void setReportHead(String reportHead) {
            this.reportHead = reportHead;
        }

        public Object getDialogueHistoryVo() {
            return dialogueHistoryVo;
        }

        public void setDialogueHistoryVo(String dialogueHistoryVo) {
            this.dialogueHistoryVo = dialogueHistoryVo;
        }

    }
}
