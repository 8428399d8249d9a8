/*
 * Keeps the engine's global settings in one lazily created instance. setEngineInfo stores the
 * host's info and copies any server bases it gives into ApiUrls. The session id comes from the
 * host callback when it has one, otherwise from the last dispatch call, and the token comes only
 * from the callback. Getters backed by info return null until setEngineInfo runs.
 */
package com.taltatec;

/**
 * The network engine's settings: the info the host app sets at start, the current session and
 * the host's callback for an expired session.
 */
public class NetEngine {

    public interface EngineCallback {
        void refresh();

        String getToken();

        String getSessionId();
    }

    /**
     * volatile so the double-checked getInstance publishes a finished object.
     */
    private static volatile NetEngine instance;

    public boolean showLog;
    private TaltaTecEngineInfo info;
    private EngineCallback callback;
    private String sessionId;
    private String signAppId = "";
    private String signWord = "";
    private String baiduUserId = "";
    private String baiduChannelId = "";

    public static NetEngine getInstance() {
        if (instance == null) {
            synchronized (NetEngine.class) {
                if (instance == null) {
                    instance = new NetEngine();
                }
            }
        }
        return instance;
    }

    /**
     * info must not be null; a null base URL leaves the ApiUrls default, and the Java base also
     * becomes baseUrl.
     */
    public void setEngineInfo(TaltaTecEngineInfo info) {
        this.info = info;
        this.showLog = info.isShowLog;
        if (info.phpBaseUrl != null) {
            ApiUrls.phpBaseUrl = info.phpBaseUrl;
        }
        if (info.javaBaseUrl != null) {
            ApiUrls.javaBaseUrl = info.javaBaseUrl;
            ApiUrls.baseUrl = info.javaBaseUrl;
        }
    }

    public void setCallback(EngineCallback callback) {
        this.callback = callback;
    }

    /** Keeps the session of the user who just logged in. */
    public void dispatch(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The server refused the session: the host app decides what follows. */
    public void reload() {
        // Without a registered callback an expired session is ignored.
        if (callback != null) {
            callback.refresh();
        }
    }

    public String getSessionId() {
        // The callback's session wins when non-null; the value from dispatch is only the fallback.
        if (callback != null && callback.getSessionId() != null) {
            return callback.getSessionId();
        }
        return sessionId;
    }

    public String getToken() {
        return callback != null ? callback.getToken() : null;
    }

    public String getAesKey() {
        return info != null ? info.aesKey : null;
    }

    public String getChannelId() {
        return info != null ? info.channelId : null;
    }

    public String getIdfa() {
        return info != null ? info.idfa : null;
    }

    public String getSignAppId() {
        return signAppId;
    }

    public String getSignWord() {
        return signWord;
    }

    public String getBaiduUserId() {
        return baiduUserId;
    }

    public String getBaiduChannelId() {
        return baiduChannelId;
    }

    public String getNetErrorStr() {
        // The fixed text ErrorMapper puts into every ResponseThrowable with status -1000.
        return "网络不可用，请稍后重试";
    }
}
