package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 检查申请单
 */
public class PatientCheckAttachment extends CustomAttachment {

    private String name;// 患者姓名
    private String orderNo;// 订单号
    private JSONArray checks;// 项目，每项带 checkName
    private String checkTime;// 开单时间

    public PatientCheckAttachment() {
        super(CustomAttachmentType.PatientCheck);
    }

    @Override
    protected void parseData(JSONObject data) {
        name = data.getString("name");
        orderNo = data.getString("orderNo");
        checks = data.getJSONArray("checks");
        checkTime = data.getString("checkTime");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("name", name);
        data.put("orderNo", orderNo);
        data.put("checks", checks);
        data.put("checkTime", checkTime);
        return data;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public JSONArray getChecks() {
        return checks;
    }

    public String getCheckTime() {
        return checkTime;
    }
}
