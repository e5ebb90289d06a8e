/*
 * Describes one change to a patient group as a request: the target group id, an optional new name,
 * an operation code and the list of patients affected. Each patient entry carries its identifiers,
 * name, the group it came from and a consType code, so a move can state both its source and its
 * target group. The class checks nothing; which fields matter for each operation code is decided
 * by the code that fills and reads it.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group change: operationType 0 renames or takes patients out, 1 adds or moves patients in.
 */
public class UpdateGroupBean implements Serializable {
    private int groupId;
    /**
     * newGroupName has a setter but no getter, so its value leaves the bean only through
     * field-level serialization of the object.
     */
    private String newGroupName;
    private int operationType;
    private List<OperationItemListDTO> operationItemList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public List<OperationItemListDTO> getOperationItemList() {
        return operationItemList;
    }

    public void setOperationItemList(List<OperationItemListDTO> operationItemList) {
        this.operationItemList = operationItemList;
    }

    /** A patient the change applies to */
    public static class OperationItemListDTO implements Serializable {
        private String patientId;
        private String patientName;
        private int patientActId;
        private int patientMdlId;
        /**
         * oldGroupId reads 0 when unset, which cannot be told apart from a real group id of 0;
         * consType likewise defaults to 0.
         */
        private int oldGroupId;
        private int consType;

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

        public int getOldGroupId() {
            return oldGroupId;
        }

        public void setOldGroupId(int oldGroupId) {
            this.oldGroupId = oldGroupId;
        }

        public int getConsType() {
            return consType;
        }

        public void setConsType(int consType) {
            this.consType = consType;
        }
    }
}
