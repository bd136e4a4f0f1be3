/*
 * Generic reply wrapper holding code, msg and a payload of type T, with isSuccess comparing code
 * against SUCCESS.
 */
package com.welsalia.frame.http;

import java.io.Serializable;

/**
 * The server's reply envelope: {"code": 200, "msg": "...", "data": ...}. code 200 means success
 * (see observer.HttpObserver).
 */
public class HttpResult<T> implements Serializable {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * True only for exactly 200; any other code, including another 2xx such as 201, counts as
     * failure whatever data holds.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
