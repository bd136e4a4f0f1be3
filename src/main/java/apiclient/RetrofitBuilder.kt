package apiclient

import com.welsalia.common.net.SimpleRequestApi

/** Plain requests (any URL) over the common library's client. */
class RetrofitBuilder {
    /**
     * Shares AhzyRetrofit's header params, token and envelope converter with MainApi.
     */
    fun build(): SimpleRequestApi = AhzyRetrofit.create().create(SimpleRequestApi::class.java)
}
