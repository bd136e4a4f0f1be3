/*
 * OkHttp interceptor that copies the builder's header names and values onto each outgoing request
 * before passing it down the chain. The LinkedHashMap keeps insertion order, and adding the same
 * key twice keeps only the last value.
 */
package com.welsalia.frame.rxbase.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds fixed headers to every request; built with Builder().addHeaderParams(k, v).build().
 * A null value is sent as an empty header.
 */
public class HttpAddHeaderInterceptor implements Interceptor {
    private final Map<String, String> headerParams;

    private HttpAddHeaderInterceptor(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            // header() replaces a header of that name already on the request rather than adding a
            // second one.
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, String> headerParams = new LinkedHashMap<>();

        public Builder addHeaderParams(String key, String value) {
            headerParams.put(key, value);
            return this;
        }

        public HttpAddHeaderInterceptor build() {
            // The interceptor keeps the builder's own map, so an entry added after build also
            // reaches later requests.
            return new HttpAddHeaderInterceptor(headerParams);
        }
    }
}
