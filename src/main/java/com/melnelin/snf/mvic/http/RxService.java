/*
 * Builds Retrofit API proxies against one base URL, using Gson for bodies and RxJava2 Observables
 * for calls.
 */
package com.melnelin.snf.mvic.http;

import com.melnelin.snf.mvic.util.AppConstant;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口的创建：Gson 解析，返回 RxJava2 的 Observable
 */
public class RxService {

    /**
     * 服务器地址：默认 AppConstant.Service_DOMAIN；系统属性 mvic.server 可指向本机的服务器
     */
    private static String getBaseUrl() {
        // When the mvic.server property is set in this process, it replaces the domain constant.
        return System.getProperty("mvic.server", AppConstant.Service_DOMAIN);
    }

    public static <T> T createApi(Class<T> service) {
        // Each call builds a new Retrofit and OkHttpClient, so API objects share no client,
        // connection pool or cache.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
