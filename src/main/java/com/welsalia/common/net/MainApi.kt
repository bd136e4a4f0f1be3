/*
 * Declares the app's backend endpoints for Retrofit as suspend functions, grouped into update
 * checks, ad configuration, login and session, goods lists, file download, feedback and WeChat
 * ordering. @Query arguments become URL query parameters, @Path arguments fill the braces in the
 * route, and @Body arguments are serialized as the request body. The response is decoded into the
 * declared return type, and a non-2xx status surfaces as an exception from the call. Paths
 * starting with a slash resolve against the host of the base URL. download takes a full URL
 * through @Url and is marked @Streaming, so its body is read from the network as it is consumed
 * and the caller must close it.
 */
package com.welsalia.common.net

import com.welsalia.common.data.bean.AdOptionInfo
import com.welsalia.common.data.bean.Feedback
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.LoginReq
import com.welsalia.common.data.bean.LoginResp
import com.welsalia.common.data.bean.UpdateInfo
import com.welsalia.common.data.bean.User
import com.welsalia.common.data.bean.WePayOrderReq
import com.welsalia.common.data.bean.WePayOrderResp
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface MainApi {
    // 获取最新版本信息
    @GET("/api/app/ad_op/new_update")
    suspend fun queryUpdateInfo(@Query("packetSha") packetSha: String, @Query("channel") channel: String): UpdateInfo

    // -------------------------------------------- 广告中心部分------------------------------------------------------
    // 获取广告操作信息
    @GET("/api/app/ad_op/info")
    suspend fun getAdOptionInfo(@Query("packetSha") packetSha: String, @Query("versionNum")  versionNum: Int, @Query("channel") channel: String, @Query("deviceNum") deviceNum: String, @Query("startTime") startTime: Long): AdOptionInfo

    // ----------------------------------------------------用户部分---------------------------------------------------------------------
    @POST("/api/auth/app/login")
    suspend fun login(@Body loginReq: LoginReq): LoginResp

    @GET("/api/auth/app/info")
    suspend fun getUserInfo(): User

    /**
     * Declared as Any?, so the body is decoded without a fixed type and callers get no typed
     * fields from it.
     */
    @DELETE("/api/auth/app/logout")
    suspend fun logout(): Any?

    // --------------------------------------------------商品部分----------------------------------------------------------------------------
    @GET("/api/app/goods/group/{groupId}")
    suspend fun getGoodList(@Path("groupId") groupId: String): List<GoodInfo>

    /**
     * Same route as getGoodList with a /not segment appended; both return the goods of one group.
     */
    @GET("/api/app/goods/group/{groupId}/not")
    suspend fun getGoodListWithOutToken(@Path("groupId") groupId: String): List<GoodInfo>

    // --------------------------------------------------反馈----------------------------------------------------------------------------
    // 下载文件
    @Streaming
    @GET
    suspend fun download(@Url downloadUrl: String): ResponseBody

    @POST("/api/app_opinion_feedback/app")
    suspend fun feedback(@Body feedback: Feedback): Any?

    // --------------------------------------------------微信支付----------------------------------------------------------------------------
    /**
     * 微信下单
     */
    @POST("/api/app/pay/transactions")
    suspend fun weChatOrder(@Body wxPayOrderReq: WePayOrderReq): WePayOrderResp

    /**
     * 微信订单状态查询
     */
    @GET("/api/app/pay/transactions/prepay_id/{prepayId}")
    suspend fun queryWeChatOrderStatus(@Path("prepayId") prepayId: String, @Query("type") type: String): Any?
}
