package com.alvovan.mphttp.config;

/**
 * A request: its path, and (as its fields) its parameters.
 */
public interface IRequestApi {
    String getApi();
}
