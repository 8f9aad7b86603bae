/*
 * Retrofit converter factory that looks up a Gson TypeAdapter for each declared type and hands it
 * to the request or response converter; only the response converter also gets the Context, which
 * it uses to open the login screen on error code 101.
 */
package com.zalnora.xiaoketang.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create(Context context) {
        return create(new Gson(), context);
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson, Context context) {
        // A null gson is rejected here; a null context is allowed, and the response converter then
        // skips the login redirect.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson, context);
    }

    private final Gson gson;
    private Context context;

    private GsonConverterFactory(Gson gson, Context context) {
        this.gson = gson;
        this.context = context;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                             Retrofit retrofit) {
        // The adapter is for the full declared type, e.g. Result<LoginEntity>, so generic data
        // fields are parsed with their real element types.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, context);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
