package com.alvovan.mphttp.config;

import com.alvovan.mphttp.model.BodyType;

/**
 * Implemented by an Api whose POST body is not JSON.
 */
public interface IRequestType {
    BodyType getType();
}
