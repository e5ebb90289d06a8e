/*
 * Names the remote consultation service echo path; it holds no fields, and getData returns this
 * instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class RemoteConsultationServiceApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/service/echo";
    }
    public RemoteConsultationServiceApi getData() {
        return this;
    }
}
