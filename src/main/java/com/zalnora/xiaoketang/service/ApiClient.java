/*
 * Builds the HTTP stack for the REST calls: an OkHttpClient with persistent cookies, a disk cache,
 * header, cache and logging interceptors, TLS settings from SslUtil and 20-second timeouts,
 * wrapped in a Retrofit that uses this package's Gson converter and the RxJava2 adapter.
 * create(Class) turns an interface such as ApiService into an implementation whose calls return
 * Observables. retrofit and okHttpClient are static, so each construction replaces them for every
 * instance, and getInstance lazily builds the default client from the static baseUrl with no extra
 * headers.
 */
package com.zalnora.xiaoketang.service;

import android.content.Context;
import android.text.TextUtils;

import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.util.SslUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.http.interceptor.logging.Level;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * API 入口，通过方法create(class),生成restful接口
 */
public class ApiClient {
    private static Context appContext = me.goldze.mvvmhabit.utils.Utils.getContext();
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private Cache cache = null;
    private File cacheDir;
    /**
     * Taken from the xiaoketang.baseUrl system property, with a fallback; Retrofit resolves the
     * relative paths in ApiService against it, so it must end with a slash.
     */
    public static  String baseUrl = System.getProperty("xiaoketang.baseUrl", "https://api.example/");

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static ApiClient instance = new ApiClient();
    }


    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }

    private ApiClient() {
        this(baseUrl, null);
    }

    public ApiClient(String baseUrl, Map<String, String> headers) {
        // A null or empty argument falls back to the static default; the parameter shadows the
        // field of the same name.
        baseUrl = TextUtils.isEmpty(baseUrl) ? ApiClient.baseUrl : baseUrl;
        if (cacheDir == null) {
            cacheDir = new File(AppConfig.getInstance().cachePath);
        }
        try {
            if (cache == null) {
                // 10 * 1024 * 1024 = 10,485,760 bytes.
                int MAX_CACHE_SIZE = 10 * 1024 * 1024;
                cache = new Cache(cacheDir, MAX_CACHE_SIZE);
            }
        } catch (Exception e) {
            // On failure cache stays null, and OkHttp then runs without a disk cache.
            me.goldze.mvvmhabit.utils.KLog.e("Could not create http cache", e);
        }
        SslUtil.SslConfig sslConfig = SslUtil.createSslConfig();
        // Application interceptors run in the order added: BaseInterceptor with the given headers
        // (null from getInstance), then CacheInterceptor, then the logging interceptor added
        // below.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new me.goldze.mvvmhabit.http.cookie.CookieJarImpl(new me.goldze.mvvmhabit.http.cookie.store.PersistentCookieStore(appContext)))
                //设置缓存
                .cache(cache)
                .addInterceptor(new me.goldze.mvvmhabit.http.interceptor.BaseInterceptor(headers))
                .addInterceptor(new me.goldze.mvvmhabit.http.interceptor.CacheInterceptor(appContext))
                .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
        ;
        me.goldze.mvvmhabit.http.interceptor.logging.LoggingInterceptor loggingInterceptor =new  me.goldze.mvvmhabit.http.interceptor.logging.LoggingInterceptor.Builder()        //日志的拦截器
                .loggable(false)
                .setLevel(Level.BASIC)      //日志等级
                .log(Platform.INFO)
                .request("Request")                          //request 的 Tag
                .response("Response")                         //Response 的 Tag
                .addHeader("log-header", "I am the log request header.")
                .build();
        builder.addInterceptor(loggingInterceptor);

        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        // Keeps at most 8 idle connections, each dropped after 15 seconds idle.
        builder.connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS));
        okHttpClient = builder.build();
        Retrofit.Builder mbuilder = new Retrofit.Builder();
        mbuilder.client(okHttpClient); //设置OKHttpClient
        // The package's own factory, given the context so error code 101 can open the login
        // screen.
        mbuilder.addConverterFactory(GsonConverterFactory.create(appContext));    //使用Gson
        mbuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        mbuilder.baseUrl(baseUrl);
        retrofit = mbuilder.build();
    }

    /**
     * Create an implementation of the given API service interface.
     */
    public <T> T create(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

}
