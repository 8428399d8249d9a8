package com.alsania.net;

/**
 * The server hosts under the names ShowRequestManager uses; they read and write HostConfig, the
 * one setting that points the app at a server.
 */
public class ServerUrls {
    public static String infoUrlDefault = HostConfig.defaultHost;
    public static String infoUrl = HostConfig.currentHost;

    public static String getInfoUrl() {
        return HostConfig.getCurrentHost();
    }

    public static void setInfoUrl(String url) {
        infoUrl = url;
        HostConfig.setCurrentHost(url);
    }

    public static String getCustomerServiceUrl() {
        return HostConfig.getBackupHost();
    }
}
