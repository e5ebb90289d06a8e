package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * One consultation chat of the doctor. WorkFragment2 keeps the list in NimCache.sessionListBean;
 * the app reads none of its fields.
 */
public class SessionListBean implements Serializable {
}
