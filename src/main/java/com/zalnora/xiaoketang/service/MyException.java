/*
 * Turns any throwable from a request into a ResponseThrowable with a code and a message for the
 * user. ServerError carries the server's own error code along the IOException path, so
 * handleException can hand it on unchanged.
 */
package com.zalnora.xiaoketang.service;

import java.io.IOException;

import me.goldze.mvvmhabit.http.ResponseThrowable;

import retrofit2.HttpException;

/**
 * 统一异常处理：服务端错误保留服务端的错误码和信息，网络故障给出网络提示
 */
public class MyException {
    public static final int NETWORK_ERROR = -1;
    public static final int UNKNOWN_ERROR = -2;

    /**
     * 服务端返回 error != 0 时由 GsonResponseBodyConverter 抛出，code 为服务端错误码
     */
    public static class ServerError extends IOException {
        public final int code;

        public ServerError(String message, int code) {
            super(message);
            this.code = code;
        }
    }

    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        // ServerError is an IOException, so this test must come before the IOException branch;
        // otherwise a server-side error would be reported as a network failure with code -1.
        if (e instanceof ServerError) {
            ex = new ResponseThrowable(e, ((ServerError) e).code);
            ex.message = e.getMessage();
        } else if (e instanceof HttpException) {
            // For example, an HTTP status of 500 becomes code 500 with the status number appended
            // to the message.
            ex = new ResponseThrowable(e, ((HttpException) e).code());
            ex.message = "服务器错误：" + ((HttpException) e).code();
        } else if (e instanceof IOException) {
            ex = new ResponseThrowable(e, NETWORK_ERROR);
            ex.message = "网络连接失败，请检查网络";
        } else {
            // Anything else gets code -2 with the throwable's own message appended, which reads
            // "null" when it has none.
            ex = new ResponseThrowable(e, UNKNOWN_ERROR);
            ex.message = "未知错误：" + e.getMessage();
        }
        return ex;
    }
}
