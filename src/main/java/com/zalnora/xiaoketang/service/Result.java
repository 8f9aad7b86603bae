package com.zalnora.xiaoketang.service;

import java.io.Serializable;

/**
 * 服务端返回，通用数据结构
 */
public class Result<T> implements Serializable {

    /**
     * errorCode is filled from the server's "error" field, which the response converter renames
     * before parsing. ResultList is the same envelope with a list as data.
     */
    private int errorCode;
    private String message;
    private String origin;
    private String sign;
    private String s;
    private T data;

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getOrigin() {
        return origin;
    }

    public String getS() {
        return s;
    }

    public String getSign() {
        return sign;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
