package com.ralveza.vcs.app.data.net

import network.BaseServiceProvider

class VoiceRetrofitServiceProvider : BaseServiceProvider() {

    /**
     * Appends ":PORT" only when PORT is non-empty, then a trailing slash, e.g. host plus ":443/";
     * an empty PORT yields host plus "/".
     */
    fun getVoiceApi(): NewApi =
        genRetrofitClient("${BASE_URL}${PORT.takeIf { it.isNotEmpty() }?.let { ":$it" } ?: ""}/").create(NewApi::class.java)

    companion object {
        private const val BASE_URL = "https://app-api.voice.example"
        private const val PORT = "443"
    }
}
