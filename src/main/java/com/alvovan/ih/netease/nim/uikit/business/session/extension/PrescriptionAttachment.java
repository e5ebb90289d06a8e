/*
 * Attachment for the prescription type (212), holding an order number, a patient name, a
 * completion time, a count and a drug array. parseData reads each value by key from the object
 * given to fromJson, and packData writes the same five keys back.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 处方信息
 */
public class PrescriptionAttachment extends CustomAttachment {
    // attachment可以自定义添加，只要在super(int type)中定义一个唯一值，在CustomAttachmentType类中定义，

    private String orderNo;// 订单号
    private String patientName;// 患者姓名
    private String presTime;// 开处方完成时间
    /**
     * A primitive, so an instance that is never parsed holds 0, and packData always writes a
     * number for it.
     */
    private int num;// 开了多少种处方
    private JSONArray drugs;// 处方

    public PrescriptionAttachment() {
        super(CustomAttachmentType.prescription);
    }

    @Override
    protected void parseData(JSONObject data) {
        orderNo = data.getString("orderNo");
        patientName = data.getString("patientName");
        presTime = data.getString("presTime");
        // "num" must be present. getInteger returns null for an absent key, and unboxing that null
        // into the int throws; CustomAttachParser.parse catches this and returns null. A string
        // such as "2" is converted to 2.
        num = data.getInteger("num");
        drugs = data.getJSONArray("drugs");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("orderNo", orderNo);
        data.put("patientName", patientName);
        data.put("presTime", presTime);
        data.put("num", num);
        // Null when the "drugs" key is absent.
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

    public String getPresTime() {
        return presTime;
    }

    public void setPresTime(String presTime) {
        this.presTime = presTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public JSONArray getDrugs() {
        return drugs;
    }

    public void setDrugs(JSONArray drugs) {
        this.drugs = drugs;
    }
}
