/*
 * Serializable entry of hospitalId, hospitalName, an int type and a selec flag, each with a plain
 * getter and setter. An unset type reads 0, which matches neither 1 nor 2, and selec starts false.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A hospital to pick: type 1 of this hospital's group, 2 other. selec is screen state.
 */
public class HospitalListBean implements Serializable {
    private int hospitalId;
    private String hospitalName;
    private int type;
    private boolean selec;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelec() {
        return selec;
    }

    public void setSelec(boolean selec) {
        this.selec = selec;
    }
}
