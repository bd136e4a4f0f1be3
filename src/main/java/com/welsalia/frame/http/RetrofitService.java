/*
 * Lazily builds one shared OkHttp and Retrofit stack and exposes the generated API proxy. The
 * constructor reads the stored token and GlobalConstant.BASE_URL only once. Later changes
 * therefore take effect only after resetRetrofit clears the singleton and the next getInstance
 * builds a new one. Requests pass through the header interceptor, the CookiesManager cookie jar
 * and a disk cache.
 */
package com.welsalia.frame.http;

import com.welsalia.frame.common.GlobalConstant;
import com.welsalia.frame.http.cookie.CookiesManager;
import com.welsalia.frame.rxbase.http.HttpAddHeaderInterceptor;
import com.ralveza.vcs.app.MyApplication;

import app.support.SharedPrefs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import network.BaseServiceProvider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求分层管理
 */
public class RetrofitService {
    private static final int DEFAULT_TIME_OUT = 10;//超时时间
    private static final int DEFAULT_READ_TIME_OUT = 10;

    private API apiServer;
    private static RetrofitService apiRetrofit;

    private RetrofitService() {
        // The Authorization value is read from SharedPrefs here, at construction. A token saved
        // later is not picked up until resetRetrofit and a fresh getInstance.
        HttpAddHeaderInterceptor headerInterceptor = new HttpAddHeaderInterceptor.Builder()
                .addHeaderParams("Authorization", SharedPrefs.get("sp_token", ""))
                .addHeaderParams("Content-Type", "Application/json;charset=utf-8")
                .addHeaderParams("Accept", "Application/json").build();

        OkHttpClient.Builder okHttp = new OkHttpClient.Builder();
        okHttp.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        okHttp.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        okHttp.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        okHttp.addInterceptor(headerInterceptor);
        //设置自定义的CookieJar
        okHttp.cookieJar(new CookiesManager(MyApplication.getInstance()));
        okHttp.retryOnConnectionFailure(true);
        //设置一个 Cache 用来缓存数据
        File cacheFile = new File(MyApplication.getInstance().getCacheDir(), "screencap");
        // 1024 * 1024 * 200 = 209,715,200 bytes (200 MB), kept under "screencap" in the app cache
        // directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 200);
        okHttp.cache(cache);

        OkHttpClient client = okHttp.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(BaseServiceProvider.Companion.baseUrl(GlobalConstant.BASE_URL))
                .build();

        apiServer = retrofit.create(API.class);
    }

    public static RetrofitService getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each building a client.
        if (null == apiRetrofit) {
            synchronized (RetrofitService.class) {
                if (null == apiRetrofit) {
                    apiRetrofit = new RetrofitService();
                }
            }
        }
        return apiRetrofit;
    }

    public API getApiServer() {
        return apiServer;
    }

    /**
     * This only drops the reference, so an API proxy that callers already hold keeps working with
     * the old token and base URL.
     */
    public void resetRetrofit() {
        apiRetrofit = null;
    }

}
