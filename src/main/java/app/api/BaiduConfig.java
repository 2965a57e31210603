package app.api;

/** Baidu AI credentials. The app's own keys are not in the sources; the local stand-in issues a token to any client. */
public final class BaiduConfig {
    public static final class Keys {
        public static String apiKey = "scanner";
        public static String secretKey = "scanner";
    }
}
