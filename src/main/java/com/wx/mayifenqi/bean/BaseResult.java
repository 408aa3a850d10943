package com.wx.mayifenqi.bean;

/**
 * Every backend answer: code 0 for success, -1 (or another code) with a message otherwise.
 */
public class BaseResult<T> {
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
