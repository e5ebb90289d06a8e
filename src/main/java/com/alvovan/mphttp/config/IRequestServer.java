package com.alvovan.mphttp.config;

/**
 * The server a request goes to: the host (scheme, host, port) its path is appended to.
 */
public interface IRequestServer {
    String getHost();
}
