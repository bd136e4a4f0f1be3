/*
 * Generic Retrofit calls for arbitrary endpoints that return the raw Response<ResponseBody>, so
 * callers read status, headers and body themselves, and a non-2xx result comes back as a Response
 * rather than an exception.
 */
package com.welsalia.common.net

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 *
 * des: 简单请求
 *
 *
 */
interface SimpleRequestApi {

    @GET
    suspend fun get(@Url url: String, @QueryMap map: Map<String, String?>? = null, @HeaderMap headers: Map<String, String?> = mapOf()): Response<ResponseBody>

    /**
     * encoded = true keeps slashes in url unescaped, so a multi-segment path relative to the base
     * URL can fill {path}; the fields are sent form-url-encoded.
     */
    @FormUrlEncoded
    @POST("{path}")
    suspend fun postFormData(
        @Path(value = "path", encoded = true) url: String,
        @FieldMap map: Map<String, Any>? = null,
        @HeaderMap headers: Map<String, String?> = mapOf()
    ): Response<ResponseBody>

    @POST("{path}")
    suspend fun postBody(
        @Path(value = "path", encoded = true) url: String,
        @Body requestBody: RequestBody,
        @HeaderMap headers: Map<String, String> = mapOf()
    ): Response<ResponseBody>
}
