/*
 * Serializable orderable item. id, deptId, deptName, projectPrice and select have getters and
 * setters, while projectName, projectDes and precautions have only getters, so no method here
 * assigns those three. select starts false.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A check or lab item that can be ordered. select is screen state.
 */
public class InspectionCheckBean implements Serializable {
    private int id;
    private String projectName;
    private String projectDes;
    /**
     * projectPrice is a String, so totalling the selected items means parsing each price first,
     * and a null or non-numeric value would fail that parse.
     */
    private String projectPrice;
    private String precautions;
    private int deptId;
    private String deptName;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectDes() {
        return projectDes;
    }

    public String getProjectPrice() {
        return projectPrice;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }

    public String getPrecautions() {
        return precautions;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
