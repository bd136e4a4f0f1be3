package com.ralveza.vcs.app.data.net

import apiclient.EnvelopeMoshiConverterFactory
import json.MoshiProvider
import network.BaseServiceProvider
import retrofit2.Converter

class VoiceRetrofitServiceProvider : BaseServiceProvider() {

    /**
     * Appends ":PORT" only when PORT is non-empty, then a trailing slash, e.g. host plus ":443/";
     * an empty PORT yields host plus "/".
     */
    fun getVoiceApi(): NewApi =
        genRetrofitClient("${BASE_URL}${PORT.takeIf { it.isNotEmpty() }?.let { ":$it" } ?: ""}/").create(NewApi::class.java)

    /** The server wraps each answer in {code, msg, data}; NewApi declares the data's type, so the envelope is unwrapped. */
    override fun converterFactory(): Converter.Factory = EnvelopeMoshiConverterFactory(MoshiProvider.moshi())

    companion object {
        private const val BASE_URL = "https://app-api.voice.example"
        private const val PORT = "443"
    }
}
