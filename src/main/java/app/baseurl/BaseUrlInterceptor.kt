/*
 * An OkHttp interceptor that swaps the configured baseUrl in the request URL for the value of the
 * REPLACE-BASE-URL header, when that header is present. It then passes the request on down the
 * chain.
 */
package app.baseurl

import com.welsalia.frame.rxbase.utils.LogUtil as AppLogger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 若请求带有 REPLACE-BASE-URL 请求头，则用其值替换请求 url 中的 baseUrl
 */
@Deprecated("recommend using @Url")
internal class BaseUrlInterceptor(private val baseUrl: String) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // 获取 header 参数选项
        val header = request.header(BASE_URL_HEADER)
        AppLogger.log("intercept, request: $request")
        // An absent or empty header leaves the request unchanged. String.replace swaps every
        // match: with baseUrl "/v1" and header "/v2", ".../v1/user" becomes ".../v2/user". The
        // header stays on the forwarded request.
        if (!header.isNullOrEmpty()) {
            request = request.newBuilder()
                .url(request.url.toString().replace(baseUrl, header))
                .build()
        }
        return chain.proceed(request)
    }

    companion object {
        const val BASE_URL_HEADER = "REPLACE-BASE-URL"
    }
}
