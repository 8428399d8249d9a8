/*
 * Keeps the default, current and backup base addresses as public statics; only the current one has
 * synchronized accessors, whose reads and writes lock the class.
 */
package com.alsania.net;

public class HostConfig {
    public static String defaultHost = "https://d1.streaming.example/inf";
    public static String currentHost = "https://d1.streaming.example/inf";
    public static String backupHost = "https://d2.streaming.example";
    public static String getBackupHost() {
        return backupHost;
    }

    public static synchronized String getCurrentHost() {
        return currentHost;
    }

    public static synchronized void setCurrentHost(String host) {
        currentHost = host;
    }
}
