package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 医生的一个问诊会话。WorkFragment2 把列表缓存在 NimCache.sessionListBean；应用代码不读它的字段。
 */
public class SessionListBean implements Serializable {
}
