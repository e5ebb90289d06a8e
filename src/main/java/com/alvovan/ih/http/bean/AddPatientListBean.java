/*
 * A serializable holder for one patient row, with a getter and setter for each field except
 * nameFirstLetter, which has only a getter. Nothing is checked or derived here: the holder only
 * carries the values that the lists and group or tag screens read and write.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A patient who can join a group or tag; also a row of the all-patients list. select and in are
 * screen state.
 */
public class AddPatientListBean implements Serializable {
    private String patientId;
    /**
     * The int ids read 0 when never set.
     */
    private int patientActId;
    private int patientMdlId;
    private String name;
    /**
     * No setter, so within this class it is only read, and it stays null unless something fills
     * the field directly.
     */
    private String nameFirstLetter;
    private int gender;
    /**
     * Age is kept as text and is shown as given, not computed.
     */
    private String age;
    private String icon;
    private String yxAccId;
    private int groupId;
    private String groupName;
    private String illnessDescription;
    /**
     * Not given an empty list, so it stays null until set.
     */
    private List<String> associatedLabelNameList;
    /**
     * Both flags start false unless they are set.
     */
    private boolean select;
    private boolean in;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getPatientActId() {
        return patientActId;
    }

    public void setPatientActId(int patientActId) {
        this.patientActId = patientActId;
    }

    public int getPatientMdlId() {
        return patientMdlId;
    }

    public void setPatientMdlId(int patientMdlId) {
        this.patientMdlId = patientMdlId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameFirstLetter() {
        return nameFirstLetter;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getYxAccId() {
        return yxAccId;
    }

    public void setYxAccId(String yxAccId) {
        this.yxAccId = yxAccId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIllnessDescription() {
        return illnessDescription;
    }

    public void setIllnessDescription(String illnessDescription) {
        this.illnessDescription = illnessDescription;
    }

    public List<String> getAssociatedLabelNameList() {
        return associatedLabelNameList;
    }

    public void setAssociatedLabelNameList(List<String> associatedLabelNameList) {
        this.associatedLabelNameList = associatedLabelNameList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isIn() {
        return in;
    }

    public void setIn(boolean in) {
        this.in = in;
    }
}
