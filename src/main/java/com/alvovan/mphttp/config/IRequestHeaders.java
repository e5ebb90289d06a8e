package com.alvovan.mphttp.config;

import java.util.Map;

/**
 * Supplies the headers of every request; asked each time a request is sent.
 */
public interface IRequestHeaders {
    void addHeaders(Map<String, String> headers);
}
