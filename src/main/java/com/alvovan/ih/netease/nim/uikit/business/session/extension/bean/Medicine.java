package com.alvovan.ih.netease.nim.uikit.business.session.extension.bean;

import java.io.Serializable;

/**
 * 处方卡片里的一种药品（Gson 从附件的 list 数组读出）
 */
public class Medicine implements Serializable {

    private String drugName;// 药品名称
    private String spec;// 规格
    private int drugNum;// 数量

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
