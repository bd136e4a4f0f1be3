/*
 * Stamps every outgoing OkHttp request with headers: intercept rebuilds the request through
 * processToHeader, which copies the non-null constructor-map entries and then adds a timeStamp
 * header and a content header that encrypts a string built from that same timestamp. Any exception
 * while building becomes an IOException, so OkHttp reports a failed call instead of sending the
 * request.
 */
package com.welsalia.common.net

import android.util.Base64
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AhzyHeaderParamsInterceptor(private val mNetParas: Map<String, Any?>) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(processToHeader(chain.request()))
    }

    @Throws(IOException::class)
    private fun processToHeader(request: Request): Request {
        val builder = request.newBuilder()
        try {
            // addHeader appends rather than replaces, so a map key that matches an existing
            // header, timeStamp or content is sent twice; values are sent as their toString form.
            for (key in mNetParas.keys) {
                val value = mNetParas[key]
                if (value != null) {
                    builder.addHeader(key, value.toString())
                }
            }
            val currentTime = System.currentTimeMillis().toString()
            builder.addHeader("timeStamp", currentTime)
            val accessKey = "${currentTime}YOUR_ACCESS_SECRET"
            // The IV is the timestamp plus "aes": a 13-digit millisecond count and three
            // characters give the 16 bytes an AES block IV requires.
            builder.addHeader("content", encrypt(accessKey, "${currentTime}aes"))
            return buildRequest(builder)
        } catch (e: Exception) {
            e.printStackTrace()
            throw IOException("make header fail-->${e.message}")
        }
    }

    private fun buildRequest(builder: Request.Builder): Request {
        return builder.build()
    }

    // 加密方式：aes cbc pkcs5Padding
    // 密钥： 0000000000000000
    // iv 向量：时间戳 + aes

    private fun encrypt(content: String, iv: String): String {
        val cipher: Cipher?
        var byte: ByteArray? = null
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec("0000000000000000".toByteArray(), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray())
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            byte = cipher.doFinal(content.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Base64.encodeToString(byte, Base64.NO_WRAP)
    }
}
