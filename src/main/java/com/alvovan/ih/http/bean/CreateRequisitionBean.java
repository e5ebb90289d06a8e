/*
 * Mutable serializable holder for one check requisition: hospital, patient fields, notes, purpose,
 * order number, an int requisition type and a list of check items. Each item is a nested
 * CheckListDTO, so an outer instance can be written with Java serialization only if the list
 * implementation it holds is serializable as well. Setters store values as given with no checks,
 * and getters return the same references.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * effect : 检查创建申请单
 */
public class CreateRequisitionBean implements Serializable {
    private String hospitalName;
    /**
     * The list reference is kept, not copied, so later changes to the caller's list show through
     * getCheckList.
     */
    private List<CheckListDTO> checkList;
    private String checkNotes;
    private String checkPurpose;
    private String orderNo;
    private String patientMdlAccId;
    private String patientMdlId;
    private String patientName;
    /**
     * An int, so a bean whose type was never set reports 0 rather than an absent value.
     */
    private int requisitionType;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public List<CheckListDTO> getCheckList() {
        return checkList;
    }

    public void setCheckList(List<CheckListDTO> checkList) {
        this.checkList = checkList;
    }

    public String getCheckNotes() {
        return checkNotes;
    }

    public void setCheckNotes(String checkNotes) {
        this.checkNotes = checkNotes;
    }

    public String getCheckPurpose() {
        return checkPurpose;
    }

    public void setCheckPurpose(String checkPurpose) {
        this.checkPurpose = checkPurpose;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientMdlAccId() {
        return patientMdlAccId;
    }

    public void setPatientMdlAccId(String patientMdlAccId) {
        this.patientMdlAccId = patientMdlAccId;
    }

    public String getPatientMdlId() {
        return patientMdlId;
    }

    public void setPatientMdlId(String patientMdlId) {
        this.patientMdlId = patientMdlId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getRequisitionType() {
        return requisitionType;
    }

    public void setRequisitionType(int requisitionType) {
        this.requisitionType = requisitionType;
    }

    /**
     * Static nested, so an item can be built without an outer bean; it must stay Serializable for
     * items held in checkList to serialize with the outer object.
     */
    public static class CheckListDTO implements Serializable {
        /**
         * checkAttention : string
         * deptId : 0
         * deptName : string
         * itemId : string
         * itemName : string
         */

        private String checkAttention;
        /**
         * deptId is the only numeric field of an item; unset, it reads 0, the same as the sample
         * value in the note above.
         */
        private int deptId;
        private String deptName;
        private String itemId;
        private String itemName;

        /**
         * projectDesc and projectPrice are not among the sample fields listed above, and both are
         * plain strings.
         */
        private String projectDesc;

        /**
         * The price is held as text, so a sum over items must parse each value first, e.g. "12.50"
         * and "3" give 15.50 only after conversion.
         */
        private String projectPrice;

        public String getProjectDesc() {
            return projectDesc;
        }

        public void setProjectDesc(String projectDesc) {
            this.projectDesc = projectDesc;
        }

        public String getProjectPrice() {
            return projectPrice;
        }

        public void setProjectPrice(String projectPrice) {
            this.projectPrice = projectPrice;
        }

        public String getCheckAttention() {
            return checkAttention;
        }

        public void setCheckAttention(String checkAttention) {
            this.checkAttention = checkAttention;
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

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }
}
