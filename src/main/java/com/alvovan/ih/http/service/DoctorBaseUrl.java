package com.alvovan.ih.http.service;

import com.alvovan.ih.config.AppConstants;
import com.alvovan.mphttp.config.IRequestServer;

/**
 * The doctor service (paths under /hospital-doctor/): the backend's gateway.
 */
public class DoctorBaseUrl implements IRequestServer {

    @Override
    public String getHost() {
        return AppConstants.serverUrl();
    }
}
