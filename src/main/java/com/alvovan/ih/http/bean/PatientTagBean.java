/*
 * Models a two-level tree of a doctor's patient labels: the top object holds a list of labels,
 * each label holds its id and name plus two lists about its patients, and each patient entry holds
 * identifiers, display data and a list of associated label names. Nesting is by containment only,
 * so nothing links a patient back to its label or keeps the two per-label lists in step. All three
 * levels implement Serializable so the whole tree can be serialized together.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's patient tags and the patients under them.
 */
public class PatientTagBean implements Serializable {
    /**
     * Declared as ArrayList rather than List, so callers get ArrayList's API directly; it has only
     * a getter, so the label list arrives through field population and stays null if none arrived.
     */
    private ArrayList<CurrentLabelVoListDTO> currentLabelVoList;

    public ArrayList<CurrentLabelVoListDTO> getCurrentLabelVoList() {
        return currentLabelVoList;
    }

    /** One tag */
    public static class CurrentLabelVoListDTO implements Serializable {
        private int labelId;
        private String labelName;
        /**
         * patientNameList and patientItemInfoList are set independently; the class does not
         * require them to have the same length or order, so code pairing names with items by index
         * relies on whoever filled them.
         */
        private List<String> patientNameList;
        private List<PatientItemInfoListDTO> patientItemInfoList;

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public List<String> getPatientNameList() {
            return patientNameList;
        }

        public void setPatientNameList(List<String> patientNameList) {
            this.patientNameList = patientNameList;
        }

        public List<PatientItemInfoListDTO> getPatientItemInfoList() {
            return patientItemInfoList;
        }

        public void setPatientItemInfoList(List<PatientItemInfoListDTO> patientItemInfoList) {
            this.patientItemInfoList = patientItemInfoList;
        }

        /** A patient under the tag */
        public static class PatientItemInfoListDTO implements Serializable {
            private String patientId;
            /**
             * patientActId, patientMdlId and groupId are ints that read as 0 when absent, while
             * patientId is a String, so an absent patientId is null instead.
             */
            private int patientActId;
            private int patientMdlId;
            private int groupId;
            private String name;
            /**
             * gender is an int here, and the class gives no meaning to its values.
             */
            private int gender;
            /**
             * age is held as text, not a number, so it can carry a unit or be empty without error.
             */
            private String age;
            private String icon;
            private String illnessDescription;
            private List<String> associatedLabelNameList;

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

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
        }
    }
}
