/*
 * Request methods a download can use; POST sends an empty body.
 */
package com.alvovan.mphttp.model;

public enum HttpMethod {
    GET,
    POST
}
