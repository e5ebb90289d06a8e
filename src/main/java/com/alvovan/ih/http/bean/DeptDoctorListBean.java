/*
 * Serializable holder that mixes server data (ids, names, title, icon URL, yxAccid, yxToken) with
 * two boolean flags. Every field has a plain getter and setter, and no method reads another field,
 * so select and selectDoctor start false and change only through their own setters.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A doctor of a department, or one to pick. select and selectDoctor are screen state.
 */
public class DeptDoctorListBean implements Serializable {
    /**
     * id and hospitalId are ints, so an absent value reads as 0 rather than null.
     */
    private int id;
    private String name;
    private int hospitalId;
    private String hospitalName;
    private String secondaryDeptName;
    private String titlesDictName;
    private String iconUrl;
    private String yxAccid;
    private String yxToken;
    /**
     * select and selectDoctor are independent: setting one never changes the other, so code that
     * wants only one of them on must clear the other itself.
     */
    private boolean select;
    private boolean selectDoctor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelectDoctor() {
        return selectDoctor;
    }

    public void setSelectDoctor(boolean selectDoctor) {
        this.selectDoctor = selectDoctor;
    }
}
