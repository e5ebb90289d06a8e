/*
 * Holds ten text fields of a patient's body measures and medical history behind plain getters and
 * setters, with no checks, defaults or conversions of its own. Every field starts as null and
 * keeps whatever string a setter or deserialization places in it, so readers must handle null for
 * any part not filled in. The same ten field names recur in PatientRecordsBean, but the two
 * classes share no type, so values move between them only by copying each field.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A patient's health record.
 */
public class PatientInfoBean implements Serializable {
    /**
     * Height and weight are stored as strings with no unit attached; the bean neither parses nor
     * validates them, so "170" and "170cm" are both kept as given.
     */
    private String patientHeight;
    private String patientWeight;
    private String nationName;
    private String marriageTypeName;
    private String bloodTypeName;
    private String fertilityName;
    /**
     * The history fields are free text; an empty string and null are different values here, and
     * the bean does not turn one into the other.
     */
    private String allergicHistory;
    private String presentHisTaking;
    private String pastHistory;
    private String familyHistory;

    public String getPatientHeight() {
        return patientHeight;
    }

    public void setPatientHeight(String patientHeight) {
        this.patientHeight = patientHeight;
    }

    public String getPatientWeight() {
        return patientWeight;
    }

    public void setPatientWeight(String patientWeight) {
        this.patientWeight = patientWeight;
    }

    public String getNationName() {
        return nationName;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public String getMarriageTypeName() {
        return marriageTypeName;
    }

    public void setMarriageTypeName(String marriageTypeName) {
        this.marriageTypeName = marriageTypeName;
    }

    public String getBloodTypeName() {
        return bloodTypeName;
    }

    public void setBloodTypeName(String bloodTypeName) {
        this.bloodTypeName = bloodTypeName;
    }

    public String getFertilityName() {
        return fertilityName;
    }

    public void setFertilityName(String fertilityName) {
        this.fertilityName = fertilityName;
    }

    public String getAllergicHistory() {
        return allergicHistory;
    }

    public void setAllergicHistory(String allergicHistory) {
        this.allergicHistory = allergicHistory;
    }

    public String getPresentHisTaking() {
        return presentHisTaking;
    }

    public void setPresentHisTaking(String presentHisTaking) {
        this.presentHisTaking = presentHisTaking;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }
}
