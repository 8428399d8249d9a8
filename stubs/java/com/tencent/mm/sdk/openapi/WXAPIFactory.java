// Stand-in for the old WeChat SDK package com.tencent.mm.sdk, which the served opensdk
// (com.tencent.mm.opensdk) no longer holds (see IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored in this stub, and registerApp ignores its id, unlike
     * the WeChat SDK, which uses them to register with and check the WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                return wechat(app) != null;
            }

            @Override
            public int getWXAppSupportAPI() {
                PackageInfo info = wechat(app);
                return info == null ? 0 : info.versionCode;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                return false;
            }
        };
    }

    private static PackageInfo wechat(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
