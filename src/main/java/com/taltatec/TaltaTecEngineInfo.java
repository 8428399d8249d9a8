package com.taltatec;

/**
 * What the host app hands the network engine at start: its platform, the two server bases, the
 * body key and the common request fields.
 */
public class TaltaTecEngineInfo {

    public enum PlatForm {
        ShowSelf
    }

    public PlatForm platForm;
    public String phpBaseUrl;
    public String javaBaseUrl;
    public boolean isShowLog;
    public String aesKey;
    public String channelId;
    public String idfa;

    public TaltaTecEngineInfo(PlatForm platForm, String phpBaseUrl, String javaBaseUrl, boolean isShowLog) {
        this.platForm = platForm;
        this.phpBaseUrl = phpBaseUrl;
        this.javaBaseUrl = javaBaseUrl;
        this.isShowLog = isShowLog;
    }
}
