/*
 * Attachment for the PatientInfo type (201). It holds a patient's name, gender, age, server and
 * doctor names, an order number, an illness text and a JSON array of pictures. parseData copies
 * each value from the same-named key of the object given to fromJson, and packData writes those
 * eight keys back. orderId stays outside that pair and moves only through its accessors.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 患者基本信息
 */

public class PatientInfoAttachment extends CustomAttachment {
    // attachment可以自定义添加，只要在super(int type)中定义一个唯一值，在CustomAttachmentType类中定义，

    private String orderId;
    private String patientName;// 患者姓名
    private String gender;// 男/女
    private String age;// 43岁
    private String serverName;// 护士姓名
    private String doctorName;// 医生姓名
    private String orderNo;// 订单号
    private String illness;// 病情描述
    /**
     * Null when the "pictures" key is absent; the array's elements are whatever JSON the sender
     * supplied.
     */
    private JSONArray pictures;


    /**
     * orderId is neither read by parseData nor written by packData, so it is not carried in the
     * message JSON.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public PatientInfoAttachment() {
        super(CustomAttachmentType.PatientInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each getString returns null for an absent key and the text form of a non-string value,
        // so an age sent as the number 43 reads as "43".
        patientName = data.getString("patientName");
        gender = data.getString("gender");
        age = data.getString("age");
        serverName = data.getString("serverName");
        doctorName = data.getString("doctorName");
        orderNo = data.getString("orderNo");
        illness = data.getString("illness");
        pictures = data.getJSONArray("pictures");
    }

    @Override
    protected JSONObject packData() {
        // These key names must match the ones in parseData. Renaming one on only one side makes
        // the reading side get null for that field.
        JSONObject data = new JSONObject();
        data.put("patientName", patientName);
        data.put("gender", gender);
        data.put("age", age);
        data.put("serverName", serverName);
        data.put("doctorName", doctorName);
        data.put("orderNo", orderNo);
        data.put("illness", illness);
        data.put("pictures", pictures);
        return data;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getIllness() {
        return illness;
    }

    public void setIllness(String illness) {
        this.illness = illness;
    }

    public JSONArray getPictures() {
        return pictures;
    }

    public void setPictures(JSONArray pictures) {
        this.pictures = pictures;
    }
}
