// Stand-in for MVVMHabit's LoggingInterceptor (me.goldze.mvvmhabit), which no registry serves: adds
// the builder's headers to each request. The app builds it with logging off (loggable(false)), so
// the logging settings are taken and nothing is logged.
package me.goldze.mvvmhabit.http.interceptor.logging;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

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
        return chain.proceed(requestBuilder.build());
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        /**
         * Ignored: passing true still logs nothing in this stub, unlike the library's interceptor,
         * which then logs requests and responses.
         */
        public Builder loggable(boolean loggable) {
            return this;
        }

        public Builder setLevel(Level level) {
            return this;
        }

        public Builder log(int type) {
            return this;
        }

        public Builder request(String tag) {
            return this;
        }

        public Builder response(String tag) {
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
