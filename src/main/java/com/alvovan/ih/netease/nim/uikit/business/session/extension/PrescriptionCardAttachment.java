/*
 * Attachment for the showPrescriptionCard type (5301). It holds sex, two URL strings, age, a
 * patient description, a total, a patient name and a JSON array list. parseData copies all eight
 * values from same-named keys, and packData writes those eight keys back, so both methods need
 * their key lists kept in step. Every scalar value is kept as a string.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 开处方，完成处方后，发送的消息
 */
public class PrescriptionCardAttachment extends CustomAttachment {
    // attachment可以自定义添加，只要在super(int type)中定义一个唯一值，在CustomAttachmentType类中定义，
    private String sex;
    /**
     * Kept as the raw string from the "doctorUrl" key; nothing here checks its form.
     */
    private String doctorUrl;
    /**
     * Kept as the raw string from the "patientUrl" key.
     */
    private String patientUrl;
    private String age;
    private String patientDesc;
    /**
     * A string, so a number sent as 12.5 is read back as the text "12.5", and an absent key gives
     * null.
     */
    private String total;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * Declared below its accessors, but still read and written under the "patientName" key like
     * the other fields.
     */
    private String patientName;
    /**
     * Null when the "list" key is absent; its elements are the sender's raw JSON.
     */
    private JSONArray list;

    public JSONArray getList() {
        return list;
    }

    public void setList(JSONArray list) {
        this.list = list;
    }

    public PrescriptionCardAttachment() {
        super(CustomAttachmentType.showPrescriptionCard);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each getString gives null for an absent key, so a partial payload leaves only the
        // missing fields null.
        sex = data.getString("sex");
        doctorUrl = data.getString("doctorUrl");
        patientUrl = data.getString("patientUrl");
        age = data.getString("age");
        patientDesc = data.getString("patientDesc");
        total = data.getString("total");
        list = data.getJSONArray("list");
        patientName = data.getString("patientName");
    }

    @Override
    protected JSONObject packData() {
        // Writes the same eight keys that parseData reads; a key added on only one side would
        // never round-trip.
        JSONObject data = new JSONObject();
        data.put("sex", sex);
        data.put("doctorUrl", doctorUrl);
        data.put("patientUrl", patientUrl);
        data.put("age", age);
        data.put("patientDesc", patientDesc);
        data.put("total", total);
        data.put("list", list);
        data.put("patientName", patientName);
        return data;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDoctorUrl() {
        return doctorUrl;
    }

    public void setDoctorUrl(String doctorUrl) {
        this.doctorUrl = doctorUrl;
    }

    public String getPatientUrl() {
        return patientUrl;
    }

    public void setPatientUrl(String patientUrl) {
        this.patientUrl = patientUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPatientDesc() {
        return patientDesc;
    }

    public void setPatientDesc(String patientDesc) {
        this.patientDesc = patientDesc;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
