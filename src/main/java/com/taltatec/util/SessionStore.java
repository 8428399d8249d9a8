/*
 * Holds the access token in a static RequestPayload that is cached in memory and mirrored to
 * SharedPreferences. getSession loads the token from preferences once and then returns the cached
 * object. setSession replaces the cache and writes the token synchronously with commit. getMd5
 * returns the stored value, or an empty string when it is absent.
 */
package com.taltatec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sjbase.BaseApplication;
import com.taltatec.RequestPayload;

public class SessionStore {
    private static RequestPayload session;

    public static RequestPayload getSession() {
        if (session != null) {
            return session;
        }
        // The cache is assigned before preferences are read, so if the read fails, the empty
        // payload is still cached and returned on later calls.
        session = new RequestPayload();
        try {
            SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("sj_net_login_info", Context.MODE_MULTI_PROCESS);
            session.setPayload(sharedPreferences.getString("accessToken", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return session;
    }

    public static void setSession(RequestPayload session) {
        SessionStore.session = session;
        try {
            SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("sj_net_login_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("accessToken", SessionStore.session.getPayload());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getMd5(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE);
        return sharedPreferences.getString("md5", "");
    }

}
