/*
 * Serializable entry for one doctor in a consultation participant list, combining profile data
 * (names, hospital, departments, title, avatar, details), identifiers and an IM token with two
 * local UI flags for selection and presence in the room. Because those flags live on the same
 * object, any list or screen holding the instance sees a change made through setSelect or
 * setInRoom.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * effect : 会诊用户 列表bean
 */
public class ParticipateDoctorBean implements Serializable {

    /**
     * Both flags start false for every new instance, so a freshly built list shows no doctor
     * selected and none in the room.
     */
    private boolean isSelect = false;//表示当前用户是否被选中的状态
    private boolean isInRoom = false;//当前用户是否在会诊房间内
    private int currentDoctorRoleType;//当前医生是否是专家，或者主治
    private String doctorDetails;//医生详情
    private String excelled;//擅长疾病
    private String firstDeptName;//一级科室名称
    private String hospitalName;//医生所属医院名称
    private String iconUrl;//医生头像
    /**
     * id is an int while username is a String; both are kept separately and nothing here links
     * them.
     */
    private int id;
    private String name;
    private String secondaryDeptName;//二级科室名称
    private String titlesDictName; //医生职称
    private String username; //医生id
    private String yxAccid; //医生IM ID
    private String yxToken; //医生云信token

    /**
     * Under JavaBeans naming these accessors expose a property called inRoom while the field is
     * isInRoom, so mapping by field and mapping by accessor see different names; the same holds
     * for isSelect.
     */
    public boolean isInRoom() {
        return isInRoom;
    }

    public void setInRoom(boolean inRoom) {
        isInRoom = inRoom;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Role type is a plain int with no set of allowed values enforced here; unset, it reads 0.
     */
    public int getCurrentDoctorRoleType() {
        return currentDoctorRoleType;
    }

    public void setCurrentDoctorRoleType(int currentDoctorRoleType) {
        this.currentDoctorRoleType = currentDoctorRoleType;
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

    public String getFirstDeptName() {
        return firstDeptName;
    }

    public void setFirstDeptName(String firstDeptName) {
        this.firstDeptName = firstDeptName;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
}
