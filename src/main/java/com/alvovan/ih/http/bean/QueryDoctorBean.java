/*
 * Holds one doctor record as mutable private fields, each read and written only through its own
 * getter and setter pair, with no validation, conversion or cross-field checks. Numeric fields are
 * primitive ints, so an unset one reads as 0 rather than null, while unset text fields read as
 * null. Times are kept as raw Strings and are never parsed here. Because the class implements
 * Serializable, Java serialization writes every one of these non-transient fields, tokens
 * included.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives the stream version from the class shape;
 * adding, removing or retyping any field makes previously serialized instances fail to deserialize
 * with InvalidClassException.
 */
public class QueryDoctorBean implements Serializable {

    /**
     * Like every String field here, this stays null until its setter runs, so code that displays
     * or compares it must handle null.
     */
    private String approveFailReason;
    private String idCardNum;
    /**
     * Like every int field here, this defaults to 0 when never set, so an unset value cannot be
     * told apart from an explicit 0.
     */
    private int approveId;
    /**
     * Status codes are plain ints with no enum or range check; any value is stored and returned
     * unchanged, for example setApproveStatus(-1) followed by getApproveStatus() yields -1.
     */
    private int approveStatus;
    /**
     * Time values are stored exactly as given, with no format enforced, so ordering or comparing
     * them requires parsing outside this class.
     */
    private String approveTime;
    /**
     * This pair is independent of caCertificateNum and caCertificateType; setting one pair never
     * updates the other.
     */
    private String caCerNum;
    private int caCerType;
    private String caCertificateNum;
    private int caCertificateType;
    private String caOpenId;
    private int caRegisterStatus;
    private String caSignUrl;
    private int caStatus;
    /**
     * Unlike caStatus and caRegisterStatus, this status is a String, so comparisons must use
     * equals rather than ==.
     */
    private String caUserStatus;
    /**
     * Prices are whole ints with no unit or bound enforced here; a negative value is kept as
     * given.
     */
    private int consultationPrice;
    private int consultationStatus;
    private int createId;
    private String createTime;
    private String doctorDetails;
    private String excelled;
    /**
     * Department id and name are stored side by side with no link between them: changing
     * firstDeptId leaves firstDeptName untouched. The same holds for the secondary department
     * pair.
     */
    private int firstDeptId;
    private String firstDeptName;
    private String frontIdCard;
    /**
     * Gender is an int code stored unchanged; no mapping to labels happens in this class.
     */
    private int gender;
    private int hospitalId;
    private String hospitalName;
    private String iconUrl;
    /**
     * The record's own int id, which is 0 when unset, like every other id field here.
     */
    private int id;
    private int imId;
    private int inquiryPrice;
    private int inquiryStatus;
    private String name;
    private String phone;
    private String practiceUrl;
    private String pyName;
    private String qualificationUrl;
    private String reverseIdCard;
    private int secondaryDeptId;
    private String secondaryDeptName;
    private String showWorkNo;
    private String signatureUrl;
    private String sort;
    private int status;
    private int titlesDictId;
    private String titlesDictName;
    /**
     * The update id and time are separate fields from the create pair; nothing here fills either
     * pair automatically when a setter runs.
     */
    private int updateId;
    private String updateTime;
    private String username;
    private String wbName;
    private String workNo;
    private String yxAccid;
    /**
     * The token is held as plain text and is included in serialized output. The getter returns the
     * same String reference, and because String is immutable, callers cannot alter the stored
     * value through it.
     */
    private String yxToken;

    public String getApproveFailReason() {
        return approveFailReason;
    }

    /**
     * Every setter simply overwrites its field: passing null clears a String field, and no change
     * notification or validation happens.
     */
    public void setApproveFailReason(String approveFailReason) {
        this.approveFailReason = approveFailReason;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public int getApproveId() {
        return approveId;
    }

    public void setApproveId(int approveId) {
        this.approveId = approveId;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getCaCerNum() {
        return caCerNum;
    }

    public void setCaCerNum(String caCerNum) {
        this.caCerNum = caCerNum;
    }

    public int getCaCerType() {
        return caCerType;
    }

    public void setCaCerType(int caCerType) {
        this.caCerType = caCerType;
    }

    public String getCaCertificateNum() {
        return caCertificateNum;
    }

    public void setCaCertificateNum(String caCertificateNum) {
        this.caCertificateNum = caCertificateNum;
    }

    public int getCaCertificateType() {
        return caCertificateType;
    }

    public void setCaCertificateType(int caCertificateType) {
        this.caCertificateType = caCertificateType;
    }

    public String getCaOpenId() {
        return caOpenId;
    }

    public void setCaOpenId(String caOpenId) {
        this.caOpenId = caOpenId;
    }

    public int getCaRegisterStatus() {
        return caRegisterStatus;
    }

    public void setCaRegisterStatus(int caRegisterStatus) {
        this.caRegisterStatus = caRegisterStatus;
    }

    public String getCaSignUrl() {
        return caSignUrl;
    }

    public void setCaSignUrl(String caSignUrl) {
        this.caSignUrl = caSignUrl;
    }

    public int getCaStatus() {
        return caStatus;
    }

    public void setCaStatus(int caStatus) {
        this.caStatus = caStatus;
    }

    public String getCaUserStatus() {
        return caUserStatus;
    }

    public void setCaUserStatus(String caUserStatus) {
        this.caUserStatus = caUserStatus;
    }

    public int getConsultationPrice() {
        return consultationPrice;
    }

    public void setConsultationPrice(int consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public int getConsultationStatus() {
        return consultationStatus;
    }

    public void setConsultationStatus(int consultationStatus) {
        this.consultationStatus = consultationStatus;
    }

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

    public String getDoctorDetails() {
        return doctorDetails;
    }

    public void setDoctorDetails(String doctorDetails) {
        this.doctorDetails = doctorDetails;
    }

    public String getExcelled() {
        return excelled;
    }

    public void setExcelled(String excelled) {
        this.excelled = excelled;
    }

    public int getFirstDeptId() {
        return firstDeptId;
    }

    public void setFirstDeptId(int firstDeptId) {
        this.firstDeptId = firstDeptId;
    }

    public String getFirstDeptName() {
        return firstDeptName;
    }

    public void setFirstDeptName(String firstDeptName) {
        this.firstDeptName = firstDeptName;
    }

    public String getFrontIdCard() {
        return frontIdCard;
    }

    public void setFrontIdCard(String frontIdCard) {
        this.frontIdCard = frontIdCard;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Every getter returns the current field value directly, with no defaulting or copying.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImId() {
        return imId;
    }

    public void setImId(int imId) {
        this.imId = imId;
    }

    public int getInquiryPrice() {
        return inquiryPrice;
    }

    public void setInquiryPrice(int inquiryPrice) {
        this.inquiryPrice = inquiryPrice;
    }

    public int getInquiryStatus() {
        return inquiryStatus;
    }

    public void setInquiryStatus(int inquiryStatus) {
        this.inquiryStatus = inquiryStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPracticeUrl() {
        return practiceUrl;
    }

    public void setPracticeUrl(String practiceUrl) {
        this.practiceUrl = practiceUrl;
    }

    public String getPyName() {
        return pyName;
    }

    public void setPyName(String pyName) {
        this.pyName = pyName;
    }

    public String getQualificationUrl() {
        return qualificationUrl;
    }

    public void setQualificationUrl(String qualificationUrl) {
        this.qualificationUrl = qualificationUrl;
    }

    public String getReverseIdCard() {
        return reverseIdCard;
    }

    public void setReverseIdCard(String reverseIdCard) {
        this.reverseIdCard = reverseIdCard;
    }

    public int getSecondaryDeptId() {
        return secondaryDeptId;
    }

    public void setSecondaryDeptId(int secondaryDeptId) {
        this.secondaryDeptId = secondaryDeptId;
    }

    public String getSecondaryDeptName() {
        return secondaryDeptName;
    }

    public void setSecondaryDeptName(String secondaryDeptName) {
        this.secondaryDeptName = secondaryDeptName;
    }

    public String getShowWorkNo() {
        return showWorkNo;
    }

    public void setShowWorkNo(String showWorkNo) {
        this.showWorkNo = showWorkNo;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTitlesDictId() {
        return titlesDictId;
    }

    public void setTitlesDictId(int titlesDictId) {
        this.titlesDictId = titlesDictId;
    }

    public String getTitlesDictName() {
        return titlesDictName;
    }

    public void setTitlesDictName(String titlesDictName) {
        this.titlesDictName = titlesDictName;
    }

    public int getUpdateId() {
        return updateId;
    }

    public void setUpdateId(int updateId) {
        this.updateId = updateId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWbName() {
        return wbName;
    }

    public void setWbName(String wbName) {
        this.wbName = wbName;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }

    public String getYxToken() {
        return yxToken;
    }

    /**
     * No equals, hashCode or toString are declared, so two instances with identical field values
     * are still unequal under equals and hash differently.
     */
    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }
}
