/*
 * Names the workbench setPrice path; setPrice stores the price and the serverTypeId, both as
 * strings, and returns this instance so it can be passed straight on.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class SetPriceApi implements IRequestApi, Serializable {

    /**
     * 在线价格
     */
    private String price;
    /**
     * 计价方式
     */
    private String serverTypeId;

    public SetPriceApi setPrice(String price,String serverTypeId) {
        this.price = price;
        this.serverTypeId = serverTypeId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/workbench/setPrice";
    }
}
