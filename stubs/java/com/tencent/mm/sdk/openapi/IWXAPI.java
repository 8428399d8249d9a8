// Stand-in for the old WeChat SDK package com.tencent.mm.sdk, which the served opensdk
// (com.tencent.mm.opensdk) no longer holds. Sign-in through WeChat is not rebuilt: the stand-in
// tells whether the WeChat app is installed, and hands no request to it (sendReq answers false).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** The installed WeChat app's version code, 0 without it. */
    int getWXAppSupportAPI();

    boolean sendReq(SendAuth.Req req);
}
