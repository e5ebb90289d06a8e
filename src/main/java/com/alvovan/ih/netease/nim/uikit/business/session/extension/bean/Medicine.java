package com.alvovan.ih.netease.nim.uikit.business.session.extension.bean;

import java.io.Serializable;

/**
 * One drug of a prescription card (Gson reads it from the attachment's list array).
 */
public class Medicine implements Serializable {

    private String drugName;// the drug's name
    private String spec;// its specification
    private int drugNum;// the quantity

    public String getDrugName() {
        return drugName;
    }

    public String getSpec() {
        return spec;
    }

    public int getDrugNum() {
        return drugNum;
    }
}
