package com.ralveza.vcs.app.data.net

import network.BaseServiceProvider

/**
 * Creates a ChatGptApi service from the base provider's default Retrofit client on each call.
 */
class RetrofitServiceProvider : BaseServiceProvider() {

    fun getChatGptApi(): ChatGptApi = genRetrofitClient().create(ChatGptApi::class.java)

}
