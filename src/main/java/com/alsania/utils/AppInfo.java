package com.alsania.utils;

import android.content.Context;

/**
 * The chat session under the name the message screens use: the same object as
 * ConnectionManager.getInstance(), with the user it acts for.
 */
public class AppInfo {

    private static AppInfo instance;

    private Object user;
    private int userState;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public void sendMessage(String to, String body, Context context) {
        ConnectionManager.getInstance().sendMessage(to, body, context);
    }

    public void sendPing(String to, String body, Context context) {
        ConnectionManager.getInstance().sendMessage(to, body, context);
    }

    /** Answers a message from the open chat's partner with the chat view's type 4 signal (body). */
    public void cancelNotification(String to, String body, Context context) {
        ConnectionManager.getInstance().sendMessage(to, body, context);
    }

    public void markSent(int retryCount) {
        ConnectionManager.getInstance().setRetryCount(retryCount);
    }

    public void closeConnection() {
        ConnectionManager.getInstance().disconnect();
    }

    public void connect(int userId) {
        ConnectionManager.getInstance().login(userId);
    }

    public boolean isConnected() {
        return ConnectionManager.getInstance().isConnected();
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public Object getUser() {
        return user;
    }

    public void setUserId(int userId) {
        ConnectionManager.getInstance().setLoginUserId(userId);
    }

    public void loadUser(int userId) {
        setUserId(userId);
    }

    public void setUserState(int state) {
        this.userState = state;
    }

    public int getUserState() {
        return userState;
    }

    public void clearCache() {
        user = null;
    }
}
