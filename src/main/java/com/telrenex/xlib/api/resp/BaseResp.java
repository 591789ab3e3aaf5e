package com.telrenex.xlib.api.resp;

/**
 * Envelope of every answer of the API: code 0 is success, any other code a failure whose msg
 * says why; data is the payload.
 */
public class BaseResp<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
