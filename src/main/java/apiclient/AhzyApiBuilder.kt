package apiclient

import network.BaseServiceProvider
import android.app.Application
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.welsalia.common.AhzyApplication
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.net.AhzyHeaderParamsInterceptor
import com.welsalia.common.net.MainApi
import com.welsalia.common.util.ChannelUtil
import json.MoshiProvider
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import org.koin.java.KoinJavaComponent
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Retrofit of the common library's backend (MainApi). The base URL is the maker's backend host; the JVM
 * property `vcs.server` points it at another server.
 */
class AhzyApiBuilder {
    fun build(): MainApi = AhzyRetrofit.create().create(MainApi::class.java)
}

internal object AhzyRetrofit {
    const val DEFAULT_BASE_URL = "https://app-api.voice.example"

    /**
     * Each call builds a new OkHttpClient and Retrofit. The header params are collected at this
     * point, so a later change of versionCode or channel needs another create().
     */
    fun create(): Retrofit {
        // Koin must already be started, because the Application comes from the container and not
        // from a parameter.
        val app = KoinJavaComponent.get<Application>(Application::class.java)
        val params = HashMap<String, Any?>()
        // packetSha and versionCode are sent only when the Application is an AhzyApplication. The
        // channel is always sent.
        if (app is AhzyApplication) {
            params["packetSha"] = app.getPacketSha()
            params["versionCode"] = app.getVersionCode()
        }
        params["channel"] = ChannelUtil.getUmengChannel(app)
        // Interceptors run in the order they are added: the shared header params first, then the
        // token.
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AhzyHeaderParamsInterceptor(params))
            .addInterceptor { chain ->
                // The session token of the stored user goes with every request.
                val token = AhzySpHelper.getUser(app)?.token
                val request = chain.request()
                // A null or empty token sends the request unchanged, with no empty header. The
                // user is read on each request, so a login or logout takes effect without a new
                // client.
                chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("token", token).build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(BaseServiceProvider.baseUrl(DEFAULT_BASE_URL))
            .client(client)
            .addConverterFactory(EnvelopeMoshiConverterFactory(MoshiProvider.moshi()))
            .build()
    }
}

/**
 * Moshi converter that takes the data out of the backend's `{code, msg, data}` envelope (a code other
 * than 0/200 fails the call with msg; a null data of a call declared Any? is Unit); a body without the envelope
 * is read as it is.
 */
internal class EnvelopeMoshiConverterFactory(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // This adapter is for the declared return type. It is applied to the data part, or to the
        // whole body when there is no envelope.
        val adapter = moshi.adapter<Any>(type)
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                // The body is first read into plain maps, lists, doubles and strings, so the
                // envelope can be checked before the typed adapter runs.
                val value = JsonReader.of(it.source()).readJsonValue()
                // A map counts as the envelope only when it has code plus data or msg. An object
                // with only a code field passes through whole.
                if (value is Map<*, *> && value.containsKey("code") && (value.containsKey("data") || value.containsKey("msg"))) {
                    // Moshi reads JSON numbers as Double, so 200 arrives as 200.0 and becomes 200.
                    // A string "200" also gives 200. Any other value leaves null, which fails the
                    // check below.
                    val code = (value["code"] as? Number)?.toInt() ?: value["code"].toString().toIntOrNull()
                    if (code != 0 && code != 200) throw IOException("server code $code: ${value["msg"]}")
                    // Retrofit's suspend calls refuse a null body: an Any? call (feedback, logout) gets Unit.
                    adapter.fromJsonValue(value["data"]) ?: if (type == Any::class.java) Unit else null
                } else {
                    adapter.fromJsonValue(value)
                }
            }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // Every body parameter is written as JSON by Moshi, whatever its declared type.
        val adapter = moshi.adapter<Any>(type)
        return Converter<Any, RequestBody> { value ->
            adapter.toJson(value).toRequestBody("application/json; charset=UTF-8".toMediaType())
        }
    }
}
