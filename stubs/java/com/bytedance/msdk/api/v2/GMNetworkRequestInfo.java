// Stand-in for the GroMore (bytedance msdk) ad SDK: the ad network a splash request falls back to.
package com.bytedance.msdk.api.v2;

public class GMNetworkRequestInfo {
    protected GMNetworkRequestInfo(String appId, String adUnitId) {
    }
}
