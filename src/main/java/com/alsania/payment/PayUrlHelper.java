/*
 * Builds the URLs the payment web page is loaded with by appending the room id, an encrypted
 * user-and-session token, a package-and-version tag and a platform value. buildPayUrl also stores
 * the original link's query string in a static field, which buildPayUrlWithQuery later appends to
 * the result-page URL, so the first must run before the second. Both return an empty string when
 * the app's own package info can't be read.
 */
package com.alsania.payment;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.LoginResultInfo;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

/**
 * 拼接支付url
 */
public class PayUrlHelper {

    private static int platform = 1;
    private static String query;

    public static String buildPayUrl(String payUrl, Context context, String roomId) {
        // Keeps everything after the first '?', e.g. "a?x=1" yields "x=1"; with no '?', indexOf
        // gives -1 and the whole URL is kept.
        query = payUrl.substring(payUrl.indexOf("?") + 1, payUrl.length());
        LoginResultInfo info = PrefsStore.loadLoginInfo(context);
        String activty = "";
        try {
            // Any exception, including from reading the login info, leaves the activity value
            // empty instead of aborting the build.
            activty = CryptoHelper.encrypt(info.getUserId() + "" + info.getSessionId(), Utils.getNativeKey());
        } catch (Exception e) {
        }
        PackageInfo packageInfo = PayUrlHelper.getPackageInfo2(context);
        if (packageInfo != null) {
            // Package name, then space and underscore, then the version with dots removed, e.g.
            // version 2.3.1 gives "231".
            String head=packageInfo.packageName+" _"+packageInfo.versionName.replaceAll("[.]","");
            return new StringBuilder(payUrl).append("&roomid=").append(roomId)
                    .append("&activity=")
                    .append(activty)
                    .append("")
                    .append(head)

                    .append("&platform=")
                    .append(platform).toString();
        }else{
            return "";
        }
    }

    public static String buildPayUrlWithQuery(String payUrl, Context context, String roomId) {
        LoginResultInfo info = PrefsStore.loadLoginInfo(context);
        String activty = "";
        try {
            activty = CryptoHelper.encrypt(info.getUserId() + "" + info.getSessionId(), Utils.getNativeKey());
        } catch (Exception e) {
        }
        PackageInfo packageInfo = PayUrlHelper.getPackageInfo2(context);
        if (packageInfo != null) {
            String head=packageInfo.packageName+" _"+packageInfo.versionName.replaceAll("[.]","");
            return new StringBuilder(payUrl).append("&"+query)
                    .append("&roomid=").append(roomId)
                    .append("&activity=")
                    .append(activty)
                    .append("")
                    .append(head)

                    .append("&platform=")
                    .append(platform).toString();
        }else{
            return "";
        }
    }

    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo selfPackageInfo = null;
        try {
            // Any exception yields null, which makes both builders return an empty string.
            selfPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
            selfPackageInfo = null;
            e.printStackTrace();
        }
        return selfPackageInfo;

    }
}
