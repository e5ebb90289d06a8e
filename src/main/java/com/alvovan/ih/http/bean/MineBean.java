/*
 * Serializable holder for the doctor's profile page data: name, phone, avatar, hospital,
 * department ids and names, title, work numbers, signature link, an income figure and an int
 * status. Fields are set and read only through plain accessors with no validation.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * @Description: 我的 界面数据bean
 */
public class MineBean  implements Serializable {
    /**
     * Int flags and ids here default to 0 when the source leaves them unset, so 0 cannot be told
     * apart from a missing value.
     */
    private int caStatus;
    /**
     * Each department level keeps an int id and a separate name; setting one does not update the
     * other, so callers keep them in step.
     */
    private int firstDeptId;
    //科室name
    private String firstDeptName;
    //医院name
    private String hospitalName;
    //头像
    private String iconUrl;
    //医生姓名
    private String name;
    //手机号
    private String phone;
    //收入
    private double price;
    private int secondaryDeptId;
    private String secondaryDeptName;
    /**
     * The title is stored as an int id and a name pair, like the departments.
     */
    private int titlesDictId;
    private String titlesDictName;
    /**
     * workNo and showWorkNo are two independent strings; nothing here derives one from the other.
     */
    private String workNo;
    private String showWorkNo;
    private String signatureUrl;

    public String getShowWorkNo() {
        return showWorkNo;
    }

    public void setShowWorkNo(String showWorkNo) {
        this.showWorkNo = showWorkNo;
    }

    public int getCaStatus() {
        return caStatus;
    }

    public void setCaStatus(int caStatus) {
        this.caStatus = caStatus;
    }

    /**
     * Income is a double, so decimal amounts are not exact, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; round or format before showing it.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }
}
