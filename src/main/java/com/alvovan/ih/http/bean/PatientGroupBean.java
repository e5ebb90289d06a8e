/*
 * Serializable tree of patient groups: a list of CurrentGroupVoListDTO groups, each holding a list
 * of PatientItemInfoListDTO patients. The top list has only a getter, so outside code cannot
 * replace it through this class. Both nested types override clone with Object's field-by-field
 * copy, so a copied patient also shares its label list with the source. The two clone methods
 * differ in how they handle the checked exception.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The doctor's patient groups and their patients.
 */
public class PatientGroupBean implements Serializable {
    private List<CurrentGroupVoListDTO> currentGroupVoList;

    public List<CurrentGroupVoListDTO> getCurrentGroupVoList() {
        return currentGroupVoList;
    }

    /** One group; clone() is shallow, the patient list is shared with the original */
    public static class CurrentGroupVoListDTO implements Serializable, Cloneable {
        /**
         * A group's groupId and each patient's own groupId are separate fields; nothing ties a
         * patient's groupId to the group whose list holds that patient.
         */
        private int groupId;
        private String groupName;
        private List<PatientItemInfoListDTO> patientItemInfoList;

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

        public List<PatientItemInfoListDTO> getPatientItemInfoList() {
            return patientItemInfoList;
        }

        public void setPatientItemInfoList(List<PatientItemInfoListDTO> patientItemInfoList) {
            this.patientItemInfoList = patientItemInfoList;
        }

        /**
         * Because the class implements Cloneable, Object.clone does not throw here. The catch
         * turns the checked exception into an AssertionError, so callers need no try block and get
         * the narrowed return type without a cast.
         */
        @Override
        public CurrentGroupVoListDTO clone() {
            try {
                return (CurrentGroupVoListDTO) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        /** A patient of the group: channelSource 3 is "my patient" */
        public static class PatientItemInfoListDTO implements Serializable, Cloneable {
            /**
             * patientId is a String while patientActId and patientMdlId are ints, so the three ids
             * cannot be compared with each other directly.
             */
            private String patientId;
            private int patientActId;
            private int patientMdlId;
            private int groupId;
            private String name;
            /**
             * gender is an int that reads 0 until set; nothing in this class maps its values to
             * meanings.
             */
            private int gender;
            private String age;
            private String icon;
            private String illnessDescription;
            /**
             * The setter stores and the getter returns this same list object, and clone copies
             * only the reference, so a cloned patient shares its labels with the source.
             */
            private List<String> associatedLabelNameList;
            private String yxAccId;
            /**
             * channelSource reads 0 until set, which is not 3.
             */
            private int channelSource;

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

            public String getYxAccId() {
                return yxAccId;
            }

            public void setYxAccId(String yxAccId) {
                this.yxAccId = yxAccId;
            }

            public int getChannelSource() {
                return channelSource;
            }

            public void setChannelSource(int channelSource) {
                this.channelSource = channelSource;
            }

            /**
             * Unlike the group's clone, this one declares CloneNotSupportedException, so every
             * caller must catch or declare it, even though Object.clone will not throw it while
             * the class implements Cloneable.
             */
            @Override
            public PatientItemInfoListDTO clone() throws CloneNotSupportedException {
                return (PatientItemInfoListDTO) super.clone();
            }
        }
    }
}
