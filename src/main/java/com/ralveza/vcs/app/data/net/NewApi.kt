package com.ralveza.vcs.app.data.net

import com.welsalia.frame.bean.MyCollectVoicesBean
import com.welsalia.frame.bean.VoiceContParentsBean
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit suspend endpoints for paged voice content and for collections at two levels: single
 * content items, keyed by id and deviceNum, and content packages, keyed by id alone.
 */
interface NewApi {

    /**
     * Retrofit leaves out a null deviceNum; callers that omit size get pages of 20.
     */
    @GET("/resourceManage/app/voice/content/list")
    suspend fun getAudioCont(
        @Query("id") id: Int,
        @Query("deviceNum") deviceNum: String?,
        @Query("page") page: Int,
        @Query("size") size: Int = 20
    ): VoiceContParentsBean

    @GET("/resourceManage/app/voice/content/package/collect/list")
    suspend fun getCollectVoices(
        @Query("deviceNum") deviceNum: String?
    ): MyCollectVoicesBean

    /**
     * Reports as a Boolean whether the package with this id is collected.
     */
    @GET("/resourceManage/app/voice/content/package/collect")
    suspend fun getVoicesCollectStatus(
        @Query("id") id: Int
    ): Boolean


    /**
     * Shares its path with cancelAudioCollect; only the HTTP method, POST here and DELETE there,
     * decides add or cancel.
     */
    @POST("/resourceManage/app/voice/content/collect")
    suspend fun addAudioCollect(
        @Query("id") id: Int,
        @Query("deviceNum") deviceNum: String?
    ): Boolean

    /**
     * Same path as delCollectVoices; POST adds the package and DELETE removes it.
     */
    @POST("/resourceManage/app/voice/content/package/collect")
    suspend fun addCollectVoices(
        @Query("id") id: Int
    ): Boolean

    @DELETE("/resourceManage/app/voice/content/collect")
    suspend fun cancelAudioCollect(
        @Query("id") id: Int,
        @Query("deviceNum") deviceNum: String?
    ): Boolean


    @DELETE("/resourceManage/app/voice/content/package/collect")
    suspend fun delCollectVoices(
        @Query("id") id: Int
    ): Boolean

}
