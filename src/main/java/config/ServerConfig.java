package config;

/**
 * Default parts of the frame API's base URL (GlobalConstant.BASE_URL), the same host as VoiceRetrofitServiceProvider.BASE_URL. The running URL is set
 * with the JVM system property vcs.server (MyApplication passes it to GlobalConstant.init).
 */
public class ServerConfig {
    public static final String SCHEME = "https";
    public static final String HOST = "app-api.voice.example";
    /**
     * A String like SCHEME and HOST; 443 is the default HTTPS port.
     */
    public static final String PORT = "443";
}
