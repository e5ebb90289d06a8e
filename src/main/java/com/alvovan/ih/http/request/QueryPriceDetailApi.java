/*
 * Uses the same queryPriceDetail path as QueryPriceApi; getData stores the private id field and
 * returns this instance for chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class QueryPriceDetailApi implements IRequestApi, Serializable {
    /**
     * 在线价格ID
     */
    private String  id;

    public QueryPriceDetailApi getData(String id){
        this.id=id;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctorOrder/queryPriceDetail";
    }
}
