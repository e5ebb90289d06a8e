/*
 * Names the personal me path; it has no fields, and getData returns this instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class MineApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/personal/me";
    }
    public MineApi getData() {
        return this;
    }
}
