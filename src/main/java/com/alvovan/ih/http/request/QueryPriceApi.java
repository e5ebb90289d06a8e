/*
 * Names the queryPriceDetail path; getData stores an id string and returns this instance for
 * chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class QueryPriceApi implements IRequestApi, Serializable {
    String id;

    public QueryPriceApi getData(String id){
        this.id=id;
        return this;
    }
    @Override
    public String getApi() {
        return "/hospital-doctor/doctorOrder/queryPriceDetail";
    }
}
