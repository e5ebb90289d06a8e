package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class UpdateSignatureApi implements IRequestApi, Serializable {
    private String url;

    /**
     * url is the uploaded image of the doctor's hand-drawn signature.
     */
    public UpdateSignatureApi updateSignature(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/personal/signature/update";
    }
}
