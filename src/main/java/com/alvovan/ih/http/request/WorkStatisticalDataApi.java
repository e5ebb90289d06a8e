package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class WorkStatisticalDataApi implements IRequestApi, Serializable {
    private String today;

    /**
     * today is "true" for today's figures and "false" for the totals.
     */
    public WorkStatisticalDataApi getData(String today) {
        this.today = today;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/workbench/statistical";
    }
}
