/*
 * Serializable holder for a label update. It carries a label id, a new label name, an int
 * operation type and a list of OperationItemListDTO entries, each with patient fields and an old
 * group id. Accessors read and write fields directly with no validation.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateTagBean implements Serializable {


    private int labelId;
    private String newLabelName;
    /**
     * Stored by reference and null until set. The setter keeps the caller's list, so later changes
     * to that list are visible here.
     */
    private List<OperationItemListDTO> operationItemList;
    /**
     * Accepted codes are not restricted here; any int, including the default 0, is kept.
     */
    private int operationType;

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getNewLabelName() {
        return newLabelName;
    }

    public void setNewLabelName(String newLabelName) {
        this.newLabelName = newLabelName;
    }

    public List<OperationItemListDTO> getOperationItemList() {
        return operationItemList;
    }

    public void setOperationItemList(List<OperationItemListDTO> operationItemList) {
        this.operationItemList = operationItemList;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public static class OperationItemListDTO implements Serializable {

        private int consType;
        private int oldGroupId;
        private String patientName;
        /**
         * patientId is a String while patientActId and patientMdlId are Integers. The three are
         * independent and not cross-checked.
         */
        private String patientId;
        /**
         * These two fields are boxed Integers and start as null, but their getters return int and
         * unbox them. So getPatientActId or getPatientMdlId throws NullPointerException until the
         * matching setter has been called.
         */
        private Integer patientActId;
        private Integer patientMdlId;

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public int getConsType() {
            return consType;
        }

        public void setConsType(int consType) {
            this.consType = consType;
        }

        public int getOldGroupId() {
            return oldGroupId;
        }

        public void setOldGroupId(int oldGroupId) {
            this.oldGroupId = oldGroupId;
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
    }
}
