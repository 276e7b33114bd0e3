package app;

/**
 * The build's settings. Each value is the app's own unless the system property of the same name
 * with the prefix "doppio." is set, which is how a run points the app at the stand-ins on this
 * machine (README).
 */
public final class BuildConfig {
    /** Base URL of the Supabase project that signs users in. */
    public static final String SUPABASE_URL = setting("SUPABASE_URL", "https://backend.example");
    /** The Supabase project's public (anon) key. */
    public static final String SUPABASE_ANON_KEY = setting("SUPABASE_ANON_KEY", "SUPABASE_ANON_KEY");
    /** OAuth web client id that Google sign-in asks its ID token for. */
    public static final String GOOGLE_WEB_CLIENT_ID = setting("GOOGLE_WEB_CLIENT_ID", "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com");
    /** Base URL of the app's backend (Retrofit). */
    public static final String API_BASE_URL = setting("API_BASE_URL", "https://service.example");
    /** Base URL of the streaming chat service (ChatApi). */
    public static final String CHAT_BASE_URL = setting("CHAT_BASE_URL", "https://chat-service.example");
    /** Where the on-device voice pack (the speaker model) is downloaded from. */
    public static final String VOICE_PACK_URL = setting("VOICE_PACK_URL", "https://storage.example/voice-pack/3dspeaker_speech_campplus_sv_zh-cn_16k-common.onnx");

    /** Address the update download resolves its hosts to; empty: the system's DNS (a run's setting, README). */
    public static final String UPDATE_HOST_ADDRESS = setting("UPDATE_HOST_ADDRESS", "");
    /** PEM certificate the update download trusts; empty: the platform's trust (a run's setting, README). */
    public static final String UPDATE_TRUSTED_CERT = setting("UPDATE_TRUSTED_CERT", "");

    private BuildConfig() {
    }

    private static String setting(String name, String value) {
        return System.getProperty("doppio." + name, value);
    }
}
