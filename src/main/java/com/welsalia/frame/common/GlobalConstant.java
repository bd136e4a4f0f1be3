/*
 * Holds process-wide mutable settings, chiefly the server base URL, which defaults to ServerConfig
 * scheme, host and port.
 */
package com.welsalia.frame.common;

import config.ServerConfig;

import app.support.StringUtils;

public class GlobalConstant {
    public static String APPID = "";
    public static String SECRET = "";
    public static String BASE_URL = ServerConfig.SCHEME + "://" + ServerConfig.HOST + ":" + ServerConfig.PORT;
    public static boolean underLine = false;

    /**
     * Call this before RetrofitService is first built, because its constructor reads BASE_URL only
     * once. An empty url restores the ServerConfig default.
     */
    public static void init(String url) {
        if (StringUtils.isEmpty(url)) {
            BASE_URL = ServerConfig.SCHEME + "://" + ServerConfig.HOST + ":" + ServerConfig.PORT;
        } else {
            BASE_URL = url;
        }
    }
}
