// Stand-in for MVVMHabit's LoggingInterceptor (me.goldze.mvvmhabit), which no registry serves: adds
// the builder's headers to each request and, when loggable, logs requests and responses at the
// chosen level, priority and tags.
package me.goldze.mvvmhabit.http.interceptor.logging;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            requestBuilder.header(header.getKey(), header.getValue());
        }
        Request request = requestBuilder.build();
        boolean logging = builder.loggable && builder.level != Level.NONE;
        if (logging) {
            StringBuilder line = new StringBuilder(request.method()).append(' ').append(request.url());
            if (builder.level != Level.BASIC) {
                line.append('\n').append(request.headers());
            }
            if (builder.level == Level.BODY && request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                line.append('\n').append(buffer.readUtf8());
            }
            Log.println(builder.type, builder.requestTag, line.toString());
        }
        Response response = chain.proceed(request);
        if (logging) {
            StringBuilder line = new StringBuilder().append(response.code()).append(' ').append(response.request().url());
            if (builder.level != Level.BASIC) {
                line.append('\n').append(response.headers());
            }
            if (builder.level == Level.BODY) {
                line.append('\n').append(response.peekBody(1024 * 1024).string());
            }
            Log.println(builder.type, builder.responseTag, line.toString());
        }
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int type = Log.DEBUG;
        private String requestTag = "Request";
        private String responseTag = "Response";
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
