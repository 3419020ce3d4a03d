package com.melnelin.snf.mvic.http;

import com.melnelin.snf.mvic.base.BaseEntity;
import com.melnelin.snf.mvic.bean.ConfigInfo;
import com.melnelin.snf.mvic.bean.ResponseDate;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 配置服务器的接口
 */
public interface APIFunction {

    //服务器时间，签名用
    @GET("api/time")
    Observable<ResponseDate> getServiceDate();

    //应用配置，参数为 sign、appId、timeStamp
    @GET("api/config")
    Observable<BaseEntity<ConfigInfo>> getConfig(@QueryMap Map<String, String> map);
}
