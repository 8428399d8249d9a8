package com.alsania.show.utils.download.bean;

/**
 * One resource to preload. sourceType 0 is a plain file (effect, animation) kept under the
 * preload cache; 1 is a game package, registered with GameDownloadManager under code and version.
 */
public class PreLoadResourceInfo {
    public String code;
    public String url;
    public int version;
    public int sourceType;

    public PreLoadResourceInfo() {
    }

    public PreLoadResourceInfo(String code, String url, int version, int sourceType) {
        this.code = code;
        this.url = url;
        this.version = version;
        this.sourceType = sourceType;
    }
}
