/*
 * Custom message payload for a lab requisition, with the same four keys as PatientCheckAttachment;
 * parseData and packData map them one to one, and only the type passed to the super constructor
 * differs.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A lab requisition.
 */
public class PatientInspectionAttachment extends CustomAttachment {

    private String name;// the patient's name
    private String orderNo;// the order number
    private JSONArray checks;// the items, each with a checkName
    private String checkTime;// when it was ordered

    public PatientInspectionAttachment() {
        super(CustomAttachmentType.Inspection);
    }

    @Override
    protected void parseData(JSONObject data) {
        name = data.getString("name");
        orderNo = data.getString("orderNo");
        // checks is kept as the JSONArray itself and is written back by packData as it is; a
        // missing key gives null.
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
