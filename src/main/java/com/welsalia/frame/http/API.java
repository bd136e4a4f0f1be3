/*
 * Retrofit interface for the backend endpoints. Each method maps to an HTTP method and path and
 * returns an RxJava Observable of HttpResult, and Retrofit starts the request only when that
 * Observable is subscribed. Every path begins with "/", so Retrofit resolves it from the host root
 * of the base URL, and any path segment in the base URL is dropped.
 */
package com.welsalia.frame.http;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.welsalia.frame.bean.AdData;
import com.welsalia.frame.bean.MyCollectVoicesBean;
import com.welsalia.frame.bean.VoiceContParentsBean;
import com.welsalia.frame.bean.VoiceParentsBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface API {
    /**
     * All parameters here, as in the other methods, are sent as URL query values, even on the POST
     * and DELETE calls.
     */
    @GET("/product-config/app/ad_op/info")
    Observable<HttpResult<AdData>> getAdInfo(@Query("packetSha") String packetSha, @Query("versionNum") String versionNum, @Query("channel") String channel, @Query("deviceNum") String deviceNum, @Query("startTime") long startTime);

    @GET("/user-centre/app/account/set_member")
    Observable<HttpResult<Boolean>> setMember(@Query("appId") String appId, @Query("channel") String channel);

    /**
     * page and size choose a slice of the content listed under id, and the result comes back as
     * one VoiceContParentsBean.
     */
    @GET("/resourceManage/app/voice/content/list")
    Observable<HttpResult<VoiceContParentsBean>> getAudioCont(@Query("id") int id, @Query("deviceNum") String deviceNum, @Query("page") int page, @Query("size") int size);

    @GET("/resourceManage/app/voice/list")
    Observable<HttpResult<List<VoiceParentsBean>>> getVoiceList(@Query("deviceNum") String deviceNum, @Query("size") int size);

    /**
     * Adding, cancelling and listing single-content collections share one path and differ only by
     * method: POST adds, DELETE cancels and GET lists. The package endpoints below follow the same
     * pattern.
     */
    @POST("/resourceManage/app/voice/content/collect")
    Observable<HttpResult<Boolean>> addAudioCollect(@Query("id") int id, @Query("deviceNum") String deviceNum);

    @DELETE("/resourceManage/app/voice/content/collect")
    Observable<HttpResult<Boolean>> cancelAudioCollect(@Query("id") int id, @Query("deviceNum") String deviceNum);

    @GET("/resourceManage/app/voice/content/collect")
    Observable<HttpResult<VoiceContParentsBean>> getCollectList(@Query("deviceNum") String deviceNum, @Query("page") int page,@Query("size") int size);

    /**
     * Only the id is sent with the package collect calls, with no deviceNum, unlike the
     * single-content calls above.
     */
    @GET("/resourceManage/app/voice/content/package/collect")
    Observable<HttpResult<Boolean>> getVoicesCollectStatus(@Query("id") int id);

    @POST("/resourceManage/app/voice/content/package/collect")
    Observable<HttpResult<Boolean>> addCollectVoices(@Query("id") int id);

    @DELETE("/resourceManage/app/voice/content/package/collect")
    Observable<HttpResult<Boolean>> delCollectVoices(@Query("id") int id);

    @GET("/resourceManage/app/voice/content/package/collect/list")
    Observable<HttpResult<MyCollectVoicesBean>> getCollectVoices(@Query("deviceNum") String deviceNum);

    /**
     * This is the only call with a request body, and its HttpResult has no type argument, so its
     * data is left untyped and the caller builds the RequestBody.
     */
    @POST("/product-config/app/app_opinion_feedback/app")
    Observable<HttpResult> feedback(@Body RequestBody body);
}
