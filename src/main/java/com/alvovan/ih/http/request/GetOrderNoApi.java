/*
 * Asks for an order number for a team. getData stores the team id and returns this, and the path
 * does not change with it.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

/**
 * 获取订单号
 */
public class GetOrderNoApi implements IRequestApi,Serializable {
    String teamId;

    public GetOrderNoApi getData(String teamId){
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/getOrderNo";
    }
}
