/*
 * Describes the answer to the write-proposal query: a hospital name and a list of departments.
 * Each department has a name, a head count, a list of doctor names, a list of doctor records and a
 * select flag. Doctor records repeat the hospital and department names alongside numeric doctor
 * and hospital ids and a title name. Values are only stored and returned, and the select flag is
 * screen state kept on the same object that the server data filled.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The hospitals, departments and doctors that may write a consultation proposal.
 */
public class WriteProposalBean implements Serializable {
    private String hospitalName;
    private List<DeptItemVoListDTO> deptItemVoList;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Returns the list itself, not a copy, so toggling select on an element changes this bean; the
     * value is null when nothing filled it.
     */
    public List<DeptItemVoListDTO> getDeptItemVoList() {
        return deptItemVoList;
    }

    /** A department. select is screen state */
    public static class DeptItemVoListDTO implements Serializable {
        private String secondaryDeptName;
        /**
         * Nothing here ties this count to the sizes of deptDoctorNameList or doctorInfoVos; each
         * is kept as received.
         */
        private int deptPeopleNum;
        private List<String> deptDoctorNameList;
        private List<DoctorInfoVosDTO> doctorInfoVos;
        /**
         * A boolean field, so every department starts unselected until setSelect(true) is called
         * on it.
         */
        private boolean select;

        public String getSecondaryDeptName() {
            return secondaryDeptName;
        }

        public void setSecondaryDeptName(String secondaryDeptName) {
            this.secondaryDeptName = secondaryDeptName;
        }

        public int getDeptPeopleNum() {
            return deptPeopleNum;
        }

        public void setDeptPeopleNum(int deptPeopleNum) {
            this.deptPeopleNum = deptPeopleNum;
        }

        public List<String> getDeptDoctorNameList() {
            return deptDoctorNameList;
        }

        public void setDeptDoctorNameList(List<String> deptDoctorNameList) {
            this.deptDoctorNameList = deptDoctorNameList;
        }

        public List<DoctorInfoVosDTO> getDoctorInfoVos() {
            return doctorInfoVos;
        }

        public void setDoctorInfoVos(List<DoctorInfoVosDTO> doctorInfoVos) {
            this.doctorInfoVos = doctorInfoVos;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /** A doctor of the department */
        public static class DoctorInfoVosDTO implements Serializable {
            /**
             * Ids are ints here, while WriteProposalDoctorListBean holds doctorId and hospitalId
             * as Strings, so copying a doctor across needs a conversion such as String.valueOf.
             */
            private int id;
            private int hospitalId;
            private String hospitalName;
            private String secondaryDeptName;
            private String titlesDictName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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
        }
    }
}
