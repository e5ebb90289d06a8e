package com.alvovan.mphttp.base.model;

/**
 * The backend's answer envelope: {"code": int, "message": String, "data": T}.
 */
public class HttpData<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
