package network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit clients of the app's API interfaces (JSON through Gson). The JVM system property
 * `vcs.server`, when set, replaces the base URL that the caller names (e.g. to reach this machine's stand-in
 * server).
 */
open class BaseServiceProvider {

    /**
     * Each call builds a new Retrofit, but all share the one lazily built OkHttpClient.
     */
    fun genRetrofitClient(url: String = DEFAULT_BASE_URL): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl(url))
            .client(client)
            .addConverterFactory(converterFactory())
            .build()
    }

    /** How the bodies are read and written: Gson here; a provider whose API declares bare types overrides it. */
    protected open fun converterFactory(): Converter.Factory = GsonConverterFactory.create(GsonBuilder().create())

    companion object {
        /** The app's API host, as config.ServerConfig and VoiceRetrofitServiceProvider name it. */
        const val DEFAULT_BASE_URL = "https://app-api.voice.example/"

        /** The URL the caller names, or the `vcs.server` setting when it is set; always ending in "/". */
        fun baseUrl(url: String): String {
            val baseUrl = System.getProperty("vcs.server")?.takeIf { it.isNotEmpty() } ?: url
            // Retrofit's baseUrl rejects a URL whose path does not end in "/".
            return if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        }

        // One client for every provider, with 10-second connect, read and write timeouts.
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
        }
    }
}
