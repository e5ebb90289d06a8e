/*
 * Carries one consultation detail record as a serializable data holder: scalar fields for the
 * patient, the applying and consulted sides, numeric status codes beside their text forms, and
 * times kept as strings, plus lists of nested doctor entries and one dialogue-history object.
 * Every method is a plain getter or setter that reads or assigns one field with no validation,
 * conversion or side effect, so the class keeps no rule between its fields. The four nested static
 * classes are the element and member types of the outer list and object fields. None of the
 * classes declares a serialVersionUID, so the runtime derives one from the class shape, and
 * adding, removing or retyping a field changes it.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable only reaches the whole graph if every non-transient field value is serializable
 * too, which is why each nested type implements it; the List objects placed in the list fields
 * must also be of a serializable implementation or writing the bean will fail.
 */
public class RemoteConsultationDetailBean implements Serializable {

    /**
     * This accessor sits above the field it reads; Java resolves fields by name across the whole
     * class body, so moving it or the field changes nothing.
     */
    public int getTeamStatus() {
        return teamStatus;
    }

    public void setTeamStatus(int teamStatus) {
        this.teamStatus = teamStatus;
    }

    /**
     * Unset until its setter runs, so this and the other list fields are null on a fresh bean
     * rather than empty; callers iterating them must check for null first.
     */
    private List<NeedWriteProposalDoctorListDTO> needWriteProposalDoctorList;
    /**
     * Primitive int fields such as this one start at 0 when never set, so 0 cannot be told apart
     * from "not supplied" inside this class.
     */
    private int mdtGroupId;
    private int mdtPeopleNum;
    private String payOrderNo;
    private String payOrderCreateTime;
    /**
     * Held as an int rather than a boolean; the bean gives no meaning to particular values, so any
     * test against it belongs to the caller.
     */
    private int showFile;
    private int currentDoctorInTeamStatus;
    private String appealDes;
    private String applDeptName;
    private String applDoctorName;
    private String applHospitalName;
    private String businessType;
    private String conclusionDes;
    private String consDeptName;
    private String consDoctorName;
    private String consHospitalName;
    private String consultationEndTime;
    /**
     * The numeric code and the text in consultationStatusDes are stored separately and never
     * derived from each other; setting one leaves the other as it was, so a caller wanting them to
     * agree must set both.
     */
    private int consultationStatus;
    private String consultationStatusDes;
    private int createId;
    private String createTime;
    private int currentDoctorRoleType;
    private String currentDoctorRoleTypeDes;
    /**
     * A single nested object, not a list; null until set, and its own size field is not checked
     * against its message list.
     */
    private DialogueHistoryVoDTO dialogueHistoryVo;
    private String generateReportTime;
    private String medicalCardNum;
    private String orderNo;
    private int patientAge;
    /**
     * The gender code here and the text in patientGenderName are independent fields, as with the
     * status pairs, so no setter keeps them in step.
     */
    private int patientGender;
    private String patientGenderName;
    private String patientMdlName;
    private String patientYxAccid;
    private String proposalDes;
    /**
     * Same pairing as the consultation status: reviewStatus and reviewStatusDes are assigned
     * independently.
     */
    private int reviewStatus;
    private String reviewStatusDes;
    private String reviewTime;
    /**
     * Kept as a String, unlike the int group id and counts beside it, so comparisons must use
     * equals rather than ==.
     */
    private String teamId;
    private String mdtName;
    private int teamStatus;

    /**
     * The getter and setter for mdtName sit between field declarations; their position has no
     * effect on behaviour.
     */
    public String getMdtName() {
        return mdtName;
    }

    public void setMdtName(String mdtName) {
        this.mdtName = mdtName;
    }

    /**
     * Two separate lists of two distinct element types with the same fields; an element of one
     * cannot be added to the other, since the types share no supertype other than Object.
     */
    private List<AllDoctorListDTO> allDoctorList;
    private List<ConsultationDoctorListDTO> consultationDoctorList;
    private int currentDoctorNeedWriteProposal;

    /**
     * Returns the stored reference itself, so a caller that modifies the returned list changes the
     * list this bean holds.
     */
    public List<AllDoctorListDTO> getAllDoctorList() {
        return allDoctorList;
    }

    /**
     * Stores the argument as given, without copying, so later changes the caller makes to that
     * list show through this bean; passing null makes the getter return null.
     */
    public void setAllDoctorList(List<AllDoctorListDTO> allDoctorList) {
        this.allDoctorList = allDoctorList;
    }

    public List<ConsultationDoctorListDTO> getConsultationDoctorList() {
        return consultationDoctorList;
    }

    public void setConsultationDoctorList(List<ConsultationDoctorListDTO> consultationDoctorList) {
        this.consultationDoctorList = consultationDoctorList;
    }

    public int getMdtGroupId() {
        return mdtGroupId;
    }

    public void setMdtGroupId(int mdtGroupId) {
        this.mdtGroupId = mdtGroupId;
    }

    public int getMdtPeopleNum() {
        return mdtPeopleNum;
    }

    public void setMdtPeopleNum(int mdtPeopleNum) {
        this.mdtPeopleNum = mdtPeopleNum;
    }

    /**
     * Plain int with 0 by default, independent of the needWriteProposal flag on each nested doctor
     * entry; nothing here ties the two together.
     */
    public int getCurrentDoctorNeedWriteProposal() {
        return currentDoctorNeedWriteProposal;
    }

    public void setCurrentDoctorNeedWriteProposal(int currentDoctorNeedWriteProposal) {
        this.currentDoctorNeedWriteProposal = currentDoctorNeedWriteProposal;
    }

    /**
     * Returns the live list, like the other list getters, so changes by the caller are visible
     * through this bean.
     */
    public List<NeedWriteProposalDoctorListDTO> getNeedWriteProposalDoctorList() {
        return needWriteProposalDoctorList;
    }

    public void setNeedWriteProposalDoctorList(List<NeedWriteProposalDoctorListDTO> needWriteProposalDoctorList) {
        this.needWriteProposalDoctorList = needWriteProposalDoctorList;
    }

    /**
     * Order numbers are kept as Strings, so leading zeros or non-digit characters survive
     * unchanged.
     */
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

    /**
     * Returns the raw int; interpreting it is left to the caller.
     */
    public int getShowFile() {
        return showFile;
    }

    public void setShowFile(int showFile) {
        this.showFile = showFile;
    }

    public int getCurrentDoctorInTeamStatus() {
        return currentDoctorInTeamStatus;
    }

    public void setCurrentDoctorInTeamStatus(int currentDoctorInTeamStatus) {
        this.currentDoctorInTeamStatus = currentDoctorInTeamStatus;
    }

    public String getAppealDes() {
        return appealDes;
    }

    public void setAppealDes(String appealDes) {
        this.appealDes = appealDes;
    }

    public String getApplDeptName() {
        return applDeptName;
    }

    public void setApplDeptName(String applDeptName) {
        this.applDeptName = applDeptName;
    }

    public String getApplDoctorName() {
        return applDoctorName;
    }

    public void setApplDoctorName(String applDoctorName) {
        this.applDoctorName = applDoctorName;
    }

    public String getApplHospitalName() {
        return applHospitalName;
    }

    public void setApplHospitalName(String applHospitalName) {
        this.applHospitalName = applHospitalName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getConclusionDes() {
        return conclusionDes;
    }

    public void setConclusionDes(String conclusionDes) {
        this.conclusionDes = conclusionDes;
    }

    public String getConsDeptName() {
        return consDeptName;
    }

    public void setConsDeptName(String consDeptName) {
        this.consDeptName = consDeptName;
    }

    public String getConsDoctorName() {
        return consDoctorName;
    }

    public void setConsDoctorName(String consDoctorName) {
        this.consDoctorName = consDoctorName;
    }

    public String getConsHospitalName() {
        return consHospitalName;
    }

    public void setConsHospitalName(String consHospitalName) {
        this.consHospitalName = consHospitalName;
    }

    /**
     * Time values in this class are plain Strings with no parsing, so their format is whatever was
     * set and any date arithmetic must parse them first.
     */
    public String getConsultationEndTime() {
        return consultationEndTime;
    }

    public void setConsultationEndTime(String consultationEndTime) {
        this.consultationEndTime = consultationEndTime;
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

    /**
     * An int id, while teamId is a String; the two kinds of id need different comparison and
     * parsing.
     */
    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCurrentDoctorRoleType() {
        return currentDoctorRoleType;
    }

    public void setCurrentDoctorRoleType(int currentDoctorRoleType) {
        this.currentDoctorRoleType = currentDoctorRoleType;
    }

    public String getCurrentDoctorRoleTypeDes() {
        return currentDoctorRoleTypeDes;
    }

    public void setCurrentDoctorRoleTypeDes(String currentDoctorRoleTypeDes) {
        this.currentDoctorRoleTypeDes = currentDoctorRoleTypeDes;
    }

    /**
     * Returns the nested object itself, not a copy, so setting fields on the result changes this
     * bean's state.
     */
    public DialogueHistoryVoDTO getDialogueHistoryVo() {
        return dialogueHistoryVo;
    }

    public void setDialogueHistoryVo(DialogueHistoryVoDTO dialogueHistoryVo) {
        this.dialogueHistoryVo = dialogueHistoryVo;
    }

    public String getGenerateReportTime() {
        return generateReportTime;
    }

    public void setGenerateReportTime(String generateReportTime) {
        this.generateReportTime = generateReportTime;
    }

    public String getMedicalCardNum() {
        return medicalCardNum;
    }

    public void setMedicalCardNum(String medicalCardNum) {
        this.medicalCardNum = medicalCardNum;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Age is a plain int with no range check; 0 is both the default and a storable value.
     */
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

    public String getPatientMdlName() {
        return patientMdlName;
    }

    public void setPatientMdlName(String patientMdlName) {
        this.patientMdlName = patientMdlName;
    }

    public String getPatientYxAccid() {
        return patientYxAccid;
    }

    public void setPatientYxAccid(String patientYxAccid) {
        this.patientYxAccid = patientYxAccid;
    }

    public String getProposalDes() {
        return proposalDes;
    }

    public void setProposalDes(String proposalDes) {
        this.proposalDes = proposalDes;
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

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * Static nested class, so instances are created without an outer bean and hold no reference to
     * one; serializing an entry does not pull in the enclosing record.
     */
    public static class AllDoctorListDTO implements Serializable {

        private String doctorIconUrl;
        private int doctorId;
        private String doctorName;
        private int doctorType;
        private String yxAccid;
        /**
         * Per-doctor int with default 0, separate from the outer bean's own
         * currentDoctorNeedWriteProposal.
         */
        private int needWriteProposal;
        private String proposalDes;
        private String secondaryDeptName;
        private String titlesDictName;

        public String getSecondaryDeptName() {
            return secondaryDeptName;
        }

        public void setSecondaryDeptName(String secondaryDeptName) {
            this.secondaryDeptName = secondaryDeptName;
        }

        public String getTitlesDictName() {
            return titlesDictName;
        }

        public void setTitlesDictName(String titlesDictName) {
            this.titlesDictName = titlesDictName;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public int getDoctorType() {
            return doctorType;
        }

        public void setDoctorType(int doctorType) {
            this.doctorType = doctorType;
        }

        public String getDoctorIconUrl() {
            return doctorIconUrl;
        }

        public void setDoctorIconUrl(String doctorIconUrl) {
            this.doctorIconUrl = doctorIconUrl;
        }

        public String getYxAccid() {
            return yxAccid;
        }

        public void setYxAccid(String yxAccid) {
            this.yxAccid = yxAccid;
        }

        public int getNeedWriteProposal() {
            return needWriteProposal;
        }

        public void setNeedWriteProposal(int needWriteProposal) {
            this.needWriteProposal = needWriteProposal;
        }

        public String getProposalDes() {
            return proposalDes;
        }

        public void setProposalDes(String proposalDes) {
            this.proposalDes = proposalDes;
        }
    }

    /**
     * Declares the same nine fields and accessors as AllDoctorListDTO but is a separate type, so a
     * field added to one must be added to the other by hand if the two are to stay alike.
     */
    public static class ConsultationDoctorListDTO implements Serializable {

        private String doctorIconUrl;
        private int doctorId;
        private String doctorName;
        private int doctorType;
        private String yxAccid;
        private int needWriteProposal;
        private String proposalDes;

        private String secondaryDeptName;
        private String titlesDictName;

        public String getSecondaryDeptName() {
            return secondaryDeptName;
        }

        public void setSecondaryDeptName(String secondaryDeptName) {
            this.secondaryDeptName = secondaryDeptName;
        }

        public String getTitlesDictName() {
            return titlesDictName;
        }

        public void setTitlesDictName(String titlesDictName) {
            this.titlesDictName = titlesDictName;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public int getDoctorType() {
            return doctorType;
        }

        public void setDoctorType(int doctorType) {
            this.doctorType = doctorType;
        }

        public String getDoctorIconUrl() {
            return doctorIconUrl;
        }

        public void setDoctorIconUrl(String doctorIconUrl) {
            this.doctorIconUrl = doctorIconUrl;
        }

        public String getYxAccid() {
            return yxAccid;
        }

        public void setYxAccid(String yxAccid) {
            this.yxAccid = yxAccid;
        }

        public int getNeedWriteProposal() {
            return needWriteProposal;
        }

        public void setNeedWriteProposal(int needWriteProposal) {
            this.needWriteProposal = needWriteProposal;
        }

        public String getProposalDes() {
            return proposalDes;
        }

        public void setProposalDes(String proposalDes) {
            this.proposalDes = proposalDes;
        }
    }

    /**
     * Holds a code, a size and a message list; none of its setters relate size to the length of
     * msgs, so the two can disagree.
     */
    public static class DialogueHistoryVoDTO implements Serializable {

        private String code;
        /**
         * Not derived from msgs; reading it tells only what was last set, 0 if nothing was.
         */
        private int size;
        /**
         * The wildcard type lets any list be stored, but through this reference elements come back
         * only as Object and nothing except null can be added.
         */
        private List<?> msgs;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Hands out the stored list as is; a caller needs a cast to use the elements as anything
         * more specific than Object.
         */
        public List<?> getMsgs() {
            return msgs;
        }

        /**
         * Keeps the given list without copying and accepts a list of any element type, so mixed
         * content is possible.
         */
        public void setMsgs(List<?> msgs) {
            this.msgs = msgs;
        }
    }

    /**
     * Has seven of the fields the other two doctor entry types carry, without secondaryDeptName or
     * titlesDictName, so code that reads those two values from an entry cannot use this type.
     */
    public static class NeedWriteProposalDoctorListDTO implements Serializable {

        private String doctorIconUrl;
        private int doctorId;
        private String doctorName;
        private int doctorType;
        private String yxAccid;
        private int needWriteProposal;
        private String proposalDes;

        public String getProposalDes() {
            return proposalDes;
        }

        public void setProposalDes(String proposalDes) {
            this.proposalDes = proposalDes;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public int getDoctorType() {
            return doctorType;
        }

        public void setDoctorType(int doctorType) {
            this.doctorType = doctorType;
        }

        public String getDoctorIconUrl() {
            return doctorIconUrl;
        }

        public void setDoctorIconUrl(String doctorIconUrl) {
            this.doctorIconUrl = doctorIconUrl;
        }

        public String getYxAccid() {
            return yxAccid;
        }

        public void setYxAccid(String yxAccid) {
            this.yxAccid = yxAccid;
        }

        /**
         * Returns the stored int unchanged, 0 unless set, with no link to the outer bean's own
         * proposal fields.
         */
        public int getNeedWriteProposal() {
            return needWriteProposal;
        }

        public void setNeedWriteProposal(int needWriteProposal) {
            this.needWriteProposal = needWriteProposal;
        }
    }
}
