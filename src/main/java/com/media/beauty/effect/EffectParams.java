/*
 * Describes an effect request: a name, mode and type, plus either a key or arrays of download URLs
 * and local paths, built from plain arrays or from JSON arrays. Two requests are equal when their
 * URL arrays match element by element, whatever their name, mode or paths.
 */
package com.media.beauty.effect;

import java.util.Arrays;

import org.json.JSONArray;

public class EffectParams {
    private String name;
    private int mode;
    private int type;
    private String[] urls;
    private String[] localPaths = null;
    private String key;
    /**
     * Only the key constructor sets this; the others leave it false.
     */
    public boolean ready = false;

    public EffectParams(String name, String properties, int mode, int type, boolean ready) {
        this.name = name;
        this.key = properties;
        this.mode = mode;
        this.type = type;
        this.ready = ready;
    }

    public EffectParams(String name, String[] urls, int mode, int type) {
        this.name = name;
        this.urls = urls;
        this.mode = mode;
        this.type = type;
    }

    public EffectParams(String name, String[] localPaths, String[] urls, int mode, int type) {
        this.name = name;
        this.urls = urls;
        this.mode = mode;
        this.type = type;
        this.localPaths = localPaths;
    }

    /**
     * Copies JSON arrays into string arrays. On any failure, such as a null array or a non-string
     * element, the error is printed and the arrays built so far are kept, so a field may be null
     * or only partly filled.
     */
    public EffectParams(String name, int mode, int type, JSONArray localPaths, JSONArray urls){
        this.name = name;
        this.mode = mode;
        this.type = type;
        String[] urlsStr = null;
        String[] localPathsStr = null;
        try {
            urlsStr = new String[urls.length()];
            for (int i = 0; i < urls.length(); i++) {
                urlsStr[i] = (String) urls.get(i);
            }
            localPathsStr = new String[localPaths.length()];
            for (int i = 0; i < localPaths.length(); i++) {
                localPathsStr[i] = (String) localPaths.get(i);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        this.urls = urlsStr;
        this.localPaths = localPathsStr;
    }

    public String[] getLocalPaths(){
        return localPaths;
    }

    public String[] getUrls() {
        return urls;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EffectParams that = (EffectParams) o;
        // Arrays.equals treats two null arrays as equal, so EffectParams("none", null, 1, 0)
        // equals any other request with null URLs.
        return Arrays.equals(urls, that.urls);
    }

    @Override
    public int hashCode() {
        // Consistent with equals; null URLs hash to 0.
        return Arrays.hashCode(urls);
    }
}
