package com.alvovan.ih.http.service;

import com.alvovan.ih.config.AppConstants;
import com.alvovan.mphttp.config.IRequestServer;

/**
 * The sign-in service (paths under /auth-service/): the backend's gateway.
 */
public class MpBaseUrl implements IRequestServer {

    @Override
    public String getHost() {
        return AppConstants.serverUrl();
    }
}
