/*
 * Supplies an ObservableTransformer for compose() that leaves values untouched and replaces any
 * upstream error with the throwable built by MyException.handleException.
 */
package com.zalnora.xiaoketang.service;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 服务请求预处理
 * 请求出错时交由 MyException 统一处理
 */
public class ResultTransformer {
    /**
     * 创建统一错误处理的转换器
     */
    public static <T> ObservableTransformer<T, T> create() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The stream still ends in an error, but subscribers see the result of
                // handleException, for example for a ServerError thrown by the response converter.
                return upstream.onErrorResumeNext(new ErrorHandlerFunction());
            }
        };
    }


    /**
     * 统一错误处理
     */
    private static class ErrorHandlerFunction<T> implements Function<Throwable, Observable<T>> {
        @Override
        public Observable<T> apply(Throwable throwable) {
            return Observable.error(MyException.handleException(throwable));
        }
    }
}
