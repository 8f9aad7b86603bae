/*
 * Turns each response body into the declared result type while enforcing the server's error code.
 * The body is read once into a string, "error" keys are renamed to "errorCode", and the string is
 * parsed as a plain Result to read the code. A nonzero code throws MyException.ServerError, and
 * code 101 first closes all activities and opens LoginActivity. Only code 0 reaches the second
 * parse with the target adapter.
 */
package com.zalnora.xiaoketang.service;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.zalnora.xiaoketang.ui.login.LoginActivity;
import com.zalnora.xiaoketang.util.LogUtil;

import java.io.IOException;
import java.io.StringReader;

import me.goldze.mvvmhabit.base.AppManager;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Gson 与 OkHttp的桥梁
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Context context;


    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Context context) {
        this.gson = gson;
        this.adapter = adapter;
        this.context = context;
    }

    /**
     * Runs only while AppManager reports an activity; NEW_TASK is needed because the context may
     * not be an Activity.
     */
    private void redirectToLogin(){
        if (AppManager.getAppManager().isActivity()) {
            AppManager.getAppManager().finishAllActivities();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // 服务端返回的 error 字段按 errorCode 解析: only the key (followed by a colon), never a value
        String json = value.string().replaceAll("\"error\"(\\s*:)", "\"errorCode\"$1");


        Result result = gson.fromJson(json, Result.class);
        me.goldze.mvvmhabit.utils.KLog.e("json", "++++++++++++++++++++++++++++++++++++++++++++++++");

        LogUtil.log("json", json);
        if(result.getErrorCode() != 0) {
            if (result.getErrorCode() == 101&& context != null) {
                redirectToLogin();
            }
            // The code travels with the exception, so the error handler reads this response's code.
            throw new MyException.ServerError(result.getMessage(), result.getErrorCode());
        } else {
            me.goldze.mvvmhabit.utils.KLog.e("json", "---------------------------------------------------------------");
            // Re-parses the same string, since value.string() consumed the body, this time with
            // the generic target adapter so data gets its real type.
            return adapter.read(gson.newJsonReader(new StringReader(json)));

        }
    }
}
