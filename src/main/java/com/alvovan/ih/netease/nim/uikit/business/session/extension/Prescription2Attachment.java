/*
 * Attachment for the prescription2 type (5300), holding an order number, a patient name, a time, a
 * count and a JSON array of drugs. parseData copies each value from the same-named key and
 * packData writes the same five keys. All scalar values are kept as strings.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 处方信息
 */
public class Prescription2Attachment extends CustomAttachment {
    // attachment可以自定义添加，只要在super(int type)中定义一个唯一值，在CustomAttachmentType类中定义，

    private String orderNo;// 订单号
    private String patientName;// 患者姓名
    /**
     * Stored under the key "time", although its accessors are named getPresTime and setPresTime.
     */
    private String time;// 开始处方时间
    /**
     * A string here, unlike the int num in PrescriptionAttachment, so a sent number 3 reads as "3"
     * and a missing key gives null.
     */
    private String num;// 开了多少种处方
    /**
     * Null when the "drugs" key is absent; its elements are the raw JSON the sender supplied.
     */
    private JSONArray drugs;// 处方

    public Prescription2Attachment() {
        super(CustomAttachmentType.prescription2);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Any absent key leaves its field null, and no field is checked here.
        orderNo = data.getString("orderNo");
        patientName = data.getString("patientName");
        time = data.getString("time");
        num = data.getString("num");
        drugs = data.getJSONArray("drugs");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("orderNo", orderNo);
        data.put("patientName", patientName);
        data.put("time", time);
        data.put("num", num);
        data.put("drugs", drugs);
        return data;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * Maps to the "time" key, not "presTime".
     */
    public String getPresTime() {
        return time;
    }

    public void setPresTime(String presTime) {
        this.time = presTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public JSONArray getDrugs() {
        return drugs;
    }

    public void setDrugs(JSONArray drugs) {
        this.drugs = drugs;
    }
}
