/*
 * Serializable team record of five server fields plus two screen fields. Each field has a getter
 * and setter except selectIndex, which has only a setter, so it can be written but not read
 * through a method of this class.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * An MDT team. select and selectIndex are screen state.
 */
public class DoctorMdtBean implements Serializable {
    private int id;
    private String mdtName;
    /**
     * count is an int, so a missing value reads as 0.
     */
    private int count;
    private String hospitalName;
    private String iconUrl;
    private boolean select;
    /**
     * selectIndex is 0 until setSelectIndex is called, so 0 cannot tell an unset index from a real
     * index 0.
     */
    private int selectIndex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMdtName() {
        return mdtName;
    }

    public void setMdtName(String mdtName) {
        this.mdtName = mdtName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
