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
    /**
     * Null when the body carries no data field; nothing here gives a default.
     */
    private T data;

    public T getData() {
        return data;
    }

    /**
     * Read together with getMessage, which holds the server's text for this code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

}
