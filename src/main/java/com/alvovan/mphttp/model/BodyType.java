package com.alvovan.mphttp.model;

/**
 * How a POST sends the Api's fields.
 */
public enum BodyType {
    /** application/x-www-form-urlencoded */
    FORM,
    /** application/json */
    JSON
}
