package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 写建议的科室（请求体元素）。发起会诊时这个列表总是空的，应用代码不设置它的字段。
 */
public class WriteProposalDeptListBean implements Serializable {
}
